package app.consent.switches

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Set a baseline shift for this object
 *
 * @param shift to set the baseline of text
 */
internal open class BaselineShiftSpan(private val shift: Int) : MetricAffectingSpan() {

    /**
     * Compute the baseline shift to apply from the ascent and descent of the given paint
     */
    private fun computeShift(paint: TextPaint): Int {
        // Half of ascent plus descent is the offset to the vertical middle of the text (ascent is
        // negative), plus the fixed shift. Example: ascent -20, descent 6, shift 3 gives -7 + 3 =
        // -4.
        return ((paint.ascent() + paint.descent()) / 2).toInt() + shift
    }

    /**
     * Apply the computed baseline shift to the paint used for measuring
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        // Added to any existing shift so nested spans accumulate instead of overriding each other.
        textPaint.baselineShift += computeShift(textPaint)
    }

    /**
     * Apply the computed baseline shift to the paint used for drawing
     */
    override fun updateDrawState(paint: TextPaint?) {
        if (paint != null) {
            paint.baselineShift += computeShift(paint)
        }
    }
}
