/*
 * String helpers for turning HTML into styled text, changing case by locale, and parsing Longs
 * leniently.
 */
package utils

import android.os.Build
import android.text.Html
import android.text.Spanned
import app.text.TextCase
import java.util.Locale

fun String.toSpannedHtml(): Spanned =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }

fun String?.transformCase(transformation: TextCase, locale: Locale): String {
    // Null or blank input gives an empty string; any case other than upper or lower returns the
    // text unchanged.
    return if (isNullOrBlank()) {
        ""
    } else when (transformation) {
        TextCase.UPPER_CASE -> uppercase(locale)
        TextCase.LOWER_CASE -> lowercase(locale)
        else -> toString()
    }
}

fun String?.toLongOrDefault(default: Long): Long {
    return try {
        // Cuts at the first dot, then at the first comma, so "12.7" gives 12; null or non-numeric
        // text gives the default.
        this?.substringBefore(".")?.substringBefore(",")?.toLong() ?: default
    } catch (exception: NumberFormatException) {
        default
    }
}
