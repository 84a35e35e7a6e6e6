/*
 * Adds tristate switch handling to vendor rows. The default state comes from the model: 2 when
 * every vendor is consented, 0 when all legitimate interests are accepted, and 1 otherwise. A bulk
 * change moves to the next state in the cycle and pushes it to the model. setVendor fills a switch
 * from one vendor's consent state and attaches an observer. isOnScreen decides whether a tap acts
 * on all vendors or on a single one.
 */
package app.vendors

import android.view.View
import io.didomi.sdk.R
import io.didomi.sdk.Vendor
import io.didomi.sdk.switchlibrary.RMTristateSwitch
import io.didomi.sdk.vendors.VendorsViewModel
import kotlin.Lazy

abstract class VendorSwitchViewHolder(itemView: View, model: VendorsViewModel, listener: VendorsAdapter.VendorsListener) : BaseVendorViewHolder(itemView, model, listener) {

    private val itemHeightLazy: Lazy<Float> = lazy {
        itemView.resources.getDimension(R.dimen.didomi_vendors_item_height)
    }

    private val itemHeight: Float
        get() = itemHeightLazy.value

    /**
     * The consent check runs first, so when both model checks hold the result is 2.
     */
    private val defaultState: Int
        get() = when {
            model.isAllVendorsConsented() -> 2
            model.isAllLegIntAccepted() -> 0
            else -> 1
        }

    // Moves the bulk switch on to the next state and applies it to all vendors
    protected fun handleBulkActionChange(state: Int = defaultState) {
        // Cycle 0 to 1, 1 to 2, 2 to 0, with any other value going to 1; for example, all vendors
        // consented gives default 2 and a new state of 0.
        val newState = when (state) {
            0 -> 1
            1 -> 2
            2 -> 0
            else -> 1
        }
        // The vendor lists are reset to the new state before the choice is applied to all vendors;
        // onEnableAll then tells the adapter.
        model.resetVendorLists(newState)
        model.applyAllVendorsChoice(newState)
        listener.onEnableAll()
    }

    protected fun setVendor(switchView: RMTristateSwitch, vendor: Vendor?) {
        // Animation is off while the state is set from code, so rebinding does not animate; it is
        // set back to 150 at the end.
        switchView.animationDuration = 0
        switchView.resetAnimation()
        // A null vendor leaves the switch unclickable and shows the bulk default state.
        if (vendor == null) {
            switchView.isClickable = false
            switchView.state = defaultState
        } else {
            switchView.isClickable = true
            switchView.state = model.getVendorConsentState(vendor)
            switchView.addSwitchObserver { switch, state ->
                if (isOnScreen(itemView)) {
                    handleBulkActionChange()
                    setVendor(switchView, vendor)
                } else {
                    model.notifyConsentChanged()
                    model.applyVendorChoice(vendor, state)
                    setVendor(switchView, vendor)
                    listener.onBackClick()
                }
            }
        }
        switchView.animationDuration = 150
        switchView.visibility = View.VISIBLE
    }

    protected fun isOnScreen(item: View): Boolean {
        // Example with an item height of 100: a view with top 30 and height 100 gives 30 + 60 = 90
        // < 100, so the result is true if required vendors exist.
        return model.hasRequiredVendors && item.top + item.height * 0.6 < itemHeight
    }
}
