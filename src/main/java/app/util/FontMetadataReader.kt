/*
 * Walks a font's big-endian table directory to find the meta table, scans that table's data maps
 * for an emoji entry, and returns a t6.b_2 over the entry's little-endian data; also maps each
 * AppLanguage to a locale tag.
 */
package app.util

import java.io.IOException
import java.nio.ByteOrder
import java.nio.MappedByteBuffer

internal object FontMetadataReader {
	fun readMetadata(metadataBuffer: MappedByteBuffer): t6.b_2 {
		// Duplicating leaves the caller's buffer position and byte order unchanged; the 4-byte
		// skip passes over the sfnt version.
		val duplicate = metadataBuffer.duplicate().apply {
			order(ByteOrder.BIG_ENDIAN)
			position(position() + 4)
		}
		// The count is read as unsigned 16 bits, and more than 100 tables is rejected.
		val numTables = duplicate.short.toInt() and 0xffff
		if (numTables > 100) {
			throw IOException("Cannot read metadata.")
		}
		duplicate.position(duplicate.position() + 6)
		var offset = -1L
		var offset2 = false
		for (i in 0 until numTables) {
			val tag = duplicate.int
			duplicate.position(duplicate.position() + 4)
			offset = duplicate.int.toLong() and 4294967295L
			duplicate.position(duplicate.position() + 4)
			// 'meta' table tag
			if (1835365473 == tag) {
				offset2 = true
				break
			}
		}
		if (offset2.not()) {
			throw IOException("Cannot read metadata.")
		}
		duplicate.position(duplicate.position() + (offset - duplicate.position()).toInt())
		// Skips the version, flags and reserved fields to reach the data map count.
		duplicate.position(duplicate.position() + 12)
		var mapCount = duplicate.int.toLong() and 4294967295L
		while (mapCount-- > 0L) {
			val id = duplicate.int
			val dataOffset = duplicate.int.toLong() and 4294967295L
			duplicate.int
			// 'Emji' or 'emji' metadata entry
			if (1164798569 == id || 1701669481 == id) {
				// dataOffset is relative to the start of the meta table.
				duplicate.position((dataOffset + offset).toInt())
				return t6.b_2().apply {
					duplicate.order(ByteOrder.LITTLE_ENDIAN)
					val dataOffset2 = duplicate.getInt(duplicate.position())
					// For example, position 200 with a stored 16 gives a = 216, and b is a minus
					// the int stored at a.
					val dataLength = duplicate.position() + dataOffset2
					d = duplicate
					a = dataLength
					b = dataLength - duplicate.getInt(dataLength)
					c = d.getShort(b)
				}
			}
		}
		throw IOException("Cannot read metadata.")
	}

	fun language.AppLanguage.toLocaleTag(): String =
		when (this) {
			language.AppLanguage.SWITZERLAND_GERMAN -> "de-CH"
			language.AppLanguage.US_ENGLISH -> "en-US"
			language.AppLanguage.SWITZERLAND_FRENCH -> "fr-CH"
			language.AppLanguage.SWITZERLAND_ITALIAN -> "it-CH"
			language.AppLanguage.NETHERLANDS_DUTCH -> "nl-NL"
		}
}
