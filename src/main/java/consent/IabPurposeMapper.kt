@file:JvmName("IabPurposeMapper")

package consent

import app.config.ConsentConfiguration

fun ConsentConfiguration.mapIabPurposeIds(iabPurposeIds: List<String>): List<String> {
    // The maps must be filled before lookup, or every ID would be dropped.
    populatePurposeMaps()
    // Unknown IAB IDs are skipped rather than failing, and the result keeps input order.
    val iabPurposeKeys = iabPurposeIds.filter { labels.containsKey(it) }
    return iabPurposeKeys.mapNotNull { labels[it] }
}

// Fills both lookup maps (IAB id -> purpose id and back) on first use
private fun ConsentConfiguration.populatePurposeMaps() {
    // The maps are filled only while both are empty. If either already has entries, nothing is
    // added.
    if (labels.isEmpty() && descriptions.isEmpty()) {
        // Purposes without an IAB ID are excluded, which keeps the later !! from throwing.
        val iabPurposes = purposes.filter { !it.iabId.isNullOrBlank() }
        iabPurposes.forEach {
            labels[it.iabId!!] = it.id
            descriptions[it.id] = it.iabId!!
        }
    }
}
