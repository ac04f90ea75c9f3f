/*
 * Calls WebViewScreenKt.ModelContent for the stored model, passing the composer and flags from
 * t_2.F(1). Both switch branches do the same thing, so classId never changes the result, and the
 * second argument is never read.
 */
package ch.jalnomex.app.shop.presentation.webview;

import app.util.WebViewScreenKt;

public final class WebViewNavigationLambda implements jp.e_2 {
    public final int classId;
    public final WebViewModel $model;

    /**
     * The middle int is ignored; classId is stored as given.
     */
    public WebViewNavigationLambda(WebViewModel webViewModel, int ignored, int classId) {
        this.classId = classId;
        this.$model = webViewModel;
    }

    @Override
    public final Object invoke(Object composerParam, Object changedParam) {
        int classId = this.classId;
        m2.n_2 composer = (m2.n_2) composerParam;
        switch (classId) {
            case 0:
                {
                    int updatedFlags = m2.t_2.F(1);
                    WebViewScreenKt.ModelContent(this.$model, composer, updatedFlags);
                    break;
                }
            default:
                {
                    int updatedFlags = m2.t_2.F(1);
                    WebViewScreenKt.ModelContent(this.$model, composer, updatedFlags);
                    break;
                }
        }
        return uo.z_2.a;
    }
}
