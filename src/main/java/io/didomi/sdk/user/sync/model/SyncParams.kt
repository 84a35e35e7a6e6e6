package io.didomi.sdk.user.sync.model

import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.models.ConsentStatus
import java.util.Date

/**
 * Inputs for one sync call; lastSyncDate and updated are nullable, so no earlier sync or update
 * must be handled; tcfcs and tcfv stay null when no IAB consent string or version is known; all
 * four consent groups are required.
 */
data class SyncParams(
    val config: SyncConfiguration,
    val lastSyncDate: Date?,
    /**
     * Base URL of the API
     */
    val apiBaseURL: String,
    val agent: String,
    /**
     * API Key of the SDK
     */
    val apiKey: String,
    /**
     * Version of the SDK
     */
    val sdkVersion: String,
    /**
     * Type of source sent to the API
     */
    val sourceType: String,
    val domain: String,
    /**
     * ID of the user
     */
    val userId: String,
    /**
     * Date of the creation of the user
     */
    val created: Date,
    /**
     * Date of the last update of the user
     */
    val updated: Date?,
    /**
     * Consent purposes
     */
    val consentPurposes: ConsentStatus,
    /**
     * Legitimate interests purposes
     */
    val liPurposes: ConsentStatus,
    /**
     * Consent vendors
     */
    val consentVendors: ConsentStatus,
    /**
     * Legitimate interests vendors
     */
    val liVendors: ConsentStatus,
    /**
     * IAB Consent string
     */
    val tcfcs: String?,
    /**
     * IAB TCF Version
     */
    val tcfv: Int?
)
