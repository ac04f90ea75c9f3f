/*
 * Packs every argument of one PushSettingsContent call into an object so that call can be run
 * again later. The object is itself a two-argument function: invoking it with a composer calls
 * PushSettingsContent with the stored values and that composer. The constructor sets the fields
 * and nothing else writes them, so every replay sees the same inputs. Only the composer comes from
 * the caller, and the second argument is ignored.
 */
package app.notification.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PushSettingsBridge implements Function2 {
    /**
     * Passed straight through as the first argument of each replay.
     */
    public final Set notificationTypes;
    public final Function2 onToggle;
    public final boolean pushDisabled;
    public final boolean showDailyDeal;
    public final boolean loggedIn;
    public final boolean showDutchAuction;
    public final boolean showCommunity;
    public final Function0 onLoginClick;
    public final Function0 onSettingsAction;
    public final Function0 onToggleAll;
    public final String pushToken;
    public final Function0 onCopyToken;
    public final Function0 onClose;
    /**
     * Flag words saved from the call being replayed. invoke normalizes both through
     * updateChangedFlags before passing them on.
     */
    public final int changed;
    public final int defaults;

    public PushSettingsBridge(Set notificationTypes, Function2 onToggle, boolean pushDisabled, boolean showDailyDeal,
            boolean loggedIn, boolean showDutchAuction, boolean showCommunity, Function0 onLoginClick,
            Function0 onSettingsAction, Function0 onToggleAll, String pushToken, Function0 onCopyToken,
            Function0 onClose, int changed, int defaults) {
        this.notificationTypes = notificationTypes;
        this.onToggle = onToggle;
        this.pushDisabled = pushDisabled;
        this.showDailyDeal = showDailyDeal;
        this.loggedIn = loggedIn;
        this.showDutchAuction = showDutchAuction;
        this.showCommunity = showCommunity;
        this.onLoginClick = onLoginClick;
        this.onSettingsAction = onSettingsAction;
        this.onToggleAll = onToggleAll;
        this.pushToken = pushToken;
        this.onCopyToken = onCopyToken;
        this.onClose = onClose;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The lowest bit is ORed in before normalizing, so a stored changed of 6 goes in as 7. The
        // defaults word gets no extra bit.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int defaultFlags = RecomposeScopeImplKt.updateChangedFlags(this.defaults);
        // The built PushSettingsContent (SettingsComposablesKt.kt) compiles to the facade SettingsComposablesKtKt.
        SettingsComposablesKtKt.PushSettingsContent(notificationTypes, onToggle, this.pushDisabled, showDailyDeal, loggedIn,
                showDutchAuction, showCommunity, onLoginClick, this.onSettingsAction, onToggleAll, pushToken, onCopyToken,
                onClose, composer, changedFlags, defaultFlags);
        // Unit is returned only to satisfy the Function2 signature; the work is the composition
        // performed by the call above.
        return Unit.INSTANCE;
    }
}
