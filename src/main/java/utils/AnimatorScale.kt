/*
 * Reads the global animator duration scale, returning 1 below API 17 or when the setting is
 * absent.
 */
package utils

import android.content.Context
import android.os.Build
import android.provider.Settings

internal fun Context.getAnimatorDurationScale(): Float {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            Settings.Global.getFloat(contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
    else
        1f
}
