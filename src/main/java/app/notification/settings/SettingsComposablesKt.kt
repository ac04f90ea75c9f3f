/*
 * Builds the push-notification settings screen in Jetpack Compose. PushSettingsScreen collects
 * state from SettingsPushViewModel, handles the runtime notification-permission request and the
 * jump to the system notification settings, and passes plain values and callbacks down to
 * PushSettingsContent. PushSettingsContent lays out one switch per NotificationTopic through
 * PushToggle and SettingsSwitchItem. Every switch change plays a haptic tick and then reports the
 * topic and its requested value back to the view model. While the permission is missing, all
 * controls are disabled and SettingsTextWithButton offers the way to the system settings; every
 * topic except the daily offer also needs a login.
 */
package app.notification.settings

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.View
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.navigation.findNavController
import app.notifications.NotificationTopic
import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import ch.jalnomex.app.shared.analytics.AnalyticsEvent.Companion.BindScreen
import com.galaxusapp.R

// The narrow (phone) and wide layouts of the settings rows; wide from 600dp of window width.
private enum class LayoutSize { Compact, Expanded }

/**
 * Despite its name, this is a filled Material Button with a text label. The modifier defaults to
 * empty, so in the wide layout the button takes its natural width.
 */
@Composable
private fun SettingsClickableRow(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    Button(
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
        style = MaterialTheme.typography.bodyLarge,
        color = MaterialTheme.colorScheme.onSurface
    )
}

/**
 * Draws a rounded, tinted card that pairs a message with one action button. The arrangement is
 * chosen from the current screen width.
 */
@Composable
fun SettingsTextWithButton(
    modifier: Modifier,
    text: String,
    buttonText: String,
    onButtonClicked: () -> Unit
) {
    // Reading LocalConfiguration makes this recompose when the configuration changes. For example,
    // 411dp gives Compact with 16dp spacing, and 800dp gives Expanded with 24dp.
    val layoutSize = if (LocalConfiguration.current.screenWidthDp < 600) LayoutSize.Compact else LayoutSize.Expanded
    val spacing = when (layoutSize) {
        LayoutSize.Compact -> 16.dp
        LayoutSize.Expanded -> 24.dp
    }
    // The same spacing serves as the inner padding and as the gap between text and button. The Int
    // argument of RoundedCornerShape is a percentage, so the corner radius scales with the card's
    // size.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(3))
            .background(MaterialTheme.colorScheme.surfaceVariant)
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
                // The weight lets the text take whatever width the button leaves over. Long text
                // then wraps instead of pushing the button out of the row.
                SettingsTitle(Modifier.weight(1f), text)
                SettingsClickableRow(text = buttonText, onClick = onButtonClicked)
            }
        }
    }
}

/**
 * A title row with a switch above smaller body text. State is hoisted: the item shows `checked`
 * and only reports the requested new value through onCheckedChange. It never flips itself.
 */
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

    // The alpha dims the title, the switch and the body together to 40% when disabled. It is only
    // visual; blocking the input is done by the semantics and the toggleable below.
    val modifier = Modifier.alpha(if (enabled) enabledOpacity else disabledOpacity)
    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clearAndSetSemantics {
                    contentDescription = title
                    toggleableState = ToggleableState(checked)
                    if (!enabled) disabled()
                    onClick {
                        onCheckedChange(!checked)
                        true
                    }
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This text is visible only; its semantics are replaced by the row's.
            Text(text = title, style = MaterialTheme.typography.bodyLarge)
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
                colors = SwitchDefaults.colors()
            )
        }
        // The 80dp end padding keeps the body text's right edge well in from the row's end.
        Text(
            text = body,
            modifier = Modifier.padding(end = 80.dp),
            style = MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.onSurfaceVariant)
        )
    }
}

/**
 * The stateful entry point. The nav controller comes from the hosting View, so the composable must
 * sit inside a View that Navigation's findNavController can resolve, or that call throws.
 */
