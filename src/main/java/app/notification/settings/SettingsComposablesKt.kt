package app.notification.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.navigation.findNavController
import app.shared.typography.LocalCustomTypography
import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import ch.jalnomex.app.shared.analytics.bindScreen
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import components.AppButton
import layout.LayoutSize
import theme.LocalCustomColors
import ui.SettingsScaffold
import ui.appSwitchColors
import ui.currentWindowSize
import ui.layoutSizeOf

@Composable
private fun SettingsClickableRow(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    AppButton(
        onClick = onClick,
        modifier = modifier,
        content = { Text(text = text) }
    )
}

@Composable
private fun SettingsTitle(modifier: Modifier, text: String) {
    Text(
        text = text,
        modifier = modifier,
        style = LocalCustomTypography.current.mobileCopy,
        color = LocalCustomColors.current.base.content
    )
}

@Composable
fun SettingsTextWithButton(
    modifier: Modifier,
    text: String,
    buttonText: String,
    onButtonClicked: () -> Unit
) {
    val layoutSize = layoutSizeOf(currentWindowSize())
    // The same value is used for the inner padding and for the gap between text and button. For
    // example, 16.dp on Compact gives 16.dp padding and a 16.dp gap.
    val spacing = when (layoutSize) {
        LayoutSize.Compact -> 16.dp
        LayoutSize.Expanded -> 24.dp
    }
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(3))
            .background(LocalCustomColors.current.base.background)
            .padding(spacing)
    ) {
        // Narrow layouts stack text and button, wide ones put them side by side.
        when (layoutSize) {
            LayoutSize.Compact -> Column(verticalArrangement = Arrangement.spacedBy(spacing)) {
                SettingsTitle(Modifier.fillMaxWidth(), text)
                SettingsClickableRow(Modifier.fillMaxWidth(), buttonText, onButtonClicked)
            }
            LayoutSize.Expanded -> Row(
                horizontalArrangement = Arrangement.spacedBy(spacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight lets the text take all leftover width, while the button keeps its
                // natural size at the end of the row.
                SettingsTitle(Modifier.weight(1f), text)
                SettingsClickableRow(text = buttonText, onClick = onButtonClicked)
            }
        }
    }
}

