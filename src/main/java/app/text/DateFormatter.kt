/*
 * Formats and parses dates and turns second counts into translated, readable durations. Reads of
 * the current time go through getNow and getNowMillis, which use the calendar field when it is set
 * and the system clock otherwise, so isPast, daysSince and secondsSince share one time source. For
 * duration text, formatQuantity with no unit calls formatDuration, which picks up to three units
 * in descending size. It passes them to formatUnits, which joins the first unit with the next
 * nonzero one through the composed_duration translation.
 */
package app.text

import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object DateFormatter {

    /**
     * When non-null, this replaces the system clock in getNow and getNowMillis.
     */
    private var calendar: Calendar? = null

    fun getNow(): Date = calendar?.time ?: Calendar.getInstance().time

    fun getNowMillis(): Long = calendar?.timeInMillis ?: Calendar.getInstance().timeInMillis

    fun formatIso(date: Date?): String? = date?.let { createIsoFormat().format(it) }

    /**
     * A new instance is built on each call because SimpleDateFormat is not thread-safe.
     */
    fun createIsoFormat(): SimpleDateFormat = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        Locale.ENGLISH
    ).apply { timeZone = TimeZone.getTimeZone("UTC") }

    fun isPast(date: Date?): Boolean = date != null && date.time < getNowMillis()

    /**
     * A null input and an unparseable string both return null.
     */
    fun parseIso(s: String?): Date? {
        try {
            if (s != null) {
                val simpleDateFormat = SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss'Z'",
                    Locale.ENGLISH
                ).apply { timeZone = TimeZone.getTimeZone("UTC") }
                return simpleDateFormat.parse(s)
            }
        } catch (ignored: ParseException) {
            // We ignore any error caused by an invalid date
        }
        return null
    }

    /**
     * For example, a time of 0 gives "Thu, 01 Jan 1970 00:00:00 GMT".
     */
    fun formatHttpDate(time: Long): String =
        SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH)
            .apply { timeZone = TimeZone.getTimeZone("GMT") }
            .format(time) + " GMT"

    /**
     * Integer division truncates, so a date 36 hours ago gives 1, and dates in the future give
     * negative values.
     */
    fun daysSince(date: Date): Int = ((getNowMillis() - date.time) / (24 * 3600 * 1000)).toInt()

    fun secondsSince(date: Date): Int = ((getNowMillis() - date.time) / 1000).toInt()

    /**
     * @return show the quantity with its translated unit, e.g. '23 seconds'. Without a unit the quantity
     * is formatted as a duration in seconds.
     */
    fun formatQuantity(
        languagesHelper: TranslationManager,
        quantity: Long,
        unit: String? = null,
        addThousandSeparator: Boolean = false
    ): String = if (unit == null) {
        formatDuration(languagesHelper, quantity)
    } else if (quantity == 1L) {
        // The singular text gets no {nb} macro.
        languagesHelper.getTranslation(String.format("%s_singular", unit))
    } else {
        // With the separator enabled and language "en", a quantity of 1500 fills {nb} with
        // "1,500".
        languagesHelper.getTranslation(
            String.format("%s_plural", unit),
            TextCase.NONE,
            mapOf("{nb}" to if (addThousandSeparator) NumberFormat.getNumberInstance(Locale(languagesHelper.language)).format(quantity) else quantity.toString())
        )
    }

    /**
     * @return For longer durations return the amount in years and months. ex: 2 years and 3 months, 2 months and 3 days. For smaller ones return minutes and seconds.
     */
    private fun formatDuration(
        languagesHelper: TranslationManager,
        quantity: Long
    ): String {
        var year: Int = ((quantity / (365 * 24 * 3600)).toInt())
        val remainder: Int = ((quantity % (365 * 24 * 3600)).toInt())
        if (remainder == 0 && year > 0) {
            return formatUnits(languagesHelper, year.toLong(), "year", 0, null, 0, null)
        }
        // A remainder above 360 days rounds up to the next year, so 362 days gives "1 year".
        if (remainder.toLong() > 12 * 30 * 24 * 3600) {
            return formatUnits(languagesHelper, year + 1.toLong(), "year", 0, null, 0, null)
        }
        var month: Long = ((remainder % (365 * 24 * 3600) / (30 * 24 * 3600)).toLong())
        // This is reached only when the remainder is exactly 360 days, which divides into 12
        // thirty-day months; those count as one more year instead.
        if (month == 12.toLong()) {
            month = 0
            year++
        }
        val day: Long = ((remainder % (30 * 24 * 3600) / (24 * 3600)).toLong())
        // For 400 days, year is 1 and the remainder is 35 days, which gives month 1 and day 5. The
        // result is "1 year" joined with "1 month", and the day count is dropped.
        if (year > 0) {
            return formatUnits(
                languagesHelper,
                year.toLong(),
                "year",
                month,
                "month",
                day,
                "day"
            )
        }
        val hour: Long = ((remainder % (24 * 3600) / 3600).toLong())
        if (month > 0) {
            return formatUnits(languagesHelper, month, "month", day, "day", hour, "hour")
        }
        val minutes: Int = ((remainder % 3600 / 60).toInt())
        if (day > 0) {
            return formatUnits(languagesHelper, day, "day", hour, "hour", minutes.toLong(), "minute")
        }
        val seconds: Int = (remainder % 60)
        if (hour > 0) {
            return formatUnits(languagesHelper, hour, "hour", minutes.toLong(), "minute", seconds.toLong(), "second")
        }
        if (minutes > 0) {
            return formatUnits(languagesHelper, minutes.toLong(), "minute", seconds.toLong(), "second", 0, null)
        }
        // Anything under a minute lands here, and 0 takes the plural "second" text.
        return formatQuantity(languagesHelper, seconds.toLong(), "second")
    }

    /**
     * Only unit1 and the first nonzero of qty2 and qty3 appear. For example, 2 hours, 0 minutes
     * and 5 seconds gives "2 hours" joined with "5 seconds".
     */
    private fun formatUnits(
        languagesHelper: TranslationManager,
        qty1: Long,
        unit1: String?,
        qty2: Long,
        unit2: String?,
        qty3: Long,
        unit3: String?
    ): String{
        val unit1 = formatQuantity(languagesHelper, qty1, unit1)
        if (qty2 > 0) {
            return formatComposedDuration(
                languagesHelper,
                unit1,
                formatQuantity(languagesHelper, qty2, unit2)
            )
        } else if (qty3 > 0) {
            return formatComposedDuration(
                languagesHelper,
                unit1,
                formatQuantity(languagesHelper, qty3, unit3)
            )
        } else {
            return unit1
        }
    }

    private fun formatComposedDuration(
        languagesHelper: TranslationManager,
        unit1: String,
        unit2: String
    ): String = languagesHelper.getTranslation(
        "composed_duration",
        TextCase.NONE,
        mapOf("{unit1}" to unit1, "{unit2}" to unit2)
    )

    /**
     * At 60 seconds or more, the exact count follows in parentheses with a thousands separator, so
     * 90 gives the composed minute and second text followed by "(90 seconds)".
     */
    fun formatDurationWithSeconds(languagesHelper: TranslationManager, durationInSeconds: Long): String {
        var duration = formatQuantity(languagesHelper, durationInSeconds)
        if (durationInSeconds >= 60) {
            duration = duration.plus(" (")
                .plus(formatQuantity(languagesHelper, durationInSeconds, "second", true))
                .plus(")")
        }
        return duration
    }
}
