/*
 * Composable callback that shows a portal picker from a stored content, option list and select and
 * dismiss callbacks. The constructor used decides which screen it renders: the first sets mode 0,
 * the settings scaffold, and the second sets mode 1, the onboarding sheet. Each constructor sets
 * its fixed mode and does not read its own mode argument.
 */
package actions;

import java.util.List;

import runtime.Composer;
import runtime.Paginator;

import model.Action;

import functions.ElementBlock;
import functions.Function2;
import functions.Supplier;

import lang.Unit;

import app.onboarding2.OnboardingScreenKt;

public final class SelectionHandler implements Function2 {
    public final int mode;
    public final List items;
    public final Action content;
    public final ElementBlock onSelect;
    public final Supplier onDismiss;

    public SelectionHandler(Action content, List items, ElementBlock onSelect, Supplier onDismiss, int mode) {
        this.mode = 0;
        this.content = content;
        this.items = items;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
    }

    public SelectionHandler(List items, Action content, ElementBlock onSelect, Supplier onDismiss, int mode) {
        this.mode = 1;
        this.items = items;
        this.content = content;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                Action contentLambda = this.content;
                List portalOptions = this.items;
                ElementBlock onPortalTypeSelected = this.onSelect;
                Supplier onDismiss = this.onDismiss;
                // The settings path passes the flag value 1 through updateChangedFlags, while the
                // onboarding path below passes 3073; both pass the callbacks in
                // dismiss-then-select order.
                SettingsPortalContent.PortalPickerScaffold(Paginator.updateChangedFlags(1), contentLambda, portalOptions, onDismiss, onPortalTypeSelected, composer);
                break;
            default:
                Composer composer2 = (Composer) arg1;
                ((Integer) arg2).getClass();
                OnboardingScreenKt.PortalPickerSheet(Paginator.updateChangedFlags(3073), this.content, this.items, this.onDismiss, this.onSelect, composer2);
                break;
        }
        return Unit.INSTANCE;
    }
}
