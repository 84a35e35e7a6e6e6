package io.didomi.sdk.vendors

import androidx.annotation.Keep

@Keep
internal enum class VendorLegalType {
    CONSENT,
    LEGINT,
    ADDITIONAL,
    REQUIRED,
}
