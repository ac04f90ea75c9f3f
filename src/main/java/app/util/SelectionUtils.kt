/*
 * Computes text selection positions for selectable paragraphs and parses user info from JSON.
 * createSelectionPair resolves both ends through getSelectionOffset, which maps a paragraph
 * boundary through OffsetMapper and takes one half of the packed result. adjustSelectionOffset
 * chooses between keeping the probe, snapping to the handle offset and using the full selectionAt
 * result. updateSelectionOffset rebuilds a Selection at a new offset. parseUserInfo reads four
 * optional string fields and keeps every other non-reserved key as an extra property.
 */
package app.util

import androidx.datastore.preferences.protobuf.SelectableInfo
import e0.SelectionInfo
import app.ui3.CrossStatus
import app.ui3.OffsetMapper
import app.ui3.Selection
import app.ui3.SelectionPair
import gm.JsonObject
import gm.JsonParseException
import n4.TextLayout
import zd.UserInfo

fun SelectionInfo.createSelectionPair(offsetMapping: OffsetMapper): SelectionPair {
    // The cross status is read once, and the same flag is used for both ends.
    val isCursorCrossed = this@createSelectionPair.crossStatus() == CrossStatus.CROSSED
    val selectionStart = getSelectionOffset(
        paragraph = paragraph as SelectableInfo,
        isCrossed = isCursorCrossed,
        isEnd = false,
        offsetMapping = offsetMapping
    )
    val selectionEnd = getSelectionOffset(
        paragraph = paragraph as SelectableInfo,
        isCrossed = isCursorCrossed,
        isEnd = true,
        offsetMapping = offsetMapping
    )
    return SelectionPair(
        start = selectionStart,
        end = selectionEnd,
        isCursorCrossed = isCursorCrossed
    )
}

fun SelectionInfo.adjustSelectionOffset(para: SelectableInfo, initialProbe: Selection): Selection {
    val paraStart = para.start
    val paraEnd = para.end

    // A start handle uses the paragraph end and any other handle uses the start. otherOffset below
    // takes the opposite boundary.
    val handleOffset = if (isStartHandle) paraEnd else paraStart

    val layout = para.layout as TextLayout
    val lastOffset = para.lastOffset

    // Both lazies compute at most once and only on the paths that read them. NONE drops locking,
    // so they must be read on one thread.
    val handleLine = lazy(LazyThreadSafetyMode.NONE) {
        layout.lineFor(handleOffset)
    }

    val otherOffset = if (isStartHandle) paraStart else paraEnd
    val finalSelection = lazy(LazyThreadSafetyMode.NONE) {
        para.selectionAt(
            handleOffset = handleOffset,
            otherOffset = otherOffset,
            selectionInfo = this@adjustSelectionOffset,
            handleLine = handleLine
        )
    }

    // Only a probe whose kind is 1 goes through the checks below; any other kind gets the full
    // selection.
    if (1L != initialProbe.kind) return finalSelection.value
    // A handle already at lastOffset keeps the probe. A handle on a different line from lastOffset
    // gets the full selection.
    if (handleOffset == lastOffset) return initialProbe
    val lastLine = layout.multiParagraph.lineFor(lastOffset)
    if (handleLine.value != lastLine) return finalSelection.value

    val handleOffsetFromProbe = initialProbe.offset
    // the range is packed with its start in the high and its end in the low 32 bits
    val handleRange = layout.rangeOf(handleOffsetFromProbe)
    // For example, start 3 and end 7 give NOT_CROSSED, start 7 and end 3 give CROSSED, and equal
    // offsets give COLLAPSED.
    val crossStatus = when {
        paraStart < paraEnd -> CrossStatus.NOT_CROSSED
        paraStart > paraEnd -> CrossStatus.CROSSED
        else -> CrossStatus.COLLAPSED
    }
    val cursorCrossed = crossStatus == CrossStatus.CROSSED
    // xor picks the direction. For a start handle on an uncrossed paragraph the test is
    // handleOffset < lastOffset, and crossing flips it to >.
    val isBeforeLastOffset = if (isStartHandle xor cursorCrossed) {
        handleOffset < lastOffset
    } else {
        handleOffset > lastOffset
    }

    // When lastOffset is -1, or the handle lies strictly before it, the full selection is kept
    // only if the probe offset equals the start or end of handleRange. Every other case snaps to
    // selectionAt(handleOffset).
    if (lastOffset == -1 || handleOffset != lastOffset && isBeforeLastOffset) {
        if (handleOffsetFromProbe != (handleRange shr 32).toInt() &&
            handleOffsetFromProbe != (handleRange and 0xffffffffL).toInt()
        ) {
            return para.selectionAt(handleOffset)
        }
        return finalSelection.value
    }
    return para.selectionAt(handleOffset)
}

fun getSelectionOffset(
    paragraph: SelectableInfo,
    isCrossed: Boolean,
    isEnd: Boolean,
    offsetMapping: OffsetMapper
): Selection {
    val sourceOffset = if (isEnd) {
        paragraph.end
    } else {
        paragraph.start
    }
    val cursor = offsetMapping.map(sourceOffset, paragraph)
    // An uncrossed start takes the low 32 bits and an uncrossed end takes the high 32 bits;
    // crossing swaps the two.
    val offset = if (isCrossed xor isEnd) {
        cursor shr 32
    } else {
        cursor and 4_294_967_295
    }

    return paragraph.selectionAt(offset.toInt())
}

fun updateSelectionOffset(
    probe: Selection,
    para: SelectableInfo,
    offset: Int
): Selection {
    // The direction is recomputed at the new offset, while the probe's kind carries over
    // unchanged.
    val directionAtHandle = (para.layout as TextLayout).directionAt(offset)
    return Selection(
        directionAtHandle,
        offset = offset,
        kind = probe.kind
    )
}

public fun parseUserInfo(json: JsonObject): UserInfo {
    try {
        var anonymousId: String? = null
        // An absent key leaves its field null. Any IllegalStateException, NumberFormatException or
        // NullPointerException from these reads is rethrown below as JsonParseException.
        json.get("anonymous_id")?.let {
            it.asString.let { value ->
                anonymousId = value
            }
        }

        var id: String? = null
        json.get("id")?.let {
            it.asString.let { value ->
                id = value
            }
        }

        var name: String? = null
        json.get("name")?.let {
            it.asString.let { value ->
                name = value
            }
        }

        var email: String? = null
        json.get("email")?.let {
            it.asString.let { value ->
                email = value
            }
        }

        val additionalProperties = mutableMapOf<String, Any?>()
        // Every key not in RESERVED_PROPERTIES is kept with its raw JSON value, unconverted.
        for (entry in json.entrySet()) {
            if (entry.key !in UserInfo.RESERVED_PROPERTIES) {
                additionalProperties[entry.key] = entry.value
            }
        }

        return UserInfo(
            anonymousId,
            id,
            name,
            email,
            additionalProperties,
        )
    } catch (e: IllegalStateException) {
        // Only these three exception types are wrapped; any other exception passes through
        // unchanged.
        throw JsonParseException("Unable to parse json into type UserInfo", e)
    } catch (e: NumberFormatException) {
        throw JsonParseException("Unable to parse json into type UserInfo", e)
    } catch (e: NullPointerException) {
        throw JsonParseException("Unable to parse json into type UserInfo", e)
    }
}