@Composable
fun PushSettingsScreen(
    viewModel: SettingsPushViewModel
) {
    val context: Context = LocalContext.current
    val view: View = LocalView.current
    val navController = view.findNavController()
    val onBack: () -> Unit = { navController.popBackStack() }
    // Each collected flow recomposes the screen when it emits.
    val uiState by viewModel.uiState.collectAsState()
    val showDutchAuction by viewModel.showDutchAuction.collectAsState()
    val isLoggedIn by viewModel.isLoggedIn.collectAsState()
    // Assigned exactly once in either branch below. Null means the platform has no runtime
    // notification permission to ask for.
    val reply: (() -> Unit)?

    // The notification runtime permission only exists from API 33 on.
    if (Build.VERSION.SDK_INT >= 33) {
        // A remembered launcher is normally called unconditionally. Here the condition is the SDK
        // level, which never changes within a process, so the call order stays stable across
        // recompositions. The granted boolean goes straight to setNotificationPermissionReply.
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), viewModel::setNotificationPermissionReply)
        reply = { launcher.launch("android.permission.POST_NOTIFICATIONS") }
    } else {
        reply = null
    }

    BackHandler(onBack = onBack)

    // Keyed on the flag, so the request fires when the flag turns true. If the flag stays true
    // after the reply, there is no second request until it goes false and true again. Below API
    // 33, the reply "granted" is reported at once.
    LaunchedEffect(uiState.showNotificationPermissionDialog) {
        if (uiState.showNotificationPermissionDialog) {
            if (reply != null) reply() else viewModel.setNotificationPermissionReply(true)
        }
    }
    // Same keyed pattern: each change of the flag to true opens this app's page in the system
    // notification settings, with the package name passed as the extra.
    LaunchedEffect(uiState.openNotificationSettings) {
        if (uiState.openNotificationSettings) {
            context.startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            )
        }
    }
    // The value is read during composition and used as the effect key. The effect re-reads it and
    // pops the screen when it is true.
    val closeScreen = viewModel.closeScreen.value
    LaunchedEffect(closeScreen) {
        if (viewModel.closeScreen.value) onBack()
    }

    // Each switch change plays a haptic tick before it is forwarded, for unchecking as well as
    // checking. The whole list is enabled exactly when the view model is not showing the
    // permission banner.
    PushSettingsContent(
        checkedPushTopics = viewModel.checkedPushTopics.value,
        onPushTopicCheckChanged = { topic, checked ->
            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
            viewModel.onPushTopicCheckChanged(topic, checked)
        },
        enabled = !viewModel.showPermissionBanner.value,
        showDailyOffer = viewModel.liveShoppingPushesSupported,
        showDutchAuction = showDutchAuction,
        showCommunitySection = viewModel.showCommunitySection,
        isLoggedIn = isLoggedIn,
        onOpenNotificationSettingsClicked = viewModel::openNotificationSettings,
        onTitleClicked = viewModel::titleClicked,
        onLoginClicked = viewModel::onLoginClicked,
        pushToken = uiState.firebaseToken,
        onCopyPushTokenClicked = viewModel::copyPushToken,
        onBackClicked = onBack
    )
    // Re-check the permission when the user comes back, e.g. from the system settings.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        // Runs on every resume, including the first one. On API 33 and later, the real grant state
        // is checked. For example, a user who denied the request and then allowed notifications in
        // the system settings reports true on return. Below API 33, it reports true.
        viewModel.setNotificationPermissionReply(
            reply?.let { ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED } ?: true
        )
    }
    BindScreen(AnalyticsScreen.SettingsPushNotifications)
}

/**
 * A stateless layout: everything arrives as parameters. When `enabled` is false, the topic
 * switches and the login button are disabled.
 */
