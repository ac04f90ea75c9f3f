package app.ui.compose

import com.galaxusapp.R
import app.util.rf_2

data class PageIndicatorState(
    val pages: List<ma.c_2>,
    val currentPage: ma.c_2?
) {
    /**
     * currentIndex is -1 when currentPage is null or not in pages, so the label would then read
     * step 0.
     */
    val currentIndex: Int = pages.indexOf(currentPage)

    fun stepCountLabel(composer: m2.n_2): String? {
        val composerImpl = composer as m2.s_2
        // Only announce a step count when there is more than one page; a single dot gets no label.
        return if (pages.size > 1) {
            composerImpl.a0(2133676244)
            val string = rf_2.b(
                R.string.onboarding_accessibility_stepcount,
                arrayOf<Any>((currentIndex + 1).toString(), pages.size.toString()),
                composerImpl
            )
            composerImpl.q(false)
            string
        } else {
            composerImpl.a0(1719438749)
            composerImpl.q(false)
            null
        }
    }

    override fun toString(): String = "State(pages=$pages, currentPage=$currentPage)"
}
