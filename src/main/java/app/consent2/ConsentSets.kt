/*
 * Turns the enabled and disabled purpose and vendor lists of a ResponseConsents, for consent and
 * for legitimate interest, into sets. Each returns null when its group or list is null, and
 * duplicate IDs collapse.
 */
package app.consent2

import io.didomi.sdk.user.sync.model.ResponseConsents

fun ResponseConsents.enabledPurposes() = consentPurposes?.enabled?.toSet()

fun ResponseConsents.disabledPurposes() = consentPurposes?.disabled?.toSet()

fun ResponseConsents.enabledLiPurposes() = liPurposes?.enabled?.toSet()

fun ResponseConsents.disabledLiPurposes() = liPurposes?.disabled?.toSet()

fun ResponseConsents.enabledVendors() = consentVendors?.enabled?.toSet()

fun ResponseConsents.disabledVendors() = consentVendors?.disabled?.toSet()

fun ResponseConsents.enabledLiVendors() = liVendors?.enabled?.toSet()

fun ResponseConsents.disabledLiVendors() = liVendors?.disabled?.toSet()
