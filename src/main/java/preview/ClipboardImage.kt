package preview

import android.graphics.Bitmap

/** The image behind the last image URL on the clipboard, and the id of that clipboard entry. */
data class ClipboardImage(val bitmap: Bitmap, val id: String)
