/*
 * Lists the legal types passed to VendorLegalAdapter to choose which title and description it
 * shows.
 */
package io.didomi.sdk.vendors

import androidx.annotation.Keep

@Keep
enum class VendorLegalType {
    CONSENT,
    LEGINT,
    ADDITIONAL,
    REQUIRED,
}
