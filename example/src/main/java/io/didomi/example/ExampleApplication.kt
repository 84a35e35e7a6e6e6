package io.didomi.example

import android.app.Application
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters

/**
 * An app that uses the SDK: it initializes Didomi at start with the configuration and vendor list
 * of its own assets (didomi_config.json, didomi_iab_config_v2.json), remote configuration off.
 */
class ExampleApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Application.onCreate runs before any activity is created, so initialization has already
        // started when ExampleActivity calls setupUI.
        Didomi.getInstance().initialize(
            this,
            DidomiInitializeParameters(
                apiKey = API_KEY,
                disableDidomiRemoteConfig = true
            )
        )
    }

    companion object {
        const val API_KEY = "9bf8a7e4-db9a-4ff2-a45c-ab7d2b6eadba"
    }
}
