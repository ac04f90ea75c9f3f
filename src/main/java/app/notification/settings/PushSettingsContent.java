/*
 * Builds the push-notification settings screen as a composable body: a title, a hint tied to the
 * push-off state, a series of on/off rows, and an optional debug box for the push token. invoke
 * first asks the composer whether it may skip. If it may not, invoke opens one layout node, fills
 * it from top to bottom, and closes it at the end. Each row is checked when its NotificationType
 * is in enabledTypes, and sends changes through the one shared onToggle, wrapped per row in a
 * remembered ToggleWrapper. Order-status and product rows always appear; daily-deal, auction and
 * community rows depend on their show flags.
 */
package app.notification.settings;

import animation.Surfaces;

import app.core.NodeCallback;
import app.core.NodeFactory;
import app.core.NodeUpdate;
import app.core.Nodes;
import app.core.UiNode;
import app.dispatch2.ViewActionDispatcher;
import app.dispatch3.ComposableProvider;
import app.dispatch3.Composer;
import app.dispatch3.ComposerCompanion;
import app.dispatch3.ComposerImpl;
import app.dispatch3.CompositionContext;
import app.dispatch3.EmptyValue;
import app.dispatch3.Paginator;
import app.notification.NotificationType;
import app.payment.flow.MenuItemObserver;
import app.shared.typography.CustomTypography;
import app.shared.typography.SpacingDefaults;
import app.theme.ThemeConstants;
import app.theme.ThemeTokens;
import app.ui.compose.ButtonStyle;
import app.ui.compose.UiComponentsKt;
import backpressure.HashCombiner;
import app.util.Strings;
import app.viewfinder.Alignments;
import app.viewfinder.HorizontalAlignment;
import app.viewfinder.Modifier;
import app.viewfinder.ModifierCompanion;
import app.viewfinder.Modifiers;

import com.galaxusapp.R;

import composable.ComposableLambda;
import composable.ComposableLambdas;

import draw.Vector;

import foundation.Clickable;

import graphics.Shapes;

import interaction.InteractionSource;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import layout.Alignment;
import layout.FillModifier;
import layout.Layouts;
import layout.MeasurePolicy;
import layout.Sizes;
import layout.Spacing;
import layout.VerticalArrangement;

import semantics.Clickables;

import shape.RoundedShapes;

import wrappers.FunctionWrapper;
import wrappers.ToggleWrapper;

public final class PushSettingsContent implements Function2 {
    public final Function0 onTitleClick;
    /**
     * True while push is switched off. It drives the hint's visibility and the 0.4 alpha, and it
     * disables every row and the login button.
     */
    public final boolean pushDisabled;
    public final boolean showDailyDeal;
    /**
     * Membership decides each row's checked state; a type missing from the set shows as unchecked.
     */
    public final Set enabledTypes;
    /**
     * One callback shared by every row. Each row wraps it in its own ToggleWrapper, built with a
     * different integer.
     */
    public final Function2 onToggle;
    public final boolean loggedIn;
    public final Function0 onLoginClick;
    public final boolean showDutchAuction;
    /**
     * When false, the community heading and all four community rows are left out along with their
     * spacers.
     */
    public final boolean showCommunity;
    /**
     * Null leaves out the debug box entirely. A non-null value is shown in it next to a button
     * wired to onCopyToken.
     */
    public final String pushToken;
    /**
     * Captured in the remembered lambda that forms the body of the push-off hint.
     */
    public final Function0 onOpenSettings;
    public final Function0 onCopyToken;

