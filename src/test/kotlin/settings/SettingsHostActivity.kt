package settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.galaxusapp.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * Stands for MainActivity (not in the build yet) as the host of the main navigation graph, which
 * opens at [startDestination] with [startArgs].
 */
@AndroidEntryPoint(AppCompatActivity::class)
class SettingsHostActivity : Hilt_SettingsHostActivity() {
    val navHost = NavHostFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        val navController = navHost.navController
        val graph = navController.navInflater.inflate(R.xml.nav_graph_main)
        graph.setStartDestination(intent.getIntExtra("startDestination", 0))
        navController.setGraph(graph, intent.getBundleExtra("startArgs"))
    }
}
