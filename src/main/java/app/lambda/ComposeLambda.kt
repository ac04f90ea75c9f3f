/*
 * Packs many small callbacks into one class: the switchIndex given to the constructor picks one
 * branch of invoke, and each call runs only that branch on its two untyped arguments. Most
 * branches treat p1 as an s_2 and p2 as an Int of flag bits. They ask p1.R whether to run, then
 * either call one settings, theme, spacer, button or text composable, or call p1.U(). Other
 * branches read a SharedPreferences in p1, return a Boolean unchanged, add one to an Int or do
 * nothing. Each caller must pair an index with arguments of the types that its branch casts to.
 */
package app.lambda

import actions.PortalRowContent
import actions.SettingsPortalScreen
import android.content.SharedPreferences
import app.settings.colorScheme.SettingsColorSchemeScreen
import app.settings.colorScheme.systemOption
import app.ui.compose.ImageButton
import app.ui.compose.InsetsSpacer
import app.ui.compose.TitledTextSection
import app.util.AppTheme
import app.callbacks.n_2
import ch.jalnomex.app.settings.featureFlags.SettingsFeatureFlagsScreen
import ch.jalnomex.app.settings.language.LanguageSettingsScreen
import ch.jalnomex.app.settings.language.previewLightLambda
import com.galaxusapp.R
import app.payment.flow.h3_2
import j1.l
import app.dispatch3.m_2
import app.dispatch3.s_2
import o1.c_2
import o1.t0_2
import o1.t1_2
import app.util.qf_2
import app.util.rf_2

/**
 * Two-argument callback whose body is chosen by [switchIndex]: composable bodies that run only
 * when the composer asks for it (otherwise the group is skipped), preference readers and
 * coroutine context folds.
 */
