/*
 * Chooses between a model's paired on and off strings for a switch state: getToggleLabel uses the
 * consent labels and getToggleDescription the purposes labels.
 */
package app.consent.ui2

internal class ConsentLabels {

    companion object {

        fun getToggleLabel(isChecked: Boolean, model: PurposesViewModel): String {
            return if (isChecked) {
                model.getConsentOnLabel()
            } else {
                model.getConsentOffLabel()
            }
        }

        fun getToggleDescription(isChecked: Boolean, model: PurposesViewModel): String {
            return if (isChecked) {
                model.getPurposesOnLabel()
            } else {
                model.getPurposesOffLabel()
            }
        }
    }
}
