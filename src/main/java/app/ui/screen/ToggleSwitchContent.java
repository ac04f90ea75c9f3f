/*
 * A two-argument lambda object that calls y_2.d with the negation of enabled and two k0_2 values
 * when R accepts, and calls U otherwise.
 */
package app.ui.screen;

import g1.k0_2;
import g1.y_2;

import app.dispatch3.n_2;
import app.dispatch3.s_2;

import uo.z_2;

public final class ToggleSwitchContent implements jp.e_2 {
  public final boolean enabled;

  public ToggleSwitchContent(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    n_2 composerArg = (n_2)composer;
    int changedFlags = (Integer) changed;
    boolean shouldRun = false;
    // changed 3 sets shouldRun true and changed 2 leaves it false. R receives this together with
    // bit 0 of changed.
    if ((changedFlags & 3) != 2) {
      shouldRun = true;
    }

    int skipFlag = changedFlags & 1;
    s_2 composerImpl = (s_2)composerArg;
    if (composerImpl.R(skipFlag, shouldRun)) {
      // enabled ^ true inverts the flag, so an enabled value of true passes false.
      y_2.d(this.enabled ^ true, null, k0_2.a(null, 3), k0_2.b(null, 3), null, composerImpl, 200064);
    } else {
      composerImpl.U();
    }

    return z_2.a;
  }
}
