/*
 * Fills the vendor-data screen for the legitimate-interest legal type, replacing the consent
 * switch with an objection checkbox. bindConsentViews hides the switch and re-anchors the title
 * and status texts to the right of the checkbox. It then sets their margins and calls setupViews,
 * which binds the checkbox to the model's legitimate-interest status and objection toggle. A click
 * on the container row performs a checkbox click, so both go through one listener.
 */
package app.vendors.factory

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import app.consent.init.SdkInitializer
import io.didomi.sdk.R
import io.didomi.sdk.VendorDataFragment
import io.didomi.sdk.vendors.VendorLegalType

internal class TvLegitimateInterestFragment : VendorDataFragment() {

    companion object {}

    override val legalType: VendorLegalType
        get() = VendorLegalType.LEGINT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkInitializer.component.inject(this)
    }

    override fun bindDescription() {
        descriptionTextView.text = model.getLegIntLabel().toUpperCase(model.currentLocale)
    }

    override fun bindConsentState() {
        purposesTextView.text = model.getLegalTypeDescriptionText(legalType)
    }

    override fun bindConsentViews() {
        consentSwitchView.visibility = View.GONE
        val constraintSet = ConstraintSet()
        constraintSet.clone(consentContainer) // Copy the layout to be able to clear the connect
        // Both horizontal anchors of the title and status are removed first, so the new left
        // connections below are not combined with their earlier left or right constraints.
        constraintSet.clear(consentTitleTextView.id, ConstraintSet.LEFT)
        constraintSet.clear(consentTitleTextView.id, ConstraintSet.RIGHT)
        constraintSet.clear(consentStatusTextView.id, ConstraintSet.LEFT)
        constraintSet.clear(consentStatusTextView.id, ConstraintSet.RIGHT)
        constraintSet.connect(
            consentTitleTextView.id,
            ConstraintSet.LEFT,
            legIntCheckbox.id,
            ConstraintSet.RIGHT
        )
        constraintSet.connect(
            consentStatusTextView.id,
            ConstraintSet.LEFT,
            legIntCheckbox.id,
            ConstraintSet.RIGHT
        )
        // applyTo writes the set's constraints and the margins captured by clone onto the
        // children. The margin changes below must therefore come after it, or they would be
        // overwritten.
        constraintSet.applyTo(consentContainer)

        val context = context
        // When the fragment is not attached, context is null and all margin adjustments are
        // skipped, leaving the existing margins in place.
        if (context != null) {
            (legIntCheckbox.layoutParams as ConstraintLayout.LayoutParams).apply {
                leftMargin =
                    context.resources.getDimensionPixelSize(R.dimen.didomi_tv_vendor_data_checkbox_margin_left)
                legIntCheckbox.layoutParams = this
            }
            (consentTitleTextView.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The title and status both take the checkbox right-margin dimension as their left
                // margin, spacing them from the checkbox edge they are now connected to.
                this.leftMargin =
                    context.resources.getDimensionPixelSize(R.dimen.didomi_tv_vendor_data_checkbox_margin_right)
                consentTitleTextView.layoutParams = this
            }
            (consentStatusTextView.layoutParams as ConstraintLayout.LayoutParams).apply {
                this.leftMargin =
                    context.resources.getDimensionPixelSize(R.dimen.didomi_tv_vendor_data_checkbox_margin_right)
                consentStatusTextView.layoutParams = this
            }
        }

        setupViews()
    }

    private fun setupViews() {

        legIntCheckbox.setOnClickListener {
            // The click has already flipped the checkbox state.
            model.applyLegIntObjectionToggle(legIntCheckbox.isChecked)
            // The status label follows the checked state, by the same rule used for the initial
            // label below.
            consentStatusTextView.text =
                if (legIntCheckbox.isChecked) model.getObjectToLegIntStatusOnLabel() else model.getObjectToLegIntStatusOffLabel()
        }
        model.getLegIntStatus().value?.let {
            // The checkbox is checked for any status value other than 2, so a value of 2 leaves it
            // unchecked with the off label. A null status leaves the checkbox as it is.
            legIntCheckbox.isChecked = it != 2
        }

        // This is set after the status read so the first label matches the restored checkbox
        // state.
        consentStatusTextView.text =
            if (legIntCheckbox.isChecked) model.getObjectToLegIntStatusOnLabel() else model.getObjectToLegIntStatusOffLabel()

        consentTitleTextView.text = model.getObjectToLegIntLabel()

        consentContainer.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // The checkbox tint changes along with the text colors, so the whole row uses one
                // focused or unfocused palette.
                CompoundButtonCompat.setButtonTintList(
                    legIntCheckbox,
                    ContextCompat.getColorStateList(legIntCheckbox.context, R.color.didomi_tv_background_a)
                )
                consentTitleTextView.setTextColor(
                    ContextCompat.getColor(
                        rootView.context,
                        R.color.didomi_tv_background_a
                    )
                )
                consentStatusTextView.setTextColor(
                    ContextCompat.getColor(
                        rootView.context,
                        R.color.didomi_tv_background_a
                    )
                )
            } else {
                CompoundButtonCompat.setButtonTintList(
                    legIntCheckbox,
                    ContextCompat.getColorStateList(legIntCheckbox.context, R.color.didomi_tv_checkbox)
                )
                consentTitleTextView.setTextColor(
                    ContextCompat.getColor(
                        rootView.context,
                        R.color.didomi_tv_button_text
                    )
                )
                consentStatusTextView.setTextColor(
                    ContextCompat.getColor(
                        rootView.context,
                        R.color.didomi_tv_button_text
                    )
                )
            }
        }

        consentContainer.setOnClickListener {
            // performClick toggles the checkbox and then runs the listener above. A row click
            // therefore updates the model and the label the same way a direct checkbox click does.
            legIntCheckbox.performClick()
        }

    }

}