@Composable
fun SettingsSwitchItem(
    title: String,
    body: String,
    enabled: Boolean,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    val disabledOpacity = 0.4f
    val enabledOpacity = 1.0f

    // Disabled items are drawn at 40% opacity. Touch is blocked separately through the
    // toggleable's enabled flag.
    val modifier = Modifier.alpha(if (enabled) enabledOpacity else disabledOpacity)
    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clearAndSetSemantics {
                    contentDescription = title
                    toggleableState = ToggleableState(checked)
                    // Marks the node as disabled so accessibility services announce it that way
                    // when the item is off.
                    if (!enabled) disabled()
                    onClick {
                        onCheckedChange(!checked)
                        true
                    }
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = title, style = LocalCustomTypography.current.mobileCopy)
            // The switch itself has no handler; toggling goes through the toggleable modifier.
            Switch(
                checked = checked,
                onCheckedChange = null,
                modifier = Modifier
                    .toggleable(
                        value = checked,
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = enabled,
                        role = Role.Switch,
                        onValueChange = { onCheckedChange(it) }
                    )
                    .testTag(title),
                colors = appSwitchColors()
            )
        }
        Text(
            text = body,
            modifier = Modifier.padding(end = 80.dp),
            style = LocalCustomTypography.current.mobileSmall.copy(color = LocalCustomColors.current.text.secondary)
        )
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PushSettingsScreen(
    viewModel: SettingsPushViewModel = hiltViewModel()
) {
    val context: Context = LocalContext.current
    val view: View = LocalView.current
    val navController = view.findNavController()
    val onBack: () -> Unit = { navController.popBackStack() }
    val uiState by viewModel.uiState.collectAsState()
    val showCommunitySection by viewModel.showCommunitySection.collectAsState()
    val showDailyOffer by viewModel.showDailyOffer.collectAsState()
    val reply: PermissionState?

    // The notification runtime permission only exists from API 33 on.
    if (Build.VERSION.SDK_INT >= 33) {
        // The user's answer to the system dialog goes straight to the view model through this
        // callback.
        reply = rememberPermissionState("android.permission.POST_NOTIFICATIONS", viewModel::setNotificationPermissionReply)
    } else {
        reply = null
    }

    BackHandler(onBack = onBack)

    LaunchedEffect(uiState.requestNotificationPermission) {
        if (uiState.requestNotificationPermission == true) {
            // Without a runtime permission to ask for (below API 33), the request is answered as
            // granted at once so the view model never waits for a reply.
            if (reply != null) reply.launchPermissionRequest() else viewModel.setNotificationPermissionReply(true)
        }
    }
    // This only runs again when the flag changes. If it stays true, the settings screen is not
    // opened a second time.
    LaunchedEffect(uiState.showNotificationSettings) {
        if (uiState.showNotificationSettings == true) {
            context.startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            )
        }
    }
    // Keyed on the token, so copying the same token twice in a row does not run this again. A null
    // token copies nothing.
    LaunchedEffect(uiState.copiedPushToken) {
        uiState.copiedPushToken?.let { token ->
            context.getSystemService(ClipboardManager::class.java)
                ?.setPrimaryClip(ClipData.newPlainText(null, token))
        }
    }
    val closeScreen = viewModel.closeScreen.value
    // Keyed on the value read during composition, so the effect restarts only when that value
    // changes. Inside, the current value is read again, and the screen pops only when it is true.
    LaunchedEffect(closeScreen) {
        if (viewModel.closeScreen.value) onBack()
    }

    PushSettingsContent(
        checkedPushTopics = viewModel.checkedPushTopics.value,
        onPushTopicCheckChanged = { topic, checked ->
            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
            viewModel.onPushTopicCheckChanged(topic, checked)
        },
        enabled = viewModel.liveShoppingPushesSupported,
        showDailyOffer = showDailyOffer,
        showDutchAuction = viewModel.showDutchAuction,
        showCommunitySection = showCommunitySection,
        isLoggedIn = viewModel.isLoggedIn.value,
        onOpenNotificationSettingsClicked = viewModel::openNotificationSettings,
        onTitleClicked = viewModel::titleClicked,
        onLoginClicked = viewModel::onLoginClicked,
        pushToken = uiState.firebaseToken,
        onCopyPushTokenClicked = viewModel::copyPushToken,
        onBackClicked = onBack
    )
    // Re-check the permission when the user comes back, e.g. from the system settings.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        // Below API 33 there is no permission state, so the elvis reports the permission as
        // granted. On newer versions the current status is pushed on every resume, so a change
        // made in the system settings reaches the view model.
        viewModel.setNotificationPermissionReply(reply?.status?.isGranted ?: true)
    }
    bindScreen(AnalyticsScreen.SettingsPushNotifications)
}

@Composable
fun PushSettingsContent(
    checkedPushTopics: Set<String>,
    onPushTopicCheckChanged: (String, Boolean) -> Unit,
    enabled: Boolean,
    showDailyOffer: Boolean,
    showDutchAuction: Boolean,
    showCommunitySection: Boolean,
    isLoggedIn: Boolean,
    onOpenNotificationSettingsClicked: () -> Unit,
    onTitleClicked: () -> Unit,
    onLoginClicked: () -> Unit,
    pushToken: String?,
    onCopyPushTokenClicked: () -> Unit,
    onBackClicked: () -> Unit
) {
    val context: Context = LocalContext.current

    // The bridge takes its arguments by position, so this order must match its parameter list
    // exactly. Swapping two Booleans or two lambdas would still compile.
    SettingsScaffold(
        topBar = { SettingsTopBar(onBackClicked = onBackClicked) },
        content = {
            PushSettingsBridge(
                onTitleClicked,
                isLoggedIn,
                enabled,
                checkedPushTopics,
                onPushTopicCheckChanged,
                showCommunitySection,
                onLoginClicked,
                showDailyOffer,
                showDutchAuction,
                pushToken,
                onOpenNotificationSettingsClicked,
                onCopyPushTokenClicked
            )
        }
    )
}
