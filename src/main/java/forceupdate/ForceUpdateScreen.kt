/*
 * Shows a full-screen "update required" page whose button opens this app's store listing.
 * ShowForceUpdate passes openGooglePlay, bound to the composition's Context, and the caller's back
 * callback to showForceUpdateContent, then binds the ForceUpdate analytics screen. The content
 * hands RenderPanel the three top-level lambdas: an empty-titled top bar, a footer, and a body
 * with centred headline and subline above the update button.
 */
package forceupdate

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.util.TopBar
import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import ch.jalnomex.app.shared.analytics.AnalyticsEvent.Companion.BindScreen
import com.galaxusapp.R

// The navigation icon was a cached lambda of a hub class (ComposeLambda) whose kind the call
// doesn't name: the bar has none here.
val topBarLambda: @Composable () -> Unit = {
    TopBar("", {}, {})
}

val bottomBarLambda: @Composable () -> Unit =
    { FooterComponent() }

// A cached lambda of a hub class (DisplaySettingsComposables) whose kind the call doesn't name;
// nothing shows it.
val snackbarLambda: @Composable () -> Unit =
    { }

@Composable
fun ShowForceUpdate(onBackPressed: () -> Unit) {
    val context = LocalContext.current

    // The bound reference fixes this composition's Context as the receiver, so the content can
    // trigger the store link without holding a Context itself.
    showForceUpdateContent(
        onUpdateButtonClick = context::openGooglePlay,
        onBackClicked = onBackPressed
    )

    BindScreen(AnalyticsScreen.ForceUpdate, null)
}

fun Context.openGooglePlay() {
    val store = "market://details?id=$packageName"
    // Only ActivityNotFoundException is caught, so a device with no app for the link just stays on
    // this screen, while any other exception still propagates.
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(store))
        startActivity(intent)
    } catch (ignored: ActivityNotFoundException) {
        // No store app available to handle the link.
    }
}

@Composable
fun showForceUpdateContent(
    onUpdateButtonClick: () -> Unit,
    onBackClicked: () -> Unit
) {
    val context = LocalContext.current

    // Back presses go only to onBackClicked while this is composed, so leaving the screen is up to
    // the caller.
    BackHandler(onBack = { onBackClicked() })

    RenderPanel(
        onSwipe = topBarLambda,
        buttonBar = bottomBarLambda,
        snackbar = {
            Column(modifier = Modifier.fillMaxSize()) {
                // This column and the empty one below both have weight 1, so the height left after
                // the button is split evenly: the text block is centred in the upper half and the
                // button sits at the bottom.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(Space.medium),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        forceRestart()
                        text(
                            stringResource(R.string.force_update_headline),
                            typography = TextStyle.ScreenTitle,
                            alignment = TextAlign.Center
                        )
                        text(
                            stringResource(R.string.force_update_subline),
                            alignment = TextAlign.Center,
                            modifier = Modifier.padding(Space.small)
                        )
                    }
                }
                Column(modifier = Modifier.weight(1f)) { }
                button(
                    onUpdateButtonClick,
                    Translation.ErrorScreenUpdateAppButton.text(),
                    showProgress = false
                )
            }
        }
    )
}
