package settings

import app.webbridge.SettingsPage
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.restartComposeDispatcher

@RunWith(RobolectricTestRunner::class)
class LicensesTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    private val shop = ProfileFromTheStart()

    @After
    fun close() = shop.close()

    @Test
    fun theLicencesListShowsTheLibrariesOfTheRawFile() {
        shop.start().openSettings(SettingsPage.Licenses)
        val view = shop.screenView(SettingsPage.Licenses)
        // the libraries are read off the main thread
        shop.waitFor { "Activity" in view.composeTexts() }

        val texts = view.composeTexts()
        // the first row of the raw file: name, version, organisation, licence
        assertTrue(texts.toString(), texts.containsAll(listOf("Activity", "1.9.3", "The Android Open Source Project", "The Apache Software License, Version 2.0")))
    }
}