    public PushSettingsContent(Function0 onTitleClick, boolean pushDisabled, boolean showDailyDeal, Set enabledTypes,
            Function2 onToggle, boolean loggedIn, Function0 onLoginClick, boolean showDutchAuction,
            boolean showCommunity, String pushToken, Function0 onOpenSettings, Function0 onCopyToken) {
        this.onTitleClick = onTitleClick;
        this.pushDisabled = pushDisabled;
        this.showDailyDeal = showDailyDeal;
        this.enabledTypes = enabledTypes;
        this.onToggle = onToggle;
        this.loggedIn = loggedIn;
        this.onLoginClick = onLoginClick;
        this.showDutchAuction = showDutchAuction;
        this.showCommunity = showCommunity;
        this.pushToken = pushToken;
        this.onOpenSettings = onOpenSettings;
        this.onCopyToken = onCopyToken;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Incoming flag word. Only its two lowest bits are read below.
        int intValue = (Integer) obj2;
        // Only the low two bits matter here. 2 or 6 give false, while 0, 1 or 3 give true. Bit 0
        // alone goes into flags, so 3 gives 1 and 2 gives 0.
        boolean parametersChanged = (intValue & 3) != 2;
        int flags = intValue & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Skips the whole content when nothing changed since the last composition.
        if (composerImpl.shouldExecute(flags, parametersChanged)) {
            VerticalArrangement top = Alignment.top;
            HorizontalAlignment start = Alignments.start;
            // Measure policy for the root node, built from top arrangement and start alignment.
            // The same pair is reused for the debug box.
            MeasurePolicy measurePolicy = Layouts.rowMeasurePolicy(top, start, composerImpl, 0);
            int keyHash = Long.hashCode(composerImpl.compoundKeyHash);
            CompositionContext locals = composerImpl.currentLocals();
            ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
            Modifier materialized = Modifiers.modifierOf(modifierCompanion, composerImpl);
            UiNode.Companion.getClass();
            NodeFactory constructor = Nodes.Constructor;
            // The node is created on first composition (inserting) and reused afterwards. The
            // Paginator updates below must follow this so they land on that node, and the
            // endGroup(true) near the end closes it.
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            NodeUpdate setMeasurePolicy = Nodes.SetMeasurePolicyRule;
            // The values go to the node in a fixed order: measure policy, composition locals, key
            // hash, then reconcile, then the materialized modifier.
            Paginator.update(measurePolicy, setMeasurePolicy, composerImpl);
            NodeUpdate setLocals = Nodes.SetCompositionLocalsRule;
            Paginator.update(locals, setLocals, composerImpl);
            Integer keyHashValue = keyHash;
            NodeUpdate setKeyHash = Nodes.SetCompositeKeyHashRule;
            Paginator.updateKeyHash(composerImpl, keyHashValue, setKeyHash);
            NodeCallback reconcile = Nodes.ReconcileRule;
            Paginator.reconcile(composerImpl, reconcile);
            NodeUpdate setModifier = Nodes.SetModifierModifierRule;
            Paginator.update(materialized, setModifier, composerImpl);
            Modifier titlePadding = Spacing.padding(modifierCompanion, 0.0F, 0.0F, 0.0F, 32, 7);
            // The title's semantics function is created only when the slot reads as empty and is
            // reused on every later pass. It captures nothing, so it cannot go stale.
            Object titleSemantics = composerImpl.rememberedValue();
            EmptyValue empty = ComposerCompanion.empty;
            if (titleSemantics == empty) {
                titleSemantics = new FunctionWrapper(13);
                composerImpl.updateRememberedValue(titleSemantics);
            }
            Modifier titleSemanticsModifier = Clickables.clickable(titlePadding, false, (Function1) titleSemantics);
            // A remembered interaction source is reused if present; otherwise
            // rememberInteractionSource supplies one for the title's click handling.
            Object interactionSource = composerImpl.rememberedValue();
            Modifier titleModifier = Clickable.clickable(titleSemanticsModifier,
                    (InteractionSource) (interactionSource == empty ? HashCombiner.rememberInteractionSource(composerImpl) : interactionSource),
                    null, false, null, onTitleClick, 28);
            String title = Strings.stringResource(composerImpl, R.string.app_settings_push_title);
            ComposableProvider typography = SpacingDefaults.spacing;
            // The title uses the heading style from the typography consumed from the current
            // composition.
            MenuItemObserver.text(title, titleModifier, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                    ((CustomTypography) composerImpl.consume(typography)).heading, composerImpl, 0, 0, 131068);
            // The hint body is a remembered composable lambda holding onOpenSettings. It is passed
            // to animatedVisibility with pushDisabled as its first argument, so the hint follows
            // the push-off state.
            ComposableLambda settingsHint = ComposableLambdas.rememberLambda(743385311, new Function2Impl(onOpenSettings, 0), composerImpl);
            boolean disabled = this.pushDisabled;
            Surfaces.animatedVisibility(disabled, null, null, null, null, settingsHint, composerImpl, 1572870);
            boolean dailyDeal = this.showDailyDeal;
            Set types = enabledTypes;
            Function2 toggle = onToggle;
            // Every optional block opens a replaceable group in both branches and closes it with
            // endGroup(false) right after. This keeps the group structure the same shape whether
            // or not the block is shown; the empty branches share one key.
            if (dailyDeal) {
                composerImpl.startReplaceableGroup(1177593983);
                String dealTitle = Strings.stringResource(composerImpl, R.string.app_push_settings_tagesangebot_title);
                String dealBody = Strings.stringResource(composerImpl, R.string.app_push_settings_tagesangebot_body);
                // Unlike every row below, this one ignores login. It is enabled whenever push is
                // not disabled.
                boolean dealEnabled = !disabled;
                boolean dealChecked = types.contains(NotificationType.LIVESHOPPING);
                boolean dealToggleChanged = composerImpl.changed(toggle);
                Object onDealChecked = composerImpl.rememberedValue();
                // The wrapper is rebuilt when onToggle differs from the last pass or the slot is
                // empty, so it never keeps an old callback.
                if (dealToggleChanged || onDealChecked == empty) {
                    onDealChecked = new ToggleWrapper(8, toggle);
                    composerImpl.updateRememberedValue(onDealChecked);
                }
                SettingsComposablesKt.PushToggle(dealTitle, dealBody, dealEnabled, dealChecked, (Function1) onDealChecked, composerImpl, 0);
            } else {
                composerImpl.startReplaceableGroup(1173320075);
            }
            composerImpl.endGroup(false);
            boolean isLoggedIn = loggedIn;
            if (!isLoggedIn) {
                composerImpl.startReplaceableGroup(1178216432);
                // Top padding is 48 when the daily-deal row sits above and 0 otherwise, and alpha
                // is 0.4 while push is disabled. For example, dailyDeal true with disabled true
                // gives 48 and 0.4; dailyDeal false with disabled false gives 0 and 1.0.
                Modifier hintModifier = Vector.alpha(Spacing.padding(modifierCompanion, 0.0F, dailyDeal ? (float) 48 : 0, 0.0F, 0.0F, 13), !disabled ? 1.0F : 0.4F);
                Object hintSemantics = composerImpl.rememberedValue();
                if (hintSemantics == empty) {
                    hintSemantics = new FunctionWrapper(14);
                    composerImpl.updateRememberedValue(hintSemantics);
                }
                Modifier hintSemanticsModifier = Clickables.clickable(hintModifier, false, (Function1) hintSemantics);
                MenuItemObserver.text(Strings.stringResource(composerImpl, R.string.app_push_for_logged_in_only_title), hintSemanticsModifier, 0L, 0L, 0L, null, 0L, 0, false, 0,
                        0, ((CustomTypography) composerImpl.consume(typography)).subheading, composerImpl, 0, 0, 131068);
                String cta = Strings.stringResource(composerImpl, R.string.app_push_for_logged_in_only_cta);
                // The non-short-circuit | makes all three changed() checks run on every pass. The
                // semantics object is rebuilt if the label text, the disabled flag or the login
                // callback changed.
                boolean ctaChanged = composerImpl.changed(cta) | composerImpl.changed(disabled);
                Function0 login = onLoginClick;
                boolean loginChanged = ctaChanged | composerImpl.changed(login);
                Object ctaSemantics = composerImpl.rememberedValue();
                if (loginChanged || ctaSemantics == empty) {
                    ctaSemantics = new ViewActionDispatcher(1, cta, login, disabled);
                    composerImpl.updateRememberedValue(ctaSemantics);
                }
                // The login button runs onLoginClick, is enabled only while push is not disabled,
                // and uses the shared ButtonLambda as its content.
                UiComponentsKt.OutlinedActionButton(login, Clickables.withSemantics(modifierCompanion, (Function1) ctaSemantics), !disabled, ButtonStyle.LINK,
                        SettingsComposablesKt.ButtonLambda, composerImpl, 27648, 0);
            } else {
                composerImpl.startReplaceableGroup(1173320075);
            }
            composerImpl.endGroup(false);
            // The spacer is 0 only when the daily-deal row is hidden and the user is logged in;
            // otherwise it is 24. For example, loggedIn false gives 24 whatever dailyDeal is.
            Spacing.spacer(Sizes.height(modifierCompanion, !dailyDeal && isLoggedIn ? (float) 0 : 24), composerImpl);
            String orderTitle = Strings.stringResource(composerImpl, R.string.app_push_settings_order_status_update_title);
            String orderBody = Strings.stringResource(composerImpl, R.string.app_push_settings_order_status_update_body);
            // From here on, rows need both push on and a login. With loggedIn false they are still
            // shown but disabled.
            boolean orderEnabled = !disabled && isLoggedIn;
            boolean orderChecked = types.contains(NotificationType.ORDERSTATUSUPDATES);
            boolean orderToggleChanged = composerImpl.changed(toggle);
            Object onOrderChecked = composerImpl.rememberedValue();
            if (orderToggleChanged || onOrderChecked == empty) {
                onOrderChecked = new ToggleWrapper(1, toggle);
                composerImpl.updateRememberedValue(onOrderChecked);
            }
            SettingsComposablesKt.PushToggle(orderTitle, orderBody, orderEnabled, orderChecked, (Function1) onOrderChecked, composerImpl, 0);
            // The standard gap between rows, reused before the auction row and between community
            // rows.
            float gap = 24;
            Spacing.spacer(Sizes.height(modifierCompanion, gap), composerImpl);
            String productTitle = Strings.stringResource(composerImpl, R.string.app_push_settings_product_update_title);
            String productBody = Strings.stringResource(composerImpl, R.string.app_push_settings_product_update_body);
            boolean productEnabled;
            // Same condition as orderEnabled, written as a branch.
            if (!disabled && isLoggedIn) {
                productEnabled = true;
            } else {
                productEnabled = false;
            }
            boolean productChecked = types.contains(NotificationType.PRODUCTUPDATES);
            boolean productToggleChanged = composerImpl.changed(toggle);
            Object onProductChecked = composerImpl.rememberedValue();
            if (productToggleChanged || onProductChecked == empty) {
                onProductChecked = new ToggleWrapper(2, toggle);
                composerImpl.updateRememberedValue(onProductChecked);
            }
            SettingsComposablesKt.PushToggle(productTitle, productBody, productEnabled, productChecked, (Function1) onProductChecked, composerImpl, 0);
            // The auction row brings its own leading gap, so no extra space appears when it is
            // hidden.
            if (showDutchAuction) {
                composerImpl.startReplaceableGroup(1181124666);
                Spacing.spacer(Sizes.height(modifierCompanion, gap), composerImpl);
                String auctionTitle = Strings.stringResource(composerImpl, R.string.app_push_settings_dutch_auction_title);
                String auctionBody = Strings.stringResource(composerImpl, R.string.app_push_settings_dutch_auction_body);
                boolean auctionEnabled = !disabled && isLoggedIn;
                boolean auctionChecked = types.contains(NotificationType.DUTCHAUCTION);
                boolean auctionToggleChanged = composerImpl.changed(toggle);
                Object onAuctionChecked = composerImpl.rememberedValue();
                if (auctionToggleChanged || onAuctionChecked == empty) {
                    onAuctionChecked = new ToggleWrapper(3, toggle);
                    composerImpl.updateRememberedValue(onAuctionChecked);
                }
                SettingsComposablesKt.PushToggle(auctionTitle, auctionBody, auctionEnabled, auctionChecked, (Function1) onAuctionChecked, composerImpl, 0);
            } else {
                composerImpl.startReplaceableGroup(1173320075);
            }
            composerImpl.endGroup(false);
            if (this.showCommunity) {
                composerImpl.startReplaceableGroup(1181873750);
                // The community section opens with a 40 gap, then a subheading dimmed to 0.4 under
                // the same condition that disables its rows, then 16 before the first row.
                Spacing.spacer(Sizes.height(modifierCompanion, 40), composerImpl);
                Modifier sectionModifier = Vector.alpha(modifierCompanion, !disabled && isLoggedIn ? 1.0F : 0.4F);
                MenuItemObserver.text(Strings.stringResource(composerImpl, R.string.app_push_settings_community_section_title), sectionModifier, 0L, 0L, 0L, null, 0L, 0,
                        false, 0, 0, ((CustomTypography) composerImpl.consume(typography)).subheading, composerImpl, 0, 0, 131068);
                Spacing.spacer(Sizes.height(modifierCompanion, 16), composerImpl);
                String ratingTitle = Strings.stringResource(composerImpl, R.string.app_push_settings_community_new_comment_on_product_rating_title);
                String ratingBody = Strings.stringResource(composerImpl, R.string.app_push_settings_community_new_comment_on_product_rating_body);
                boolean ratingEnabled = !disabled && isLoggedIn;
                // All four community rows follow one pattern. Each is checked from its own
                // NotificationType, enabled when push is on and the user is logged in, and wrapped
                // with integers 4 to 7, with a 24 gap between rows.
                boolean ratingChecked = types.contains(NotificationType.COMMUNITYNEWCOMMENTONPRODUCTRATING);
                boolean ratingToggleChanged = composerImpl.changed(toggle);
                Object onRatingChecked = composerImpl.rememberedValue();
                if (ratingToggleChanged || onRatingChecked == empty) {
                    onRatingChecked = new ToggleWrapper(4, toggle);
                    composerImpl.updateRememberedValue(onRatingChecked);
                }
                SettingsComposablesKt.PushToggle(ratingTitle, ratingBody, ratingEnabled, ratingChecked, (Function1) onRatingChecked, composerImpl, 0);
                Spacing.spacer(Sizes.height(modifierCompanion, gap), composerImpl);
                String answerTitle = Strings.stringResource(composerImpl, R.string.app_push_settings_community_new_answer_to_question_title);
                String answerBody = Strings.stringResource(composerImpl, R.string.app_push_settings_community_new_answer_to_question_body);
                boolean answerEnabled = !disabled && isLoggedIn;
                boolean answerChecked = types.contains(NotificationType.COMMUNITYNEWANSWERTOQUESTION);
                boolean answerToggleChanged = composerImpl.changed(toggle);
                Object onAnswerChecked = composerImpl.rememberedValue();
                if (answerToggleChanged || onAnswerChecked == empty) {
                    onAnswerChecked = new ToggleWrapper(5, toggle);
                    composerImpl.updateRememberedValue(onAnswerChecked);
                }
                SettingsComposablesKt.PushToggle(answerTitle, answerBody, answerEnabled, answerChecked, (Function1) onAnswerChecked, composerImpl, 0);
                Spacing.spacer(Sizes.height(modifierCompanion, gap), composerImpl);
                String discussionTitle = Strings.stringResource(composerImpl, R.string.app_push_settings_community_new_post_in_discussion_title);
                String discussionBody = Strings.stringResource(composerImpl, R.string.app_push_settings_community_new_post_in_discussion_body);
                boolean discussionEnabled = !disabled && isLoggedIn;
                boolean discussionChecked = types.contains(NotificationType.COMMUNITYNEWPOSTINDISCUSSION);
                boolean discussionToggleChanged = composerImpl.changed(toggle);
                Object onDiscussionChecked = composerImpl.rememberedValue();
                if (discussionToggleChanged || onDiscussionChecked == empty) {
                    onDiscussionChecked = new ToggleWrapper(6, toggle);
                    composerImpl.updateRememberedValue(onDiscussionChecked);
                }
                SettingsComposablesKt.PushToggle(discussionTitle, discussionBody, discussionEnabled, discussionChecked, (Function1) onDiscussionChecked, composerImpl, 0);
                Spacing.spacer(Sizes.height(modifierCompanion, gap), composerImpl);
                String blogTitle = Strings.stringResource(composerImpl, R.string.app_push_settings_community_blog_page_comment_answer_title);
                String blogBody = Strings.stringResource(composerImpl, R.string.app_push_settings_community_blog_page_comment_answer_body);
                boolean blogEnabled = !disabled && isLoggedIn;
                boolean blogChecked = types.contains(NotificationType.COMMUNITYBLOGPAGECOMMENTANSWER);
                boolean blogToggleChanged = composerImpl.changed(toggle);
                Object onBlogChecked = composerImpl.rememberedValue();
                if (blogToggleChanged || onBlogChecked == empty) {
                    onBlogChecked = new ToggleWrapper(7, toggle);
                    composerImpl.updateRememberedValue(onBlogChecked);
                }
                SettingsComposablesKt.PushToggle(blogTitle, blogBody, blogEnabled, blogChecked, (Function1) onBlogChecked, composerImpl, 0);
            } else {
                composerImpl.startReplaceableGroup(1173320075);
            }
            composerImpl.endGroup(false);
            String token = this.pushToken;
            // A null token still opens and closes a group, under a key different from the non-null
            // branch, so both branches leave one balanced group.
            if (token == null) {
                composerImpl.startReplaceableGroup(1185245836);
                composerImpl.endGroup(false);
            } else {
                // Debug box showing the current push token with a copy button.
                composerImpl.startReplaceableGroup(1185245837);
                FillModifier fillMaxWidth = Sizes.fillMaxWidth;
                float inset = 16;
                // The box is full width with outer padding of 16, clipped to a rounded shape of
                // 16, filled with the theme palette background, and padded 16 on every side
                // inside.
                Modifier boxModifier = Spacing.paddingAll(Clickable.background(Vector.clipToBounds(Spacing.padding(fillMaxWidth, 0.0F, inset, 0.0F, 0.0F, 13), RoundedShapes.rounded(inset)),
                        ((ThemeTokens) composerImpl.consume(ThemeConstants.tokens)).palette.background, Shapes.rectangle), inset);
                MeasurePolicy debugMeasurePolicy = Layouts.rowMeasurePolicy(top, start, composerImpl, 0);
                int debugKeyHash = Long.hashCode(composerImpl.compoundKeyHash);
                CompositionContext debugLocals = composerImpl.currentLocals();
                Modifier debugMaterialized = Modifiers.modifierOf(boxModifier, composerImpl);
                // The debug box is a layout node of its own, created or reused the same way as the
                // root, and closed by the endGroup(true) below.
                composerImpl.startReusableNode();
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor);
                } else {
                    composerImpl.useNode();
                }
                Paginator.update(debugMeasurePolicy, setMeasurePolicy, composerImpl);
                Paginator.update(debugLocals, setLocals, composerImpl);
                // applyKeyHash receives both the key-hash rule and the reconcile callback, which
                // the root node passed in two separate calls.
                HashCombiner.applyKeyHash(debugKeyHash, composerImpl, setKeyHash, composerImpl, reconcile);
                Paginator.update(debugMaterialized, setModifier, composerImpl);
                MenuItemObserver.text(Strings.stringResource(composerImpl, R.string.debug_information), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        ((CustomTypography) composerImpl.consume(typography)).subheading, composerImpl, 0, 0, 131070);
                // The push-token label, joined with a fixed suffix string, sits between the debug
                // heading and the raw token.
                MenuItemObserver.text(HashCombiner.concat(Strings.stringResource(composerImpl, R.string.push_token), " \ud83d\udc1e"), null, 0L, 0L, 0L, null, 0L, 0, false,
                        0, 0, null, composerImpl, 0, 0, 262142);
                // The raw token value, shown as given.
                MenuItemObserver.text(token, null, 0L, 0L, 0L, null, 0L, 2, false, 1, 0, null, composerImpl, 0, 24960, 241662);
                ComposableLambda copyLabel = SettingsComposablesKt.SwitchLambda;
                // The copy button runs onCopyToken and spans the full width.
                UiComponentsKt.OutlinedActionButton(onCopyToken, fillMaxWidth, false, null, copyLabel, composerImpl, 24624, 12);
                // Closes the debug box node first, then the replaceable group opened for the
                // non-null token; the reverse order would not match how they were opened.
                composerImpl.endGroup(true);
                composerImpl.endGroup(false);
            }
            // A trailing 16 spacer, then endGroup(true) closes the root node opened at the top.
            Spacing.spacer(Sizes.height(modifierCompanion, 16), composerImpl);
            composerImpl.endGroup(true);
        } else {
            // When skipping, the composer jumps to the end of this group, so nothing inside runs
            // again.
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
