package app.vendor

import android.content.Context

/**
 * Built from the application context by AndroidModule and injected into Didomi; it holds that
 * context for the SDK's vendor data.
 */
class VendorRepository(val context: Context)
