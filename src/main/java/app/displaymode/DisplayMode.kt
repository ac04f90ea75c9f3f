/*
 * Names the three display modes and the fixed number each one is stored as.
 */
package app.displaymode

/** The display mode the user picked; stored by its id under "dark_mode_selection". */
enum class DisplayMode(val id: Int) {
    Light(0),
    Dark(1),
    System(2);

    val value: Int
        get() = id
}
