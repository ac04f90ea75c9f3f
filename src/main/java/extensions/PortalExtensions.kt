/*
 * Maps each Region to the string and flag resources the portal picker draws; visiblePortals
 * returns the given list as it is, order and duplicates included.
 */
package extensions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.portal.config.Region
import com.galaxusapp.R

/** The portal's country as the picker names it. */
@get:StringRes
val Region.titleRes: Int
    get() = when (this) {
        // No else branch: a new Region constant stops the build here until it has a title, and in
        // iconRes below until it has a flag.
        Region.GALAXUS_CH -> R.string.portal_title_ch
        Region.GALAXUS_DE -> R.string.portal_title_de
        Region.GALAXUS_AT -> R.string.portal_title_at
        Region.GALAXUS_FR -> R.string.portal_title_fr
        Region.GALAXUS_IT -> R.string.portal_title_it
        Region.GALAXUS_NL -> R.string.portal_title_nl
        Region.GALAXUS_BE -> R.string.portal_title_be
    }

/** The portal's country flag. */
@get:DrawableRes
val Region.iconRes: Int
    get() = when (this) {
        // Each flag is picked by the same constant as its title, so a portal's title and flag stay
        // paired.
        Region.GALAXUS_CH -> R.drawable.ic_flag_ch
        Region.GALAXUS_DE -> R.drawable.ic_flag_de
        Region.GALAXUS_AT -> R.drawable.ic_flag_at
        Region.GALAXUS_FR -> R.drawable.ic_flag_fr
        Region.GALAXUS_IT -> R.drawable.ic_flag_it
        Region.GALAXUS_NL -> R.drawable.ic_flag_nl
        Region.GALAXUS_BE -> R.drawable.ic_flag_be
    }

/**
 * The portals the picker lists, in the order given. The tree names no portal that is hidden from
 * the picker, so every available portal is listed.
 */
fun visiblePortals(availablePortals: List<Region>): List<Region> = availablePortals
