/*
 * Holds a mutable list of l1_2 items and answers class queries over it: whether any item is
 * assignable to a class, the first item of exactly that class, or all assignable items.
 */
package app.modules

import k0.l1_2
import vo.n_2
import wo.b_2

class ModuleList {

    val items: ArrayList<l1_2>

    constructor(quirks: b_2<l1_2>) {
        items = n_2.f0(quirks)
    }

    constructor(list: List<l1_2>) {
        // Copies the given list, so later changes to the caller's list don't reach items.
        items = ArrayList(list)
    }

    fun containsInstanceOf(type: Class<*>): Boolean {
        for (item in items) {
            if (type.isAssignableFrom(item.javaClass)) {
                return true
            }
        }
        return false
    }

    fun findFirstOfClass(type: Class<*>): l1_2? {
        for (item in items) {
            // Uses exact class equality, unlike the other lookups, so a subclass instance won't
            // match here.
            if (item.javaClass == type) {
                return item
            }
        }
        return null
    }

    fun findAllOfClass(type: Class<*>): ArrayList<l1_2> {
        val result = ArrayList<l1_2>()
        for (item in items) {
            if (type.isAssignableFrom(item.javaClass)) {
                result.add(item)
            }
        }
        return result
    }

    companion object {
        fun simpleNames(modules: ModuleList): String {
            val names = ArrayList<String>()
            for (item in modules.items) {
                names.add(item.javaClass.simpleName)
            }
            return names.joinToString(" | ")
        }
    }
}
