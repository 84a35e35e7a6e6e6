package io.didomi.sdk

import androidx.annotation.Keep
import java.util.Date

/**
 * User consent status for purposes and vendors
 */
@Keep
data class ConsentToken(
    /**
     * Creation date of the consent instance
     */
    val created: Date,
    /**
     * Last update date of the consent instance
     */
    var updated: Date,

    /**
     * Last sync date of the consent instance
     */
    var lastSyncDate: Date? = null,

    /**
     * User enabled purposes
     */
    val enabledPurposes: MutableMap<String, Purpose> = mutableMapOf(),

    /**
     * User disabled purposes
     */
    val disabledPurposes: MutableMap<String, Purpose> = mutableMapOf(),

    val enabledLegitimatePurposes: MutableMap<String, Purpose> = mutableMapOf(),

    val disabledLegitimatePurposes: MutableMap<String, Purpose> = mutableMapOf(),

    /**
     * User enabled vendors
     */
    val enabledVendors: MutableMap<String, Vendor> = mutableMapOf(),
    /**
     * User disabled vendors
     */
    val disabledVendors: MutableMap<String, Vendor> = mutableMapOf(),

    val enabledLegitimateVendors: MutableMap<String, Vendor> = mutableMapOf(),

    val disabledLegitimateVendors: MutableMap<String, Vendor> = mutableMapOf(),

    /**
     * TCF version used
     */
    var tcfVersion: Int = 1
) {
    /**
     * created and updated refer to the same Date object. All maps start empty, tcfVersion starts
     * at 1 and lastSyncDate is null. Because this is a data class, equality compares every field,
     * including map contents.
     */
    constructor(date: Date) : this(date, date)
}
