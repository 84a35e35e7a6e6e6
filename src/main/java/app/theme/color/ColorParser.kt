package app.theme.color

import android.graphics.Color
import androidx.annotation.ColorInt
import io.didomi.sdk.Log

/**
 * Utility for parsing color strings.
 * Supports shorthand (#abc) and full (#aabbcc) hex formats.
 */
object ColorParser {

    private fun isHexColor(s: String) = Regex("#[0-9a-f]{6}", RegexOption.IGNORE_CASE).matches(s)

    /**
     * Determines the appropriate contrast color (black or white) for a given base color.
     */
    fun getContrastColor(baseColor: String): String {
        // Only full six-digit form is accepted; shorthand like "#abc" or an alpha form yields
        // black.
        if (!isHexColor(baseColor)) return "#000000"
        val rr = baseColor.substring(1, 3).toInt(16)
        val gg = baseColor.substring(3, 5).toInt(16)
        val bb = baseColor.substring(5, 7).toInt(16)
        // Weighted channel sum; below 133 the base counts as dark and gets white, e.g. "#000000"
        // gives 0, so white.
        val brightness = (rr * 299 + gg * 587 + bb * 114) / 1000
        return if (brightness < 133) "#ffffff" else "#000000"
    }

    /**
     * Parses a color string into a color integer.
     * Expands shorthand hex and falls back to the default color on invalid input.
     */
    @Suppress("SwallowedException")
    @ColorInt
    fun parseColor(colorString: String): Int {
        // Convert shorthand if necessary
        val hexColor = when {
            // Shorthand doubles each digit, e.g. "#abc" becomes "#aabbcc".
            Regex("#[0-9a-f][0-9a-f][0-9a-f]", RegexOption.IGNORE_CASE).matches(colorString) ->
                colorString.replace(Regex("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])"), "#$1$1$2$2$3$3")
            // Anything else, including eight-digit alpha forms, falls to the default color.
            isHexColor(colorString) -> colorString
            else -> DEFAULT_COLOR
        }

        // The fallback is parsed too, so a failure still returns a color instead of throwing.
        return try {
            Color.parseColor(hexColor)
        } catch (e: Exception) {
            Log.e("Error parsing color $colorString")
            Color.parseColor(DEFAULT_COLOR)
        }
    }

    private const val DEFAULT_COLOR = "#05687b"
}
