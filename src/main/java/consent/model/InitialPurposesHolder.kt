/*
 * Holds four purpose sets: enabled and disabled, each plain and legitimate.
 */
package consent.model

import io.didomi.sdk.Purpose

data class InitialPurposesHolder(
    val enabledPurposes: Set<Purpose>,
    val disabledPurposes: Set<Purpose>,
    val enabledLegitimatePurposes: Set<Purpose>,
    val disabledLegitimatePurposes: Set<Purpose>,
)
