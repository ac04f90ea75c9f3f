/*
 * Holds an avatar's relative URL and an optional background color hex code.
 */
package avatar

data class Avatar(
    val relativeUrl: String,
    val backgroundColorHexCode: String?
)
