/*
 * Sets all four colors of an RMSwitch (checked and unchecked toggle, checked and unchecked
 * background) from color resources, resolved through the switch's own context. Each method
 * overwrites all four, so the last call wins.
 */
package app.consent.switches

import androidx.core.content.ContextCompat
import io.didomi.sdk.R
import io.didomi.sdk.switchlibrary.RMSwitch

object SwitchColorizer {

    /**
     * Applies default switch colors.
     *
     * @param switch The RMSwitch to be colorized.
     */
    fun applyDefaultColors(switch: RMSwitch) {
        // Both toggle states share one neutral color, so the states differ only by background:
        // brand color when checked, background color when not.
        switch.setSwitchToggleCheckedColor(
            ContextCompat.getColor(switch.context, R.color.didomi_tv_neutrals)
        )
        switch.setSwitchToggleNotCheckedColor(
            ContextCompat.getColor(switch.context, R.color.didomi_tv_neutrals)
        )
        switch.setSwitchBkgNotCheckedColor(
            ContextCompat.getColor(switch.context, R.color.didomi_tv_background_c)
        )
        switch.setSwitchBkgCheckedColor(
            ContextCompat.getColor(switch.context, R.color.didomi_tv_primary_brand)
        )
    }

    /**
     * Applies more subtle (but contrasting) colors to the switch.
     *
     * @param switch The RMSwitch to be colorized.
     */
    fun applySubtleColors(switch: RMSwitch) {
        // Here toggle and background are each the same in both states, so only the toggle's
        // position shows whether the switch is checked.
        switch.setSwitchToggleCheckedColor(
            ContextCompat.getColor(switch.context, R.color.didomi_tv_neutrals_25)
        )
        switch.setSwitchToggleNotCheckedColor(
            ContextCompat.getColor(switch.context, R.color.didomi_tv_neutrals_25)
        )
        switch.setSwitchBkgNotCheckedColor(
            ContextCompat.getColor(switch.context, R.color.didomi_tv_neutrals_50)
        )
        switch.setSwitchBkgCheckedColor(
            ContextCompat.getColor(switch.context, R.color.didomi_tv_neutrals_50)
        )
    }
}
