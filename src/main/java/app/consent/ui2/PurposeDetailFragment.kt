/*
 * Shows the detail of the selected purpose: its title and description, a consent switch, a
 * legitimate-interest objection checkbox, and a read-more entry that opens an additional-info
 * screen. All data and labels come from the injected PurposesViewModel. The model must be injected
 * in onCreate before onViewCreated reads selectedPurposeLiveData and the label getters.
 * onViewCreated builds each section in a fixed order and decides the settings title last, from the
 * visibility the consent and legitimate-interest sections ended with. User changes go back to the
 * model through setSelectedPurposeConsent and setSelectedLegitimateInterest, while the focus
 * listeners only recolor text, tints and icons.
 */
package app.consent.ui2

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.Fragment
import app.consent.init.SdkInitializer
import app.consent.switches.SwitchColorizer
import io.didomi.sdk.Purpose
import io.didomi.sdk.R
import io.didomi.sdk.switchlibrary.RMSwitch
import javax.inject.Inject

internal class PurposeDetailFragment : Fragment() {

    /**
     * Set in onCreate by the injection component; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var model: PurposesViewModel
    /**
     * Assigned in setupConsentButton and read later by setupSettingsTitle, so the consent setup
     * must run first.
     */
    private lateinit var consentButton: View
    /**
     * Assigned in setupLegIntButton and read by setupSettingsTitle for the same ordering reason as
     * consentButton.
     */
    private lateinit var legIntContainer: View
    /**
     * Its checked state starts as the inverse of isLegIntPurposeEnabled, and clicks on the
     * surrounding container are forwarded to it.
     */
    private lateinit var legIntCheckbox: AppCompatCheckBox

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        val rootView = inflater.inflate(R.layout.fragment_tv_purpose_detail, container, false)

        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // onCreate runs before onCreateView and onViewCreated, so injecting here makes model
        // available when the view is built.
        super.onCreate(savedInstanceState)

