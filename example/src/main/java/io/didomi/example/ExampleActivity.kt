package io.didomi.example

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.didomi.sdk.Didomi

/** The app's screen: once the SDK is ready, it lets Didomi show the consent notice when needed. */
class ExampleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so views created during creation use it.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        // setupUI is given the activity only after super.onCreate has run.
        Didomi.getInstance().setupUI(this)
    }
}
