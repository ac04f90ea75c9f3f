/*
 * Compose content for the web view fragment, where mode picks the role. Mode 0 is the outer host
 * and installs a mode 1 instance as content. Mode 1 remembers callbacks bound to the fragment and
 * renders WebViewTabs with them. Both modes skip to the group end when the composer says no work
 * is needed.
 */
package ch.jalnomex.app.shop.presentation.webview;

import app.adapters.FunctionReferenceAdapter;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import common.ComposeHost;

import common.WebViewTabs;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

import kotlin.reflect.KFunction;

import app.compose.ReferenceDispatcher;

import app.webview.ViewUtil;

public final class WebViewComposableContent implements Function2 {
  public final int mode;
  public final WebViewFragment fragment;

  public WebViewComposableContent(WebViewFragment fragment, int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(Object object, Object object2) {
    switch (this.mode) {
      case 0: {
        Composer composer = (Composer) object;
        int bits = (Integer) object2;
        // From the changed flags: bits 2 gives (2 & 3) == 2, so shouldRender is false and value is
        // 0; bits 3 gives true and 1. shouldExecute decides between rendering and skipToGroupEnd.
        boolean shouldRender = (bits & 3) != 2;
        int value = bits & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(shouldRender, value)) {
          // Wraps a new mode 1 instance for the same fragment and passes it to
          // ComposeHost.setContent with flags 6.
          ComposeHost.setContent(u2.e_2.d(623349284, new WebViewComposableContent(this.fragment, 1), impl), impl, 6);
        } else {
          // Skipping keeps the previous composition for this group untouched.
          impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
      }
      default: {
        Composer composer = (Composer) object;
        int bits = (Integer) object2;
        boolean shouldRender = (bits & 3) != 2;
        int value = bits & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(shouldRender, value)) {
          WebViewFragment fragment = this.fragment;
          // Each callback is remembered in its own slot and is rebuilt only when the fragment
          // changed or the slot is still empty. Slots are positional, so reordering or removing
          // any of these blocks shifts every later slot.
          boolean changed = impl.changed(fragment);
          Object value2 = impl.rememberedValue();
          Object marker = Composer.Companion.getEmpty();

          if (changed || value2 == marker) {
            // Function reference to ViewUtil.safePopBackStack with this fragment as its argument,
            // used as the back action.
            value2 = new ReferenceDispatcher(0, fragment, ViewUtil.class, "safePopBackStack", "safePopBackStack(Landroidx/fragment/app/Fragment;)V", 1, 0, 4);
            impl.updateRememberedValue(value2);
          }
          Function0 onPopBackStack = (Function0) (KFunction) value2;

          // Seven WebViewFragmentAction callbacks with indices 0 to 6 follow, each created and
          // remembered the same way.
          changed = impl.changed(fragment);
          value2 = impl.rememberedValue();
          if (changed || value2 == marker) {
            value2 = new WebViewFragmentAction(fragment, 0);
            impl.updateRememberedValue(value2);
          }
          Function0 onFirstAction = (Function0) value2;

          changed = impl.changed(fragment);
          value2 = impl.rememberedValue();
          if (changed || value2 == marker) {
            value2 = new WebViewFragmentAction(fragment, 1);
            impl.updateRememberedValue(value2);
          }
          Function0 onSecondAction = (Function0) value2;

          changed = impl.changed(fragment);
          value2 = impl.rememberedValue();
          if (changed || value2 == marker) {
            value2 = new WebViewFragmentAction(fragment, 2);
            impl.updateRememberedValue(value2);
          }
          Function0 onThirdAction = (Function0) value2;

          changed = impl.changed(fragment);
          value2 = impl.rememberedValue();
          if (changed || value2 == marker) {
            value2 = new WebViewFragmentAction(fragment, 3);
            impl.updateRememberedValue(value2);
          }
          Function0 onFourthAction = (Function0) value2;

          changed = impl.changed(fragment);
          value2 = impl.rememberedValue();
          if (changed || value2 == marker) {
            value2 = new WebViewFragmentAction(fragment, 4);
            impl.updateRememberedValue(value2);
          }
          Function0 onFifthAction = (Function0) value2;

          changed = impl.changed(fragment);
          value2 = impl.rememberedValue();
          if (changed || value2 == marker) {
            value2 = new WebViewFragmentAction(fragment, 5);
            impl.updateRememberedValue(value2);
          }
          Function0 onSixthAction = (Function0) value2;

          changed = impl.changed(fragment);
          value2 = impl.rememberedValue();
          if (changed || value2 == marker) {
            value2 = new WebViewFragmentAction(fragment, 6);
            impl.updateRememberedValue(value2);
          }
          Function0 onSeventhAction = (Function0) value2;

          changed = impl.changed(fragment);
          value2 = impl.rememberedValue();
          if (changed || value2 == marker) {
            // Reference to the fragment's pushAdditionalWebView taking a Deeplink, used to push
            // another web view.
            FunctionReferenceAdapter reference = new FunctionReferenceAdapter(1, fragment, WebViewFragment.class, "pushAdditionalWebView", "pushAdditionalWebView(Lch/jalnomex/app/shared/Deeplink;)V", 0, 0, 5);
            impl.updateRememberedValue(reference);
            value2 = reference;
          }
          Function1 pushWebView = (Function1) (KFunction) value2;

          // Passes null first, then the back action, the seven actions in index order and the push
          // callback, with flags 0.
          WebViewTabs.render(null, onPopBackStack, onFirstAction, onSecondAction, onThirdAction, onFourthAction, onFifthAction, onSixthAction, onSeventhAction, pushWebView, impl, 0);
        } else {
          impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
      }
    }
  }
}
