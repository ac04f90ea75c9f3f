package ch.jalnomex.app.shop.presentation.visual_search

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import com.galaxusapp.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the app's main navigation graph as MainActivity does (MainActivity is not in the build
 * yet), starting at the shop.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class VisualSearchHostActivity : Hilt_VisualSearchHostActivity() {
    lateinit var navHost: NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FragmentContainerView(this).apply { id = R.id.nav_host_fragment })
        navHost = NavHostFragment.create(R.xml.nav_graph_main)
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, navHost).setPrimaryNavigationFragment(navHost).commitNow()
    }
}
