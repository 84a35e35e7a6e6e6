package app.consent.switches

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

internal object QrCodeGenerator {

    /**
     * Extension function to encode a string into a QR code bitmap.
     *
     * - Uses [MultiFormatWriter] to encode the string as a QR code.
     * - Converts the resulting [BitMatrix] (a 2D matrix of bits) into a [Bitmap].
     *
     * @receiver The string to encode.
     * @param size Requested width and height of the QR code.
     * @return A [Bitmap] representing the QR code, or null if the content cannot be encoded.
     * @throws WriterException If the QR encoding fails for any other reason.
     */
    fun String?.toQRCodeOrNull(size: Int): Bitmap? {
        // The writer pads to the requested size, so the bitmap can be larger than the symbol
        // itself; the null hints use the library defaults.
        val bitMatrix: BitMatrix = try {
            val writer = MultiFormatWriter()
            writer.encode(
                this ?: return null,
                BarcodeFormat.QR_CODE,
                size,
                size,
                null
            )
        } catch (e: IllegalArgumentException) {
            // Content that cannot be encoded (e.g. an empty string)
            return null
        }
        val width = bitMatrix.width
        val height = bitMatrix.height
        // One pixel per matrix cell; a large size means a width times height array in memory.
        val pixels = IntArray(width * height)

        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                // Cells that are set render black on white, the contrast scanners expect.
                pixels[offset + x] =
                    if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
            }
        }

        // ARGB_8888 matches the packed int colours from Color written by setPixels.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)

        return bitmap
    }
}