        // Initialize Dependency Injection
        SdkInitializer.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupText(view)
        setupReadMoreButton(view)
        setupConsentButton(view)
        setupLegIntButton(view)
        // Must stay last: it reads the lateinit views assigned by the two setup calls above and
        // the visibility they settled on.
        setupSettingsTitle(view)
    }

    private fun setupSettingsTitle(view: View) {
        val settingsTitle: TextView = view.findViewById(R.id.settings_title)
        // If both consent and legInt are disabled, remove settings title
        if (consentButton.visibility == View.GONE && legIntContainer.visibility == View.GONE) {
            // Example: an essential purpose outside consent mode leaves both sections GONE, so the
            // title is hidden too; one visible section is enough to show it.
            settingsTitle.visibility = View.GONE
        } else {
            settingsTitle.visibility = View.VISIBLE
            settingsTitle.text = model.getSettingsLabel()
        }
    }

    private fun setupLegIntButton(view: View) {
        legIntContainer = view.findViewById(R.id.purpose_leg_int)
        legIntCheckbox = view.findViewById(R.id.purpose_item_leg_int_switch)

        // Shown by default; the null check below or setupLegIntSwitch may hide it again.
        legIntContainer.visibility = View.VISIBLE

        // Check if the selected purpose is null
        val selectedPurpose = model.selectedPurposeLiveData.value

        if (selectedPurpose == null) {
            legIntContainer.visibility = View.GONE
            return
        }

        val unwrappedPurpose = selectedPurpose
        setupLegIntSwitch(view, unwrappedPurpose)
        // The container takes the click and forwards it to the checkbox, which toggles and calls
        // onLegIntToggle.
        legIntContainer.setOnClickListener {
            triggerLegIntClick()
        }
    }

    private fun setupLegIntSwitch(view: View, selectedPurpose: Purpose) {
        // Consent Mode
        // The checkbox appears only in consent mode, for a legitimate-interest purpose, and when
        // no special feature is selected. In every other case the whole container is hidden.
        if (model.isConsentMode() && selectedPurpose.isLegitimateInterest && !model.isSpecialFeatureSelected()) {
            val titleSwitch: TextView = view.findViewById(R.id.purpose_leg_int_title)
            val subTitleSwitch: TextView = view.findViewById(R.id.purpose_leg_int_subtitle)

            // Each click flips isChecked and the new value is pushed to the model, so the
            // stored choice and the subtitle always follow the box after a toggle.
            legIntCheckbox.setOnClickListener {
                onLegIntToggle(legIntCheckbox, subTitleSwitch)
            }

            val isAgreed = model.isLegIntPurposeEnabled(selectedPurpose)

            // Example: if isLegIntPurposeEnabled returns true the box starts unchecked and shows
            // the status-off text; if it returns false the box starts checked with the status-on
            // text.
            legIntCheckbox.isChecked = !isAgreed

            val sections = if (legIntCheckbox.isChecked) {
                model.getObjectToLegitimateInterestStatusOn()
            } else {
                model.getObjectToLegitimateInterestStatusOff()
            }
            subTitleSwitch.text = sections
            val consentLabel = model.getObjectToLegitimateInterestLabel()
            titleSwitch.text = consentLabel

            // Only this branch installs the focus listener, so a hidden container never recolors.
            legIntContainer.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    updateLegIntFocusColors(hasFocus, view, titleSwitch, subTitleSwitch)
                }
        } else {
            legIntContainer.visibility = View.GONE
        }
    }

    private fun setupConsentButton(view: View) {
        consentButton = view.findViewById(R.id.purpose_consent)

        // Check if the selected purpose is null
        val selectedPurpose = model.selectedPurposeLiveData.value

        if (selectedPurpose == null) {
            consentButton.visibility = View.GONE
            return
        }

        val unwrappedPurpose = selectedPurpose

        // Made visible before setupConsentSwitch, which may hide it again for an essential or
        // non-consent purpose.
        consentButton.visibility = View.VISIBLE
        setupConsentSwitch(view, unwrappedPurpose)
    }

    private fun setupConsentSwitch(view: View, selectedPurpose: Purpose) {
        // Example: isEssential true hides the row even when isConsent is true; only a
        // non-essential consent purpose gets a switch.
        if (selectedPurpose.isEssential || !selectedPurpose.isConsent) {
            consentButton.visibility = View.GONE
            return
        }

        // Consent Mode
        val consentSwitch: RMSwitch = view.findViewById(R.id.purpose_item_consent_switch)
        val consentStatusLabel = view.findViewById<TextView>(R.id.purpose_consent_status)

        SwitchColorizer.applyDefaultColors(consentSwitch)
        // Only a status value exactly equal to 2 turns the switch on; null or any other value
        // leaves it off.
        val isAgreed = model.purposeStatusLiveData.value == 2

        consentSwitch.isChecked = isAgreed

        // The status label may be missing from the layout, so every use of it is null-guarded,
        // here and in the change and focus callbacks.
        if (consentStatusLabel != null) {
            val sections = if (consentSwitch.isChecked) {
                model.getConsentOnLabel()
            } else {
                model.getConsentOffLabel()
            }
            consentStatusLabel.text = sections
        }

        // The observer is registered after isChecked is set, so it is not notified of the initial
        // value and that value is not written back to the model.
        consentSwitch.addSwitchObserver { _, isChecked ->
            onConsentSwitchChange(isChecked, consentStatusLabel)
        }

        val consentLabel: TextView = view.findViewById(R.id.purpose_consent_title)
        consentLabel.text = model.getConsentLabel()

        consentButton.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                updateConsentFocusColors(
                    hasFocus,
                    consentLabel,
                    view,
                    consentStatusLabel
                )
            }

        consentButton.setOnClickListener {
            triggerConsentSwitchClick(consentSwitch)
        }
    }

    private fun triggerLegIntClick() {
        // performClick on a CompoundButton toggles isChecked before it calls the click listener,
        // so onLegIntToggle reads the new state.
        legIntCheckbox.performClick()
    }

    private fun triggerConsentSwitchClick(consentSwitch: RMSwitch) {
        // callOnClick runs the switch's registered click listener directly, without performClick's
        // click sound and accessibility event; the model is updated only from the switch observer.
        consentSwitch.callOnClick()
    }

    private fun onLegIntToggle(
        legIntSwitch: AppCompatCheckBox,
        subTitleSwitch: TextView
    ) {
        // The click has already toggled the switch state
        model.setSelectedLegitimateInterest(legIntSwitch.isChecked)

        val sections = if (legIntSwitch.isChecked) {
            model.getObjectToLegitimateInterestStatusOn()
        } else {
            model.getObjectToLegitimateInterestStatusOff()
        }
        subTitleSwitch.text = sections
    }

    private fun onConsentSwitchChange(switchConsent: Boolean, consentStatusLabel: TextView?) {
        // Set the selected consent
        model.setSelectedPurposeConsent(switchConsent)

        if (consentStatusLabel != null) {
            val sections = if (switchConsent) {
                model.getConsentOnLabel()
            } else {
                model.getConsentOffLabel()
            }
            consentStatusLabel.text = sections
        }
    }

    private fun setupReadMoreButton(view: View) {
        val readMoreButton = view.findViewById<View>(R.id.button_read_more)
        val divider: View = view.findViewById(R.id.divider)
        // Check if the selected purpose has a description
        val hasDescription = model.getSelectedPurposeLegalDescription().isNotBlank()

        // If the purpose does not have a description, hide the "Read more" button
        if (!hasDescription) {
            // isNotBlank treats whitespace-only text as empty, so a legal description of only
            // spaces hides both the button and the divider.
            readMoreButton.visibility = View.GONE
            divider.visibility = View.GONE
        } else {
            // Show the "Read more" button if the purpose has a description
            readMoreButton.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE

            val readMoreText: TextView = view.findViewById(R.id.text_view_read_more)
            val readMoreLabel = this.model.getReadMoreLabel()
            readMoreText.text = readMoreLabel

            val detailIcon: ImageView = view.findViewById(R.id.image_view_detail)

            readMoreButton.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    updateReadMoreFocus(hasFocus, view, readMoreText, detailIcon)
                }

            // Set onClick listener to open the additional info screen
            readMoreButton.setOnClickListener {
                onReadMoreClick()
            }

            // Pressing D-pad right opens the same screen as a click. Only the key-up is consumed,
            // so the key-down still reaches the default focus handling.
            readMoreButton.setOnKeyListener { _, keyCode, event ->
                onReadMoreKeyPress(keyCode, event)
            }
        }
    }

    private fun showAdditionalInfo() {
        // Uses the activity's fragment manager, so the new fragment replaces whatever currently
        // fills slider_fragment_container.
        val fragmentManager = requireActivity().supportFragmentManager
        val fragment = PurposeAdditionalInfoFragment()

        // The four animations are enter, exit, pop-enter and pop-exit; the last two play when Back
        // pops this entry. commitAllowingStateLoss commits even after the activity has saved its
        // state, in which case the transaction is left out of that saved state.
        fragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.exit_to_right_alpha
            )
            .replace(R.id.slider_fragment_container, fragment)
            .addToBackStack("io.didomi.dialog.TV_PURPOSE_ADDITIONAL_INFO_FRAGMENT")
            .commitAllowingStateLoss()
    }

    /**
     * Sets up the purpose text.
     *
     * @param view The root view of the fragment.
     */
    private fun setupText(view: View) { // Set title
        setupTitle(view)

        // Set description
        setupDescription(view)
    }

    /**
     * Sets up the description text.
     *
     * @param view The root view of the fragment.
     */
    private fun setupDescription(view: View) {
        val descriptionText: TextView = view.findViewById(R.id.purpose_description)

        val purpose: Purpose? = model.selectedPurposeLiveData.value

        // Blankness is tested on the raw description, but the text shown comes from
        // getPurposeDescription. A null purpose also falls into the hidden branch, which lets the
        // else branch pass purpose as non-null.
        val description = purpose?.description
        // If the description is null or blank, hide the description text view
        if (description == null || description.isBlank()) {
            descriptionText.visibility = View.GONE
        } else {
            descriptionText.visibility = View.VISIBLE
            val desc = model.getPurposeDescription(purpose)
            descriptionText.text = desc
        }
    }

    /**
     * Sets up the title text.
     *
     * @param view The root view of the fragment.
     */
    private fun setupTitle(view: View) {
        val titleText: TextView = view.findViewById(R.id.purpose_title)

        // Without a selected purpose there is no title to show.
        val purpose: Purpose = model.selectedPurposeLiveData.value ?: return

        // With no selected purpose the function has already returned, leaving titleText at
        // whatever visibility the layout gave it.
        val title = model.getPurposeName(purpose)

        // If the title is blank, hide the title text view
        if (title.isBlank()) {
            titleText.visibility = View.GONE
        } else {
            // Set the title text
            titleText.visibility = View.VISIBLE
            titleText.text = title
        }
    }

    private fun updateLegIntFocusColors(
        hasFocus: Boolean,
        view: View,
        titleSwitch: TextView,
        subTitleSwitch: TextView
    ) {
        // Both branches set the tint and both text colors, so each focus change fully overwrites
        // the previous colors.
        if (hasFocus) {
            // Set colors when the legitimate interest container has focus
            CompoundButtonCompat.setButtonTintList(
                legIntCheckbox,
                ContextCompat.getColorStateList(legIntCheckbox.context, R.color.didomi_tv_background_a)
            )
            titleSwitch.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.didomi_tv_background_a
                )
            )
            subTitleSwitch.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.didomi_tv_background_a
                )
            )
        } else {
            // Reset colors when the legitimate interest container loses focus
            CompoundButtonCompat.setButtonTintList(
                legIntCheckbox,
                ContextCompat.getColorStateList(legIntCheckbox.context, R.color.didomi_tv_checkbox)
            )
            titleSwitch.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.didomi_tv_button_text
                )
            )
            subTitleSwitch.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.didomi_tv_button_text
                )
            )
        }
    }

    private fun updateConsentFocusColors(
        hasFocus: Boolean,
        consentLabelText: TextView,
        view: View,
        purposeConsentStatus: TextView?
    ) {
        // Same color swap as the legitimate-interest row but without a checkbox tint; the status
        // label is skipped when it is null.
        val color = if (hasFocus) R.color.didomi_tv_background_a else R.color.didomi_tv_button_text
        consentLabelText.setTextColor(ContextCompat.getColor(view.context, color))
        purposeConsentStatus?.setTextColor(ContextCompat.getColor(view.context, color))
    }

    private fun updateReadMoreFocus(
        hasFocus: Boolean,
        view: View,
        readMoreText: TextView,
        detailIcon: ImageView
    ) {
        if (hasFocus) {
            // Set colors when button has focus
            readMoreText.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.didomi_tv_background_a
                )
            )
            detailIcon.visibility = View.VISIBLE
        } else {
            // Reset colors when button loses focus
            readMoreText.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.didomi_tv_button_text
                )
            )
            // INVISIBLE rather than GONE keeps the icon's space, so the row does not shift as
            // focus moves.
            detailIcon.visibility = View.INVISIBLE
        }
    }

    private fun onReadMoreKeyPress(keyCode: Int, event: KeyEvent): Boolean {
        // Example: the key-down of DPAD_RIGHT returns false and its key-up opens the screen and
        // returns true; every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
            showAdditionalInfo()
            return true
        }
        return false
    }

    private fun onReadMoreClick() {
        showAdditionalInfo()
    }
}
