/*
 * A base class for TV fragments that each show one legal aspect of the selected vendor over a
 * shared layout. onCreateView looks up the views into protected lateinit fields and then binds in
 * a fixed order: vendor name, the subclass's description and consent state, the read-more
 * listeners, and finally the subclass's consent views. Subclasses supply those three hooks and
 * legalType, and the injected model must be set before onCreateView. The read-more button opens
 * VendorAdditionalInfoFragment on a click or on a D-pad center key release, and it recolours its
 * label on focus.
 */
package io.didomi.sdk

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.vendors.factory.VendorDetailsViewModel
import io.didomi.sdk.switchlibrary.RMSwitch
import io.didomi.sdk.vendors.VendorLegalType

import javax.inject.Inject

abstract class VendorDataFragment : Fragment() {

    @Inject
    lateinit var model: VendorDetailsViewModel

    protected lateinit var rootView: View
    protected lateinit var legIntCheckbox: AppCompatCheckBox
    protected lateinit var consentContainer: ConstraintLayout
    protected lateinit var descriptionTextView: TextView
    protected lateinit var consentStatusTextView: TextView
    protected lateinit var consentTitleTextView: TextView
    protected lateinit var consentSwitchView: RMSwitch
    protected lateinit var readMoreButton: View
    protected lateinit var purposesTextView: TextView

    abstract fun bindConsentState()
    abstract fun bindDescription()
    abstract fun bindConsentViews()
    /**
     * The string form of this value becomes the DATA_PROCESSING_TYPE argument in
     * openAdditionalInfo.
     */
    abstract val legalType: VendorLegalType

    private fun bindVendorName() {
        // With no selected vendor the title is set to null.
        rootView.findViewById<TextView>(R.id.vendor_title).text =
            model.getSelectedVendor().value?.name
    }

    private fun setupListeners() {
        val labelReadMore = rootView.findViewById<TextView>(R.id.text_view_read_more).apply {
            text = model.getReadMoreLabel()
        }

        // The handlers are static companion functions that receive the fragment explicitly and
        // reach its state through it.
        readMoreButton.setOnFocusChangeListener { v, hasFocus ->
            onReadMoreFocusChanged(labelReadMore, this, v, hasFocus)
        }

        readMoreButton.setOnClickListener { v ->
            onReadMoreClicked(this, v)
        }

        readMoreButton.setOnKeyListener { v, keyCode, event ->
            onReadMoreKey(this, v, keyCode, event)
        }
    }

    private fun openAdditionalInfo() {
        val fragment = VendorAdditionalInfoFragment()
        val bundle = Bundle().apply {
            // The receiving fragment reads this key, so both sides must use the same string.
            putString("DATA_PROCESSING_TYPE", legalType.toString())
        }
        fragment.arguments = bundle

        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.exit_to_right_alpha
            )
            .replace(R.id.slider_fragment_container, fragment)
            .addToBackStack("io.didomi.dialog.TV_VENDOR_ADDITIONAL_INFO_FRAGMENT")
            .commitAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_tv_vendor_data, container, false)

        consentSwitchView = rootView.findViewById(R.id.purpose_item_consent_switch)
        consentContainer = rootView.findViewById(R.id.button_consent)
        descriptionTextView = rootView.findViewById(R.id.vendor_subtitle)
        consentTitleTextView = rootView.findViewById(R.id.purpose_consent_title)
        consentStatusTextView = rootView.findViewById(R.id.purpose_consent_status)
        legIntCheckbox = rootView.findViewById(R.id.vendor_item_leg_int_switch)
        readMoreButton = rootView.findViewById(R.id.button_read_more)

        purposesTextView = rootView.findViewById(R.id.text_view_purposes)

        // Every lookup above has to finish first, because the subclass hooks below read those
        // lateinit fields and would throw if one were unassigned.
        bindVendorName()
        bindDescription()
        bindConsentState()
        setupListeners()
        bindConsentViews()

        return rootView
    }

    companion object {
        private fun onReadMoreFocusChanged(
            labelReadMore: TextView,
            activity: VendorDataFragment,
            v: View,
            hasFocus: Boolean
        ) {
            // A focused button shows its label in didomi_tv_background_a, and an unfocused one
            // shows it in didomi_tv_button_text.
            if (hasFocus) {
                labelReadMore.setTextColor(
                    ContextCompat.getColor(
                        activity.rootView.context,
                        R.color.didomi_tv_background_a
                    )
                )
            } else {
                labelReadMore.setTextColor(
                    ContextCompat.getColor(
                        activity.rootView.context,
                        R.color.didomi_tv_button_text
                    )
                )
            }
        }

        private fun onReadMoreClicked(activity: VendorDataFragment, v: View) {
            activity.openAdditionalInfo()
        }

        private fun onReadMoreKey(
            activity: VendorDataFragment,
            v: View,
            keyCode: Int,
            event: KeyEvent
        ): Boolean {
            // A D-pad press sends ACTION_DOWN and then ACTION_UP. Only the ACTION_UP opens the
            // screen and returns true, while the down event falls through and returns false.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (event.action == KeyEvent.ACTION_UP) {
                    activity.openAdditionalInfo()
                    return true
                }
            }
            // Keys other than D-pad center are not consumed, so default handling such as focus
            // movement still applies.
            return false
        }
    }
}
