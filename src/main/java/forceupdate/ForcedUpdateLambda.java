/*
 * Composable bodies for the forced update screen, chosen by kind. Kind 0 places a scaffold whose
 * content is a composable lambda wrapping kind 1 for the same fragment. Any other kind shows the
 * force update screen with an action remembered per fragment.
 */
package forceupdate;

import ch.jalnomex.app.update.presentation.forced.ForcedUpdateFragment;

import functions.Function2;
import functions.Supplier;

import app.dispatch3.Composer;
import app.dispatch3.ComposerImpl;
import app.dispatch3.EmptyMarker;

import app.compose.ActionTask;

import app.util.ScaffoldFrame;

import composable.ComposableLambdaFactory;

import base.Unit;

public final class ForcedUpdateLambda implements Function2 {
    public final int kind;
    public final ForcedUpdateFragment fragment;

    public ForcedUpdateLambda(ForcedUpdateFragment forcedUpdateFragment, int i) {
        this.kind = i;
        this.fragment = forcedUpdateFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer)obj;
        int intValue = (Integer)obj2;
        switch(kind) {
            case 0: {
                // The two low bits compared against 2 and the lowest bit are the inputs that
                // decide whether this pass runs or skips its group.
                boolean changed = (intValue & 3) != 2;
                int flags = intValue & 1;
                ComposerImpl composerImpl = (ComposerImpl)composer;
                if(composerImpl.shouldExecute(flags, changed)) {
                    // The nested instance uses kind 1, which lands in the default branch, so the
                    // scaffold's content is the screen itself.
                    ScaffoldFrame.show(ComposableLambdaFactory.composableLambda(-1410865229, new ForcedUpdateLambda(this.fragment, 1), composerImpl), composerImpl, 6);
                }
                else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                boolean changed = (intValue & 3) != 2;
                int flags = intValue & 1;
                ComposerImpl composerImpl = (ComposerImpl)composer;
                if(composerImpl.shouldExecute(flags, changed)) {
                    ForcedUpdateFragment fragment = this.fragment;
                    boolean fragmentChanged = composerImpl.changed(fragment);
                    Object remembered = composerImpl.rememberedValue();
                    // The action is rebuilt when the composer reports a different fragment or the
                    // slot is still empty. Otherwise the stored ActionTask is reused.
                    if(fragmentChanged || remembered == EmptyMarker.EMPTY) {
                        remembered = new ActionTask(8, fragment);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    // The remembered ActionTask is handed over as the Supplier the screen calls.
                    ForceUpdateScreen.showForceUpdate(((Supplier)remembered), composerImpl, 0);
                }
                else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
