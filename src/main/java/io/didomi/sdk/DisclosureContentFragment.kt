/*
 * Shows the details of the device-storage disclosure that DeviceStorageViewModel currently has
 * selected: a title plus label/value pairs for name, type, domain, expiration and purposes. The
 * model is injected in onCreate, and onCreateView reads it, so injection must come first.
 * onCreateView inflates the layout and hands the selected disclosure to one bind helper per field.
 * Each helper asks the model for that field's text. If the text is missing, it hides both the
 * label view and the value view; otherwise it fills the label from a model label property and the
 * value from the text.
 */
package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.consent.init.SdkInitializer
import io.didomi.sdk.models.DeviceStorageDisclosure
import io.didomi.sdk.vendors.DeviceStorageViewModel
import javax.inject.Inject

class DisclosureContentFragment : Fragment() {

    /**
     * Filled in by onCreate; reading it earlier throws UninitializedPropertyAccessException
     * because it is lateinit.
     */
    @Inject lateinit var model: DeviceStorageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, because every bind step reads the injected model.
        SdkInitializer.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val div = inflater.inflate(R.layout.fragment_selected_disclosure_content, container, false)
        // With no selected disclosure, the inflated layout is returned unbound, so every field
        // keeps the content and visibility the layout itself declares.
        val selectedDisclosure: DeviceStorageDisclosure = model.selectedDisclosure ?: return div

        // Each helper touches only its own pair of views, so the order of these calls does not
        // change the result.
        bindTitle(div)
        bindName(div, selectedDisclosure)
        bindType(div, selectedDisclosure)
        bindDomain(div, selectedDisclosure)
        bindExpiration(div, selectedDisclosure)
        bindPurposes(div, selectedDisclosure)

        return div
    }

    private fun bindTitle(div: View) {
        div.findViewById<TextView>(R.id.disclosure_title).text = model.description
    }

    private fun bindName(div: View, selectedDisclosure: DeviceStorageDisclosure) {
        val namesTitle = div.findViewById<TextView>(R.id.disclosure_name_title)
        val namesText = div.findViewById<TextView>(R.id.disclosure_name)
        val name = model.getDisclosureIdentifier(selectedDisclosure)
        // A null identifier hides both the name label and the name value, so no label is left
        // without a value. An empty string is not null, so it still shows the label with an empty
        // value.
        if (name != null) {
            namesTitle.text = model.nameLabel
            namesText.text = name
        } else {
            namesTitle.visibility = View.GONE
            namesText.visibility = View.GONE
        }
    }

    private fun bindType(div: View, selectedDisclosure: DeviceStorageDisclosure) {
        val typeTitle = div.findViewById<TextView>(R.id.disclosure_type_title)
        val typeText = div.findViewById<TextView>(R.id.disclosure_type)
        val type = model.getTypeText(selectedDisclosure)
        if (type != null) {
            typeTitle.text = model.typeLabel
            typeText.text = type
        } else {
            typeTitle.visibility = View.GONE
            typeText.visibility = View.GONE
        }
    }

    private fun bindDomain(div: View, selectedDisclosure: DeviceStorageDisclosure) {
        val domainTitle = div.findViewById<TextView>(R.id.disclosure_domain_title)
        val domainText = div.findViewById<TextView>(R.id.disclosure_domain)
        val domain = model.getDomainText(selectedDisclosure)
        if (domain != null) {
            domainTitle.text = model.domainLabel
            domainText.text = domain
        } else {
            domainTitle.visibility = View.GONE
            domainText.visibility = View.GONE
        }
    }

    private fun bindExpiration(div: View, selectedDisclosure: DeviceStorageDisclosure) {
        val expirationTitle = div.findViewById<TextView>(R.id.disclosure_expiration_title)
        val expirationText = div.findViewById<TextView>(R.id.disclosure_expiration)
        val expiration = model.getExpirationText(selectedDisclosure)
        if (expiration != null) {
            expirationTitle.text = model.expirationLabel
            expirationText.text = expiration
        } else {
            expirationTitle.visibility = View.GONE
            expirationText.visibility = View.GONE
        }
    }

    private fun bindPurposes(div: View, selectedDisclosure: DeviceStorageDisclosure) {
        val purposesTitle = div.findViewById<TextView>(R.id.disclosure_purposes_title)
        val purposesText = div.findViewById<TextView>(R.id.disclosure_purposes)
        val purposes: CharSequence? = model.getPurposesText(selectedDisclosure)
        // Unlike the other fields, purposes are hidden on empty text as well as on null; for
        // example "" hides both views here, where an empty name or type would still be shown.
        if (purposes.isNullOrEmpty()) {
            purposesTitle.visibility = View.GONE
            purposesText.visibility = View.GONE
        } else {
            purposesTitle.text = model.usedForPurposesLabel
            purposesText.text = purposes
        }
    }
}
