// Stand-in for the barcode recognition (on-device barcode detection), which can't run here: ZXing's
// decoder (com.google.zxing:core, served) reads the barcode a picture holds; `label` draws an EAN-13
// barcode with ZXing's writer, as a printed label shows it to the camera.
package camera

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.oned.EAN13Writer

object StandInBarcodeRecognizer {

    /** The code of the barcode the picture shows, or null where it shows none. */
    fun decode(picture: Bitmap): String? {
        val pixels = IntArray(picture.width * picture.height)
        picture.getPixels(pixels, 0, picture.width, 0, 0, picture.width, picture.height)
        val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(picture.width, picture.height, pixels)))
        return try {
            MultiFormatReader().decode(bitmap).text
        } catch (e: NotFoundException) {
            null
        }
    }

    /** A picture of the EAN-13 barcode of [code] (13 digits, or 12 and the check digit is added). */
    fun label(code: String): Bitmap {
        val matrix = EAN13Writer().encode(code, BarcodeFormat.EAN_13, 3 * 113, 60)
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
