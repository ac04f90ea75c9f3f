/*
 * Finds the NavController that owns a fragment and parses user data from JSON. findNavController
 * climbs the parent chain, then falls back to the fragment's view and then its dialog window; if
 * none of these yields a controller, it throws IllegalStateException. parseUserData reads four
 * optional string fields and gathers every other key into an additional map.
 */
package app.core4

import gm.JsonObject
import gm.JsonParseException
import i7.NavController
import app.dispatch4.NavHost
import app.util.findNavigationView
import w6.DialogFragment
import w6.Fragment
import zg.UserInfo

/**
 * Walks from a fragment outward to its NavController.
 */
object NavControllers {

    fun findNavController(fragment: Fragment): NavController {
        var current: Fragment? = fragment

        // At each level the fragment itself is checked, then its primary navigation fragment,
        // before moving to the parent; the first NavHost found wins.
        while (current != null) {
            if (current is NavHost) {
                return current.navController
            }

            val primaryNavigationFragment = current.h().y

            if (primaryNavigationFragment is NavHost) {
                return primaryNavigationFragment.navController
            }

            current = current.getParentFragment()
        }

        // The fallbacks use the starting fragment, not the last ancestor visited; the dialog's
        // decor view is tried only when getView() returns null.
        val view = fragment.getView()

        if (view != null) {
            return view.findNavigationView()
        }

        val dialogFragment = fragment as? DialogFragment

        val dialogView = dialogFragment?.dialog?.window?.decorView

        if (dialogView != null) {
            return dialogView.findNavigationView()
        }

        throw IllegalStateException("Fragment $fragment does not have a NavController set")
    }

    fun parseUserData(v: JsonObject): UserInfo {
        fun fromJson(v: JsonObject): UserInfo {
            try {
                val id = v.r("id")?.m()
                val name = v.r("name")?.m()
                val email = v.r("email")?.m()
                val anonymousId = v.r("anonymous_id")?.m()
                val additional = LinkedHashMap<String, Any?>()
                // Every key not listed in UserInfo.RESERVED_PROPERTIES is copied with its raw
                // value, in the object's own entry order.
                for (entry in v.a.entries) {
                    if (entry.key !in UserInfo.RESERVED_PROPERTIES) {
                        additional[entry.key] = entry.value
                    }
                }
                return UserInfo(
                    id = id,
                    nameValue = name,
                    email = email,
                    anonymousId = anonymousId,
                    additional = additional,
                )
            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Usr", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Usr", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Usr", e)
            }
        }
        return fromJson(
            v = v,
        )
    }
}
