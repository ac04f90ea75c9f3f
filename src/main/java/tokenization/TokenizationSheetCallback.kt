/*
 * Acts as a one-argument callback for a tokenization sheet activity, with the branch chosen by
 * kind. Each branch casts value to the type it expects and updates the activity's state holders or
 * its fragments. The failure and success branches report to the registered tokenization, when one
 * exists, before finishing the activity. invoke always returns Unit.
 */
package tokenization

import ch.datatrans.payment.api.tokenization.PCIPTokenizationRegistry
import ch.datatrans.payment.api.tokenization.PCIPTokenizationSuccess
import ch.datatrans.payment.bottomsheet.tokenization.PCIPTokenizationRequestSheetActivity
import ch.datatrans.payment.exception.PCIPTokenizationException
import ch.datatrans.payment.paymentmethods.Card
import com.galaxusapp.R
import app.payment.f9_2
import app.payment.n6_2

class TokenizationSheetCallback(
    val activity: PCIPTokenizationRequestSheetActivity,
    val kind: Int,
) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val a = value as String
                activity.V0.value.t0 = a
                activity.V0.value.S(true)
            }

            1 -> {
                val a = value as Card
                activity.V0.value.Z = a
                activity.V0.value.S(true)
            }

            // A null value skips the cast and passes null straight through to l.
            2 -> if (value != null) {
                val a = value as f9_2
                activity.T0.value.e.l(a)
            } else {
                activity.T0.value.e.l(null)
            }

            3 -> {
                val a = value as PCIPTokenizationException
                // If no tokenization is registered, the call is skipped, but the activity still
                // finishes.
                PCIPTokenizationRegistry.tokenization?.fail(a)
                activity.finish()
            }

            // g() is called only while the fragment manager holds no fragments.
            4 -> if (activity.supportFragmentManager.fragments.isEmpty()) activity.g()
            5 -> {
                val a = value as PCIPTokenizationSuccess
                PCIPTokenizationRegistry.tokenization?.finish(a)
                activity.finish()
            }

            6 -> {
                activity.i()
                activity.S0.value.b.l(true)
                val fragment = n6_2()
                val fragmentManager = activity.supportFragmentManager
                val isEmpty = fragmentManager.fragments.isEmpty()
                fragmentManager.beginTransaction().apply {
                    // Animations and the back-stack entry are added only when a fragment is
                    // already present, so the first fragment is shown without them and Back does
                    // not return to an empty container.
                    when (isEmpty) {
                        false -> {
                            setCustomAnimations(
                                R.anim.dtpl_slide_left_in,
                                R.anim.dtpl_slide_left_out,
                                R.anim.dtpl_slide_right_in,
                                R.anim.dtpl_slide_right_out,
                            )
                            addToBackStack("bottom_sheet")
                        }
                    }
                    replace(R.id.container, fragment)
                    commit()
                }
            }

            7 -> {
                val a = value as Boolean
                activity.h(a)
            }

            else -> activity.S0.value.b.l(value as Boolean?)
        }
        return Unit
    }
}
