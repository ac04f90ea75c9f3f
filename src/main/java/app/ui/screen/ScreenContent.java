/*
 * A two-argument lambda object that renders one of five content blocks, chosen by kind, from two
 * untyped fields whose real types depend on that kind. Each case casts state and action, then runs
 * its body only when R accepts the skip bit and the low-two-bit check, and calls U otherwise. Kind
 * 0 emits two nested nodes around the stored content. Kind 1 feeds isProcessing and a remembered
 * setFlashlight reference to FlashlightToggle, and kind 2 builds a close ImageButton. Kind 3
 * passes two position ints and a remembered callback to wd_2.b, and any other kind renders a
 * button with an optional StateBanner. Every case returns z_2.a.
 */
package app.ui.screen;

import app.ui.internal.q0;

import app.adapters.FunctionReferenceAdapter;
import app.onboarding2.OnboardingScreenKt;
import app.search.VisualSearchFunction1;
import app.search.VisualSearchViewModel2;
import app.ui.compose.PageIndicatorState;
import app.ui.compose.UiComponentsKt;

import app.callbacks.q_2;

import com.galaxusapp.R;

import k4.p_2;

import app.dispatch3.c1_2;
import app.dispatch3.n_2;
import app.dispatch3.q1_2;
import app.dispatch3.s_2;
import app.dispatch3.t_2;
import app.dispatch3.z2_2;

import o1.i1_2;
import o1.i_2;
import o1.m_2;
import o1.r_2;

import app.util.qf_2;
import app.util.rf_2;
import app.util.wd_2;

import uo.z_2;

public final class ScreenContent implements jp.e_2 {
  // selects which content block this lambda renders
  public final int kind;
  public final Object state;
  public final Object action;

