package app.shop.routing;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import avatar.Avatar;

public final class ShopSuspendState extends ContinuationImpl {
    public int label;
    public Object result;
    public Avatar mutex;
    public final ShopViewModel viewModel;

    public ShopSuspendState(ShopViewModel shopViewModel, ContinuationImpl completion) {
        super(completion);
        this.viewModel = shopViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, keeping the lower bits, and re-enters clipboardImageUrl with
        // this same state object.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.clipboardImageUrl(this);
    }
}