class ComposeLambda(@JvmField val switchIndex: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The casts of held values to function types cannot be checked at runtime because of erasure,
     * so a value of the wrong shape fails only when it is invoked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (switchIndex) {
        // Returns p1 unchanged, typed as Boolean; any other value throws ClassCastException.
        0 -> {
            p1 as Boolean
        }
        // Branches 1 and 2 have the same body: the result of p1.A(p2) is returned as it is.
        1 -> {
            (p1 as yo.h_2).A(p2 as yo.f_2)
        }
        2 -> {
            (p1 as yo.h_2).A(p2 as yo.f_2)
        }
        3 -> {
            // R gets bit 0 of p2 and whether the low two bits differ from 0b10. For p2 = 2 this is
            // (0, false), for p2 = 3 it is (1, true), and for p2 = 0 it is (0, true); every
            // composable branch below uses the same test.
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                SettingsColorSchemeScreen(null, p1, 0)
            } else {
                // When R returns false, only U() runs and this branch calls no composable.
                p1.U()
            }
            Unit
        }
        4 -> {
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                // AppTheme receives systemOption as its content, so the theme and the content are
                // supplied together in one call.
                AppTheme(systemOption, p1, 0b110)
            } else {
                p1.U()
            }
            Unit
        }
        5 -> {
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                // M() returns either a value held by p1 or the m_2.a marker. Only on the marker is
                // a new ComposeLambda(6) built and stored through k0; otherwise the held value is
                // passed on.
                var onToggle = p1.M()
                if (onToggle === m_2.a) {
                    onToggle = ComposeLambda(6)
                    p1.k0(onToggle)
                }
                // The same read-or-create step supplies an empty onBack lambda, and it always runs
                // after the onToggle step.
                var onBack = p1.M()
                if (onBack === m_2.a) {
                    onBack = {}
                    p1.k0(onBack)
                }
                // These unchecked casts rely on the held values being a two-argument function and
                // a no-argument lambda.
                SettingsFeatureFlagsScreen(vo.t_2.a, onToggle as Function2<Any?, Any?, Unit>, onBack as () -> Unit, p1, 0b110110110)
            } else {
                p1.U()
            }
            Unit
        }
        // Ignores both arguments. Branch 5 passes this branch as its toggle callback, so a toggle
        // does nothing here.
        6 -> {
            Unit
        }
        7 -> {
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                // The title and description are resolved from string resources through rf_2.c,
                // which also takes p1.
                TitledTextSection(null, rf_2.c(p1, R.string.app_update_title), null, null, 0f, rf_2.c(p1, R.string.app_update_description), p1, 0, 0b11101)
            } else {
                p1.U()
            }
            Unit
        }
        8 -> {
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                // The painter is loaded from ic_app_update through qf_2.b and passed as the first
                // argument of l.c.
                l.c(qf_2.b(R.drawable.ic_app_update, p1, 0b110), null, null, a4.h_2.c, 0f, null, p1, 24632, 108)
            } else {
                p1.U()
            }
            Unit
        }
        9 -> {
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                LanguageSettingsScreen(null, p1, 0)
            } else {
                p1.U()
            }
            Unit
        }
        10 -> {
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                // This branch has the same shape as branch 4 but supplies previewLightLambda as
                // the themed content.
                AppTheme(previewLightLambda, p1, 0b110)
            } else {
                p1.U()
            }
            Unit
        }
        11 -> {
            // Returns the stored count, or 0 if the key is absent; p2 is not read.
            p1 as SharedPreferences
            p1.getInt("appOpens",0)
        }
        // p2 must be a non-null String, because the as-cast throws on null, but its text is never
        // used. takeIf only gates on contains, so the result is null when the key is absent and
        // the stored Boolean otherwise.
        12 -> {
            p1 as SharedPreferences
            (p2 as String).takeIf { p1.contains("onboardingSurveyShouldBeShown") }
                ?.let { p1.getBoolean("onboardingSurveyShouldBeShown", false) }
        }
        // As in branch 12: null means no value is stored, which stays distinct from a stored 0.
        13 -> {
            p1 as SharedPreferences
            (p2 as String).takeIf { p1.contains("debugOnboardingSurveyChanceInPercent") }
                ?.let { p1.getInt("debugOnboardingSurveyChanceInPercent", 0) }
        }
        14 -> {
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                SettingsPortalScreen(null, p1, 0)
            } else {
                p1.U()
            }
            Unit
        }
        15 -> {
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                // PortalRowContent is wrapped in AppTheme, in the same way as the content in
                // branches 4 and 10.
                AppTheme(PortalRowContent, p1, 0b110)
            } else {
                p1.U()
            }
            Unit
        }
        // Adds one to the Int in p1; Int.MAX_VALUE wraps to Int.MIN_VALUE.
        16 -> {
            ((p1 as Int)) + 1
        }
        17 -> {
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                t1_2.x
                // The modifier depends on a value that is read through o1.b_2.e(p1), so it is
                // built again on each run of this branch.
                val modifier = c_2.x(n_2.a, t0_2(o1.b_2.e(p1).m, 16))
                InsetsSpacer(modifier, p1, 0)
            } else {
                p1.U()
            }
            Unit
        }
        18 -> {
            // Branches 18, 27 and 28 call no composable; they only call U() when R returns false.
            if (!(p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                p1.U()
            }
            Unit
        }
        19 -> {
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                // Branches 19, 21, 22, 24 and else share this body: a close icon whose content
                // description is the back string.
                val painter = qf_2.b(R.drawable.ic_close, p1, 0b110)
                val contentDescription = rf_2.c(p1, R.string.back)
                // The click lambda goes through the same M()/k0 step, so a stored lambda is reused
                // instead of creating a new one.
                var onClick = p1.M()
                if (onClick === m_2.a) {
                    onClick = {}
                    p1.k0(onClick)
                }
                ImageButton(null, painter, contentDescription, onClick as () -> Unit, null, p1, 3136, 17)
            } else {
                p1.U()
            }
            Unit
        }
        20 -> {
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                // Branches 20, 23, 25 and 26 differ only in the label passed to h3_2.b; all the
                // other arguments are the same.
                h3_2.b("trailing icon", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, p1, 0b110, 0, 262142)
            } else {
                p1.U()
            }
            Unit
        }
        21 -> {
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                val painter = qf_2.b(R.drawable.ic_close, p1, 0b110)
                val contentDescription = rf_2.c(p1, R.string.back)
                var onClick = p1.M()
                if (onClick === m_2.a) {
                    onClick = {}
                    p1.k0(onClick)
                }
                ImageButton(null, painter, contentDescription, onClick as () -> Unit, null, p1, 3136, 17)
            } else {
                p1.U()
            }
            Unit
        }
        22 -> {
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                val painter = qf_2.b(R.drawable.ic_close, p1, 0b110)
                val contentDescription = rf_2.c(p1, R.string.back)
                var onClick = p1.M()
                if (onClick === m_2.a) {
                    onClick = {}
                    p1.k0(onClick)
                }
                ImageButton(null, painter, contentDescription, onClick as () -> Unit, null, p1, 3136, 17)
            } else {
                p1.U()
            }
            Unit
        }
        23 -> {
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                h3_2.b("leading and trailing icons", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, p1, 0b110, 0, 262142)
            } else {
                p1.U()
            }
            Unit
        }
        24 -> {
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                val painter = qf_2.b(R.drawable.ic_close, p1, 0b110)
                val contentDescription = rf_2.c(p1, R.string.back)
                var onClick = p1.M()
                if (onClick === m_2.a) {
                    onClick = {}
                    p1.k0(onClick)
                }
                ImageButton(null, painter, contentDescription, onClick as () -> Unit, null, p1, 3136, 17)
            } else {
                p1.U()
            }
            Unit
        }
        25 -> {
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                h3_2.b("no icons at all", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, p1, 0b110, 0, 262142)
            } else {
                p1.U()
            }
            Unit
        }
        26 -> {
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                h3_2.b("with divider at the bottom", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, p1, 0b110, 0, 262142)
            } else {
                p1.U()
            }
            Unit
        }
        27 -> {
            if (!(p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                p1.U()
            }
            Unit
        }
        28 -> {
            if (!(p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                p1.U()
            }
            Unit
        }
        else -> {
            // Any index outside 0 to 28, including a negative one, runs this branch.
            if ((p1 as s_2).R((p2 as Int) and 0b1, p2 and 0b11 != 0b10)) {
                val painter = qf_2.b(R.drawable.ic_close, p1, 0b110)
                val contentDescription = rf_2.c(p1, R.string.back)
                var onClick = p1.M()
                if (onClick === m_2.a) {
                    onClick = {}
                    p1.k0(onClick)
                }
                ImageButton(null, painter, contentDescription, onClick as () -> Unit, null, p1, 3136, 17)
            } else {
                p1.U()
            }
            Unit
        }
    }
}
