package io.didomi.sdk

import androidx.annotation.Keep

/** Parameters used to initialize Didomi. */
@Keep
data class DidomiInitializeParameters @JvmOverloads constructor(
    /** The API key of your organization or application. */
    @JvmField
    val apiKey: String,

    /** The local configuration path where the JSON configuration file lies. */
    @JvmField
    val localConfigurationPath: String? = null,

    /** The remote configuration URL where the JSON configuration file lies. */
    @JvmField
    val remoteConfigurationUrl: String? = null,

    /** The partner-specific cloud ID */
    @JvmField
    val providerId: String? = null,

    /** True if the remote Didomi configuration should not be loaded. */
    @JvmField
    val disableDidomiRemoteConfig: Boolean = false,

    /** The language to use, expressed as an ISO 639-1 language code. */
    @JvmField
    val languageCode: String? = null,

    /** The notice ID to use. */
    @JvmField
    val noticeId: String? = null,

    @JvmField
    val tvNoticeId: String? = null,

    /**
     * `true` if the SDK operates in TV mode
     */
    @JvmField
    val androidTvEnabled: Boolean = false
)
