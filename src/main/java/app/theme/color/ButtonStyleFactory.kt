package app.theme.color

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import app.config.AppConfiguration.Theme
import app.text.ResourcesHelper
import consent.linkType

/**
 * Factory for building and styling themed Buttons.
 * Encapsulates the logic for parsing colors, borders, and corner radii from [Theme.ButtonsThemeConfig.ButtonTheme].
 */
object ButtonStyleFactory {

    /** Resolves the primary highlight button background color. */
    fun getPrimaryColor(theme: Theme): Int {
        val buttonTheme = theme.buttonsThemeConfig.highlight
        // Without a button-specific background, the theme's main color is used.
        return ColorParser.parseColor(buttonTheme.backgroundColor ?: theme.color)
    }

    /** Resolves the regular button background color. */
    fun getSecondaryColor(theme: Theme): Int {
        val buttonTheme = theme.buttonsThemeConfig.regular
        return buttonTheme.backgroundColor?.let { ColorParser.parseColor(it) } ?: Color.alpha(1)
    }

    /** Resolves the primary highlight button text/label color. */
    fun getButtonColor(theme: Theme): Int {
        val buttonTheme = theme.buttonsThemeConfig.highlight
        val bgColor = buttonTheme.backgroundColor
        // Order: explicit text color, then contrast against the button background, then the theme
        // default; contrast is skipped when the background came from the theme color.
        val textColor = buttonTheme.textColor ?: (bgColor?.let { ColorParser.getContrastColor(it) } ?: theme.linkType!!)
        return ColorParser.parseColor(textColor)
    }

    /** Resolves the link text color. */
    fun getTextColor(theme: Theme): Int {
        return ColorParser.parseColor(theme.linkColor)
    }

    /** Resolves the regular button text color. */
    fun getButtonTextColor(theme: Theme): Int {
        val buttonTheme = theme.buttonsThemeConfig.regular
        val bgColor = buttonTheme.backgroundColor
        // Same order as the highlight text, but ending in black when nothing is set.
        val textColor = buttonTheme.textColor ?: (bgColor?.let { ColorParser.getContrastColor(it) } ?: "#000000")
        return ColorParser.parseColor(textColor)
    }

    /** Resolves the theme color, falling back to grey when it is blank. */
    fun getDisabledColor(theme: Theme): Int {
        return ColorParser.parseColor(theme.color.ifBlank { "#999999" })
    }

    /** Checks if the theme specifies a custom link color. */
    fun hasCustomTextColor(theme: Theme): Boolean {
        return theme.linkColor.isNotBlank()
    }

    /**
     * Creates a primary highlight button background drawable.
     * @param color Optional color override. Defaults to theme primary color.
     */
    fun createPrimaryDrawable(resourcesHelper: ResourcesHelper, theme: Theme, color: Int? = null): GradientDrawable {
        val buttonTheme = theme.buttonsThemeConfig.highlight
        // An explicit color replaces the resolved background but keeps the configured border and
        // radius.
        return buildDrawable(resourcesHelper, buttonTheme, color ?: getPrimaryColor(theme))
    }

    /**
     * Creates a regular button background drawable.
     * @param color Optional color override. Defaults to theme secondary color.
     */
    fun createSecondaryDrawable(resourcesHelper: ResourcesHelper, theme: Theme, color: Int? = null): GradientDrawable {
        val buttonTheme = theme.buttonsThemeConfig.regular
        return buildDrawable(resourcesHelper, buttonTheme, color ?: getSecondaryColor(theme))
    }

    private fun buildDrawable(resourcesHelper: ResourcesHelper, buttonTheme: Theme.ButtonsThemeConfig.ButtonTheme, color: Int): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        val radius = buttonTheme.borderRadius
        val borderColor = buttonTheme.borderColor
        val widthStr = buttonTheme.borderWidth
        val sizesInDp = buttonTheme.sizesInDp

        // Without a radius the corners are square.
        if (radius != null) {
            val r = radius.toInt().toFloat()
            // The radius is truncated to a whole number before density scaling.
            gradientDrawable.cornerRadius = if (sizesInDp) r * resourcesHelper.density else r
        } else {
            gradientDrawable.cornerRadius = 0f
        }

        // A border is drawn only when both width and color are set; otherwise the stroke is
        // cleared.
        if (widthStr != null && borderColor != null) {
            val w = widthStr.toInt()
            // With density 3.0, a width of 2 becomes 6 px; the scaled value is truncated to an
            // integer.
            val finalWidth = if (sizesInDp) {
                (w * resourcesHelper.density).toInt()
            } else {
                w
            }
            gradientDrawable.setStroke(finalWidth, ColorParser.parseColor(borderColor))
        } else {
            gradientDrawable.setStroke(0, 0)
        }

        gradientDrawable.setColor(color)
        return gradientDrawable
    }
}
