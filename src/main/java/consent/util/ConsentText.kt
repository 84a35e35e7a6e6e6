/*
 * Builds translation keys for a consent item from its key prefix and id, except that a Purpose
 * uses its own name.
 */
package consent.util

import app.model.ConsentItem
import io.didomi.sdk.Purpose

fun ConsentItem.nameKey(): String =
    if (this is Purpose) name else "${translationKeyPrefix}_${id}_name"

fun ConsentItem.descriptionKey(): String =
    "${translationKeyPrefix}_${id}_description"

fun ConsentItem.legalDescriptionKey(): String =
    "${translationKeyPrefix}_${id}_description_legal"
