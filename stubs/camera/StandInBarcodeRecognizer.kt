// Stand-in for the barcode recognition (on-device barcode detection), which can't run here: it reads an
// EAN-13 barcode from the middle row of a picture (dark bars on a light ground, upright); `label` draws
// such a barcode, as a printed label shows it to the camera. A served decoder (com.google.zxing:core,
// MultiFormatReader/EAN13Writer) can take its place once it is in the build.
package camera

import android.graphics.Bitmap
import android.graphics.Color

object StandInBarcodeRecognizer {
    private val L = listOf("0001101", "0011001", "0010011", "0111101", "0100011", "0110001", "0101111", "0111011", "0110111", "0001011")
    private val G = L.map { code -> code.map { if (it == '0') '1' else '0' }.reversed().joinToString("") }
    private val R = L.map { code -> code.map { if (it == '0') '1' else '0' }.joinToString("") }
    private val PARITY = listOf("LLLLLL", "LLGLGG", "LLGGLG", "LLGGGL", "LGLLGG", "LGGLLG", "LGGGLL", "LGLGLG", "LGLGGL", "LGGLGL")
    private const val MODULE = 3
    private const val QUIET = 11

    /** The EAN-13 code the picture shows, or null where it shows none. */
    fun decode(picture: Bitmap): String? {
        val y = picture.height / 2
        val row = (0 until picture.width).map { x ->
            val c = picture.getPixel(x, y)
            (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000 < 128
        }
        val start = row.indexOf(true)
        val end = row.lastIndexOf(true)
        if (start < 0) return null
        val module = (end - start + 1) / 95.0
        if (module < 1) return null
        val bits = (0 until 95).joinToString("") { i -> if (row[(start + (i + 0.5) * module).toInt()]) "1" else "0" }
        if (bits.substring(0, 3) != "101" || bits.substring(45, 50) != "01010" || bits.substring(92) != "101") return null
        val parity = StringBuilder()
        val digits = StringBuilder()
        for (i in 0 until 6) {
            val code = bits.substring(3 + i * 7, 10 + i * 7)
            when {
                code in L -> { digits.append(L.indexOf(code)); parity.append('L') }
                code in G -> { digits.append(G.indexOf(code)); parity.append('G') }
                else -> return null
            }
        }
        for (i in 0 until 6) {
            val digit = R.indexOf(bits.substring(50 + i * 7, 57 + i * 7))
            if (digit < 0) return null
            digits.append(digit)
        }
        val first = PARITY.indexOf(parity.toString())
        if (first < 0) return null
        val code = "$first$digits"
        return code.takeIf { checkDigit(it.substring(0, 12)) == it[12].digitToInt() }
    }

    /** A picture of the EAN-13 barcode of [code] (13 digits, or 12 and the check digit is added). */
    fun label(code: String): Bitmap {
        val full = if (code.length == 12) code + checkDigit(code) else code
        val d = full.map { it.digitToInt() }
        val parity = PARITY[d[0]]
        val bits = StringBuilder("101")
        for (i in 1..6) bits.append(if (parity[i - 1] == 'L') L[d[i]] else G[d[i]])
        bits.append("01010")
        for (i in 7..12) bits.append(R[d[i]])
        bits.append("101")
        val width = (95 + 2 * QUIET) * MODULE
        val height = 60
        val pixels = IntArray(width * height) { i ->
            val module = (i % width) / MODULE - QUIET
            if (module in 0 until 95 && bits[module] == '1') Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    private fun checkDigit(twelve: String): Int {
        val sum = twelve.mapIndexed { i, c -> c.digitToInt() * if (i % 2 == 0) 1 else 3 }.sum()
        return (10 - sum % 10) % 10
    }
}
