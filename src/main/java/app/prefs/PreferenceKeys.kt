package app.prefs

/** Names of the SharedPreferences keys that the SDK reads and writes. */
object PreferenceKeys {
    /** The UUID generated once for this device. */
    const val deviceIdKey = "didomi_device_id"
}
