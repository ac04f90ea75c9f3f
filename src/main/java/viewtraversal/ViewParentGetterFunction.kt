/*
 * Wraps ViewParent.getParent as a function object, shared through the companion's single
 * GET_PARENT instance.
 */
package viewtraversal

import android.view.ViewParent

class ViewParentGetterFunction private constructor() : Function1<ViewParent, ViewParent?> {
    override fun invoke(view: ViewParent): ViewParent? {
        return view.getParent()
    }

    companion object {
        val GET_PARENT: ViewParentGetterFunction = ViewParentGetterFunction()
    }
}
