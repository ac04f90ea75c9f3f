package gates

import androidx.test.core.app.ApplicationProvider
import app.di.GatesEntryPoint
import app.search.PushFeaturePreferenceKeys
import app.shop.routing.ResumableLambda
import app.shop.routing.ShopEventCollector
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shop.presentation.ShopFragment
import com.galaxusapp.R
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.restartComposeDispatcher
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import settings.clickOn
import settings.composeTexts
import testing.storeShopChoices
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class PushPromoTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()


    private val app = ApplicationProvider.getApplicationContext<DGApplication>()

    @Test
    fun thePromosSkipStoresItsFlagAndReturnsToTheShop() {
        storeShopChoices()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = activity.getNavHostFragment()!!.navController
        val shop = activity.getNavHostFragment()!!.childFragmentManager.primaryNavigationFragment as ShopFragment

        // the shop's state asks for the promo
        runBlocking { ShopEventCollector(shop, 3).emit(ResumableLambda) }
        waitFor { app.getString(R.string.feature_update_push_skip_button) in activity.window.decorView.composeTexts() }
        assertEquals(R.id.galdeLixFragment, navController.currentDestination?.id)

        activity.window.decorView.clickOn(app.getString(R.string.feature_update_push_skip_button))
        waitFor { navController.currentDestination?.id == R.id.shopFragment }

        assertEquals(R.id.shopFragment, navController.currentDestination?.id)
        val dataStore = EntryPointAccessors.fromApplication(app, GatesEntryPoint::class.java).settingsDataStore()
        assertTrue(runBlocking { dataStore.data.first()[PushFeaturePreferenceKeys.pushFeatureEnabled] } == true)
    }
}