  /**
   * index is stored as given. The values 0 to 3 select their own cases, and every other value,
   * negatives included, selects the default block, so state and action must have the types that
   * block casts to.
   */
  public ScreenContent(int index, Object state, Object action) {
    this.kind = index;
    this.state = state;
    this.action = action;
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    switch (this.kind) {
      case 0: {
        z2_2 dpState = (z2_2)this.state;
        u2.d_2 content = (u2.d_2)this.action;
        n_2 composerArg = (n_2)composer;
        int changedFlags = (Integer) changed;
        boolean shouldRun = false;
        // changed 2 or 6 has low bits 2 and leaves shouldRun false, while 0, 1 or 3 set it true.
        if ((changedFlags & 3) != 2) {
          shouldRun = true;
        }

        int skipFlag = changedFlags & 1;
        s_2 composerImpl = (s_2)composerArg;
        if (composerImpl.R(skipFlag, shouldRun)) {
          // The dp value is read from the state's current value on each run, through field a of
          // a5.f_2.
          float dp = ((a5.f_2)dpState.getValue()).a;
          b3.h_2 alignment = b3.c_2.e;
          // The same alignment object is used for the outer policy here and for the inner node's
          // modifier below.
          q0 outerPolicy = m_2.d(alignment, false);
          int boxHashCode = Long.hashCode(composerImpl.T);
          q1_2 localMap = composerImpl.l();
          q_2 boxModifier = i1_2.g(b3.n_2.a, dp);

          q_2 materializedModifier = b3.a_2.c(boxModifier, composerImpl);
          c4.h_2.q.getClass();
          composerImpl.d0();
          // Outer node setup runs in this order: d0, then k with the node factory when S is set or
          // n0 otherwise, then the policy, local map, hash code and modifier, each passed with a
          // c4.g_2 key.
          if (composerImpl.S) {
            composerImpl.k(c4.g_2.b);
          } else {
            composerImpl.n0();
          }

          t_2.C(outerPolicy, c4.g_2.e, composerImpl);
          t_2.C(localMap, c4.g_2.d, composerImpl);
          t_2.t(composerImpl, boxHashCode, c4.g_2.f);
          t_2.y(composerImpl, c4.g_2.g);
          t_2.C(materializedModifier, c4.g_2.c, composerImpl);
          // The inner node uses a fixed 16 where the outer one used the state's dp, and its hash
          // code is read again after the outer setup rather than reused.
          q_2 pad = i1_2.g(b3.n_2.a, 16);
          q_2 boxModifier2 = o1.q_2.a.a(pad, alignment);
          q0 innerPolicy = m_2.d(b3.c_2.a, false);
          int innerHashCode = Long.hashCode(composerImpl.T);
          q1_2 innerLocalMap = composerImpl.l();

          q_2 innerModifier = b3.a_2.c(boxModifier2, composerImpl);
          composerImpl.d0();
          if (composerImpl.S) {
            composerImpl.k(c4.g_2.b);
          } else {
            composerImpl.n0();
          }

          t_2.C(innerPolicy, c4.g_2.e, composerImpl);
          t_2.C(innerLocalMap, c4.g_2.d, composerImpl);
          // Here a single fe.b_2.t call receives the hash code and both the f and g keys, where
          // the outer node used t_2.t and t_2.y.
          fe.b_2.t(innerHashCode,
                  composerImpl, c4.g_2.f, composerImpl, c4.g_2.g);
          t_2.C(innerModifier, c4.g_2.c, composerImpl);
          // The stored content runs inside the inner node, with 0 as its changed value.
          content.invoke(composerImpl, 0);
          // Two q(true) calls follow, one for each of the two d0 calls above, the inner node's
          // first.
          composerImpl.q(true);
          composerImpl.q(true);
        } else {
          composerImpl.U();
        }

        return z_2.a;
      }
      case 1: {
        VisualSearchViewModel2 vm = (VisualSearchViewModel2)this.state;
        hc.m_2 colors = (hc.m_2)this.action;
        n_2 composerArg = (n_2)composer;
        int changedFlags = (Integer) changed;
        boolean shouldRun = false;
        if ((changedFlags & 3) != 2) {
          shouldRun = true;
        }

        int skipFlag = changedFlags & 1;
        s_2 composerImpl = (s_2)composerArg;
        if (composerImpl.R(skipFlag, shouldRun)) {
          // isProcessing is read on every run that passes R and becomes FlashlightToggle's first
          // argument.
          boolean state = (Boolean) vm.isProcessing.getValue();

          // The adapter is rebuilt and stored with k0 when h reports the view model changed or M
          // returns the m2.m_2.a marker; otherwise the stored one is reused.
          boolean changed2 = composerImpl.h(vm);
          Object remembered = composerImpl.M();
          if (changed2 || remembered == m2.m_2.a) {
            // The JVM descriptor (Z)V names a setFlashlight method that takes one boolean and
            // returns void.
            FunctionReferenceAdapter adapter = new FunctionReferenceAdapter(1, vm, VisualSearchViewModel2.class, "setFlashlight", "setFlashlight(Z)V", 0, 0, 24);
            composerImpl.k0(adapter);
            remembered = adapter;
          }

          // The remembered object is cast through pp.e_2 to jp.c_2, so an M result of another type
          // throws ClassCastException.
          VisualSearchKt.FlashlightToggle(state, (jp.c_2)((pp.e_2)remembered), colors, composerImpl, 384);
        } else {
          composerImpl.U();
        }

        return z_2.a;
      }
      case 2: {
        jp.a_2 onClose = (jp.a_2)this.state;
        hc.m_2 closeColors = (hc.m_2)this.action;
        n_2 composerArg = (n_2)composer;
        int changedFlags = (Integer) changed;
        boolean shouldRun = false;
        if ((changedFlags & 3) != 2) {
          shouldRun = true;
        }

        int skipFlag = changedFlags & 1;
        s_2 composerImpl = (s_2)composerArg;
        if (composerImpl.R(skipFlag, shouldRun)) {
          Object remembered = composerImpl.M();
          // The VisualSearchFunction1(15) object depends on no field, so it is created only when M
          // returns the marker, and it is reused after that.
          if (remembered == m2.m_2.a) {
            remembered = new VisualSearchFunction1(15);
            composerImpl.k0(remembered);
          }

          jp.c_2 semanticsBlock = (jp.c_2)remembered;
          // The icon and label are looked up from resources on each run, while the modifier's
          // lambda comes from the remembered object.
          UiComponentsKt.ImageButton(p_2.b(b3.n_2.a, false, semanticsBlock), qf_2.b(R.drawable.ic_close, composerImpl, 6),
                  rf_2.c(composerImpl, R.string.accessibility_general_close), onClose, closeColors, composerImpl, 24640, 0);
        } else {
          composerImpl.U();
        }

        return z_2.a;
      }
      case 3: {
        dc.a_2 position = (dc.a_2)this.state;
        c1_2 bottomBar = (c1_2)this.action;
        n_2 composerArg = (n_2)composer;
        int changedFlags = (Integer) changed;
        boolean shouldRun = false;
        if ((changedFlags & 3) != 2) {
          shouldRun = true;
        }

        int skipFlag = changedFlags & 1;
        s_2 composerImpl = (s_2)composerArg;
        if (composerImpl.R(skipFlag, shouldRun)) {
          // Both position values are read on each run, while the callback that wraps bottomBar is
          // remembered.
          int row2 = position.a;
          int col1 = position.b;
          Object remembered = composerImpl.M();
          // Unlike kind 1, no change check is made here, so the first bottomBar seen is the one
          // kept in the remembered a2.m_2.
          if (remembered == m2.m_2.a) {
            remembered = new a2.m_2(bottomBar, 12);
            composerImpl.k0(remembered);
          }

          wd_2.b(row2, col1, (jp.a_2)remembered, composerImpl, 3078);
        } else {
          composerImpl.U();
        }

        return z_2.a;
      }
      default: {
        // The default block casts state to a no-argument callback and action to
        // PageIndicatorState.
        jp.a_2 onClick = (jp.a_2)this.state;
        PageIndicatorState pageIndicator = (PageIndicatorState)this.action;
        n_2 composerArg = (n_2)composer;
        int changedFlags = (Integer) changed;
        boolean shouldRun = false;
        if ((changedFlags & 3) != 2) {
          shouldRun = true;
        }

        int skipFlag = changedFlags & 1;
        s_2 composerImpl = (s_2)composerArg;
        if (composerImpl.R(skipFlag, shouldRun)) {
          o1.t_2 measurePolicy = r_2.a(i_2.b, b3.c_2.m, composerImpl, 0);
          int rowHashCode = Long.hashCode(composerImpl.T);
          q1_2 localMap = composerImpl.l();

          q_2 rowModifier = b3.a_2.c(b3.n_2.a, composerImpl);
          c4.h_2.q.getClass();
          composerImpl.d0();
          if (composerImpl.S) {
            composerImpl.k(c4.g_2.b);
          } else {
            composerImpl.n0();
          }

          t_2.C(measurePolicy, c4.g_2.e, composerImpl);
          t_2.C(localMap, c4.g_2.d, composerImpl);
          t_2.t(composerImpl, rowHashCode, c4.g_2.f);
          t_2.y(composerImpl, c4.g_2.g);
          t_2.C(rowModifier, c4.g_2.c, composerImpl);
          // The button gets false in the enabled position, with onClick as its action.
          UiComponentsKt.OutlinedActionButton(onClick, i1_2.a, false, null,
                  OnboardingScreenKt.OnboardingLambda,
                  composerImpl, 24624, 12);
          // With zero or one page no banner is drawn. Each branch calls a0 with its own constant
          // before the shared q(false).
          if (pageIndicator.pages.size() > 1) {
            composerImpl.a0(-1764874995);
            q_2 indicatorModifier = o1.c_2.s(i1_2.a, 0.0F, 12, 0.0F, 0.0F, 13);
            UiComponentsKt.StateBanner(indicatorModifier, pageIndicator, 0L, 0L,
                    composerImpl, 6);
          } else {
            composerImpl.a0(-1768417613);
          }

          composerImpl.q(false);
          composerImpl.q(true);
        } else {
          composerImpl.U();
        }

        return z_2.a;
      }
    }
  }
}