@Composable
fun PushSettingsContent(
    checkedPushTopics: Set<NotificationTopic>,
    onPushTopicCheckChanged: (NotificationTopic, Boolean) -> Unit,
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
    // The body is the column that PushSettingsContent.java composes. Toggles other than the
    // daily offer also need a login; all are off while push is not allowed.
    Scaffold(
        topBar = { SettingsTopBar(onBackClicked = onBackClicked) },
        content = { contentPadding ->
            Column(
                modifier = Modifier
                    .padding(contentPadding)
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // The title is clickable with no indication, so taps give no ripple. The
                // interaction source is remembered so it survives recomposition.
                Text(
                    text = stringResource(R.string.app_settings_push_title),
                    modifier = Modifier
                        .padding(bottom = 32.dp)
                        .clickable(remember { MutableInteractionSource() }, null, onClick = onTitleClicked),
                    style = MaterialTheme.typography.headlineMedium
                )
                // The settings hint animates in while push is not allowed.
                AnimatedVisibility(visible = !enabled) {
                    SettingsTextWithButton(
                        Modifier.padding(bottom = 32.dp),
                        stringResource(R.string.app_push_settings_push_systempermission),
                        stringResource(R.string.app_push_settings_push_systempermission_button),
                        onOpenNotificationSettingsClicked
                    )
                }
                // The daily offer maps to NotificationTopic.Initial and gets the plain `enabled`
                // rather than loggedInEnabled. That makes it the only switch usable while logged
                // out.
                if (showDailyOffer) {
                    PushToggle(R.string.app_push_settings_tagesangebot_title, R.string.app_push_settings_tagesangebot_body,
                        enabled, NotificationTopic.Initial, checkedPushTopics, onPushTopicCheckChanged)
                }
                // The 48dp top padding separates this prompt from the daily offer row, and it is
                // used only when that row is shown.
                if (!isLoggedIn) {
                    Text(
                        text = stringResource(R.string.app_push_for_logged_in_only_title),
                        modifier = Modifier
                            .padding(top = if (showDailyOffer) 48.dp else 0.dp)
                            .alpha(if (enabled) 1.0f else 0.4f),
                        style = MaterialTheme.typography.titleMedium
                    )
                    TextButton(onClick = onLoginClicked, enabled = enabled) {
                        Text(text = stringResource(R.string.app_push_for_logged_in_only_cta))
                    }
                }
                // Nothing sits above the order toggle only without the daily offer row and when
                // logged in.
                Spacer(Modifier.height(if (!showDailyOffer && isLoggedIn) 0.dp else 24.dp))
                // Needs both the permission and a login. For example, with the permission granted
                // but no login it is false: the order, product and community switches are dimmed
                // while the daily offer stays active.
                val loggedInEnabled = enabled && isLoggedIn
                PushToggle(R.string.app_push_settings_order_status_update_title, R.string.app_push_settings_order_status_update_body,
                    loggedInEnabled, NotificationTopic.OrderUpdates, checkedPushTopics, onPushTopicCheckChanged)
                Spacer(Modifier.height(24.dp))
                PushToggle(R.string.app_push_settings_product_update_title, R.string.app_push_settings_product_update_body,
                    loggedInEnabled, NotificationTopic.ProductUpdates, checkedPushTopics, onPushTopicCheckChanged)
                // The auction row maps to NotificationTopic.LiveShopping.
                if (showDutchAuction) {
                    Spacer(Modifier.height(24.dp))
                    PushToggle(R.string.app_push_settings_dutch_auction_title, R.string.app_push_settings_dutch_auction_body,
                        loggedInEnabled, NotificationTopic.LiveShopping, checkedPushTopics, onPushTopicCheckChanged)
                }
                if (showCommunitySection) {
                    Spacer(Modifier.height(40.dp))
                    // The heading uses the same 0.4 alpha as a disabled SettingsSwitchItem, so it
                    // dims together with the switches under it.
                    Text(
                        text = stringResource(R.string.app_push_settings_community_section_title),
                        modifier = Modifier.alpha(if (loggedInEnabled) 1.0f else 0.4f),
                        style = MaterialTheme.typography.titleMedium
                    )
                    Spacer(Modifier.height(16.dp))
                    PushToggle(R.string.app_push_settings_community_new_comment_on_product_rating_title, R.string.app_push_settings_community_new_comment_on_product_rating_body,
                        loggedInEnabled, NotificationTopic.RatingChallenges, checkedPushTopics, onPushTopicCheckChanged)
                    Spacer(Modifier.height(24.dp))
                    PushToggle(R.string.app_push_settings_community_new_answer_to_question_title, R.string.app_push_settings_community_new_answer_to_question_body,
                        loggedInEnabled, NotificationTopic.NewResponses, checkedPushTopics, onPushTopicCheckChanged)
                    Spacer(Modifier.height(24.dp))
                    PushToggle(R.string.app_push_settings_community_new_post_in_discussion_title, R.string.app_push_settings_community_new_post_in_discussion_body,
                        loggedInEnabled, NotificationTopic.PostAndDiscussions, checkedPushTopics, onPushTopicCheckChanged)
                    Spacer(Modifier.height(24.dp))
                    PushToggle(R.string.app_push_settings_community_blog_page_comment_answer_title, R.string.app_push_settings_community_blog_page_comment_answer_body,
                        loggedInEnabled, NotificationTopic.CommentResponses, checkedPushTopics, onPushTopicCheckChanged)
                }
                // Debug box showing the current push token with a copy button.
                if (pushToken != null) {
                    // The box is left out entirely when no token is known.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(MaterialTheme.colorScheme.surfaceVariant)
                            .padding(16.dp)
                    ) {
                        Text(text = stringResource(R.string.debug_information), style = MaterialTheme.typography.titleMedium)
                        Text(text = stringResource(R.string.push_token) + " \ud83d\udc1e")
                        // The token is cut to a single ellipsized line. The copy button is how the
                        // full value is obtained.
                        Text(text = pushToken, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)
                        OutlinedButton(onClick = onCopyPushTokenClicked, modifier = Modifier.fillMaxWidth()) {
                            Text(text = stringResource(R.string.copy_to_clipboard))
                        }
                    }
                }
                // Keeps the last item off the bottom edge when the column is scrolled to its end.
                Spacer(Modifier.height(16.dp))
            }
        }
    )
}

/** One topic's switch: checked while the topic is among the checked ones. */
@Composable
private fun PushToggle(
    title: Int,
    body: Int,
    enabled: Boolean,
    topic: NotificationTopic,
    checkedPushTopics: Set<NotificationTopic>,
    onPushTopicCheckChanged: (NotificationTopic, Boolean) -> Unit
) {
    // The checked state is membership of the topic in the set. A change passes the topic along
    // with the new value, so one callback serves every row.
    SettingsSwitchItem(stringResource(title), stringResource(body), enabled, topic in checkedPushTopics) {
        onPushTopicCheckChanged(topic, it)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SettingsTopBar(onBackClicked: () -> Unit) {
    // The bar has an empty title and only a back arrow, which calls the same back action as the
    // system back button. TopAppBar is marked experimental in Material 3, so the opt-in above is
    // required.
    TopAppBar(
        title = {},
        navigationIcon = {
            IconButton(onClick = onBackClicked) {
                Icon(painter = painterResource(R.drawable.ic_arrow_left), contentDescription = stringResource(R.string.back))
            }
        }
    )
}
