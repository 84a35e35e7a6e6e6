/*
 * TV list row that shows one purpose with a consent switch. bind sets the label, the switch state
 * and the status text from the model. It then attaches an observer that sends each toggle back to
 * the model, and a key listener that opens the details through the callback on a right-dpad
 * release.
 */
package app.consent.items

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.tv.holders.PurposeDetailItemViewHolder
import app.vendors.factory.VendorDetailsViewModel
import app.vendors.factory.VendorListView
import io.didomi.sdk.R
import io.didomi.sdk.ConsentTextFormatter
import io.didomi.sdk.ViewPositionListener
import io.didomi.sdk.switchlibrary.RMSwitch

class PurposeViewHolder(
    private val rootView: View,
    focusListener: ViewPositionListener,
) : PurposeDetailItemViewHolder(rootView, focusListener) {
    fun getRootView(): View = rootView

    fun bind(
        model: VendorDetailsViewModel,
        callback: VendorListView?,
    ) {
        title.setText(model.getDataProcessingBasedConsentLabel())
        // Read once per bind; the holder does not observe later changes to the status.
        val status = model.getConsentStatus().value
        // A status value of 2 means the consent is enabled. A recycled holder drops the previous
        // purpose's listener first.
        switch.removeSwitchObservers()
        // Any other status value, including null, leaves the switch off. Observers are cleared
        // before this, so setting the state does not call applyPurposesToggle.
        switch.isChecked = status == 2
        switch.addSwitchObserver { _: RMSwitch, isChecked: Boolean ->
            model.applyPurposesToggle(isChecked)
            // Keeps the status label in step with each toggle.
            this.status.text = ConsentTextFormatter.getConsentButtonLabel(isChecked, model)
        }
        this.status.text = ConsentTextFormatter.getConsentButtonLabel(switch.isChecked, model)
        // Acts on DPAD_RIGHT key-up only when a callback exists; returning false leaves the key
        // unconsumed, so normal focus handling still runs.
        rootView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT &&
                event.action == KeyEvent.ACTION_UP &&
                callback != null
            ) {
                callback.showDetails()
            }
            false
        }
    }

    companion object Factory {
        /**
         * Inflates against parent for layout params without attaching the row.
         */
        fun create(
            parent: ViewGroup,
            focusListener: ViewPositionListener,
        ): PurposeViewHolder =
            PurposeViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_tv_purpose, parent, false),
                focusListener,
            )
    }
}
