/*
 * Reads an action's "id" from a JSON tree and rethrows any state, number or null error as w_2. It
 * also reports whether a ContentBlock holds anything to show.
 */
package app.util

import ch.j_2
import content.ContentBlock
import gm.v_2
import gm.w_2

/** @throws JsonParseException if json cannot be parsed to action. */
@Throws(w_2::class)
fun parseAction(v: v_2): j_2 {
    // All three caught failure types are rethrown as w_2 with one message, so callers only need to
    // handle w_2.
    try {
        val id = v.r("id").m()
        return j_2(
            id = id,
        )
    } catch (e: IllegalStateException) {
        throw w_2("Unable to parse json into type Action", e)
    } catch (e: NumberFormatException) {
        throw w_2("Unable to parse json into type Action", e)
    } catch (e: NullPointerException) {
        throw w_2("Unable to parse json into type Action", e)
    }
}

/**
 * True as soon as one text or URL is non-null, even an empty string. A block whose only value is
 * footerText "" counts as having content.
 */
val ContentBlock.hasContent: Boolean
    get() {
        return headerText != null ||
            headerImageUrl != null ||
            footerText != null ||
            items.isNotEmpty()
    }
