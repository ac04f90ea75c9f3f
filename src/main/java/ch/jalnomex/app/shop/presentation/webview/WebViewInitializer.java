/*
 * Composable lambda that renders a WebView through WebViewRenderer with the captured web view, the
 * three flags and the navigation callback.
 */
package ch.jalnomex.app.shop.presentation.webview;

import android.webkit.WebView;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import common.WebViewRenderer;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

public final class WebViewInitializer implements Function2 {

  public final WebView webView;

  public final boolean isSecure;

  public final boolean isLoading;

  public final boolean isVisible;

  public final Function0 onNavigate;

  public WebViewInitializer(WebView webView, boolean z, boolean z2, boolean z3, Function0 function0, int i) {
    this.webView = webView;
    this.isSecure = z;
    this.isLoading = z2;
    this.isVisible = z3;
    this.onNavigate = function0;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    Composer composer = (Composer) obj;
    ((Integer) obj2).getClass();
    // The incoming Integer is only checked for null; its value is ignored, and flags derived from
    // 1 go to render.
    int i = RecomposeScopeImplKt.updateChangedFlags(1);
    WebViewRenderer.render(this.webView, this.isSecure, this.isLoading, this.isVisible, this.onNavigate, composer, i);
    return Unit.INSTANCE;
  }
}
