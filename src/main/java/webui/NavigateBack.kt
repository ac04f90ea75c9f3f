/*
 * Pops one entry off the fragment's navigation back stack; the Boolean from popBackStack is
 * dropped.
 */
package webui

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/** Leaves the screen for the one below it in the navigation. */
fun Fragment.navigateBack() {
    findNavController().popBackStack()
}
