package mainscreen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.snowplowanalytics.snowplow.Snowplow
import com.snowplowanalytics.snowplow.event.ScreenView

/**
 * Tracks a screen view, named after the fragment's class, each time a fragment is resumed. The
 * navigation host itself is no screen and is skipped.
 */
class NavigationListener : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        if (f is NavHostFragment) return
        Snowplow.defaultTracker?.track(ScreenView(f.javaClass.simpleName))
    }
}
