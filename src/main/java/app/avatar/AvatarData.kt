/*
 * Pairs an avatar bitmap with an optional color string that may be null.
 */
package app.avatar

import android.graphics.Bitmap

data class AvatarData(
    val bitmap: Bitmap,
    val color: String?
)
