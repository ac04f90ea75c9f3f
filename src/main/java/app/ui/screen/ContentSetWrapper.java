/*
 * A two-argument lambda object that passes stored search-screen arguments to one of two
 * VisualSearchKt functions, chosen by kind. The first constructor sets kind 0, which reaches the
 * default branch and VisualSearchScreen. The second sets kind 1, which calls SearchModeContent.
 * Both calls pass the same fields in the same order and replace the incoming changed value with
 * t_2.F(flags | 1).
 */
package app.ui.screen;

import app.search.SearchMode;

import app.dispatch3.n_2;
import app.dispatch3.t_2;

import o1.y0_2;

import uo.z_2;

public final class ContentSetWrapper implements jp.e_2 {
  public final int kind;
  public final y0_2 padding;
  public final SearchMode state;
  public final boolean enabled;
  public final jp.a_2 onTap;
  public final jp.a_2 onSecondTap;
  public final jp.a_2 onThirdTap;
  public final int flags;

  public ContentSetWrapper(y0_2 padding, SearchMode state, boolean enabled, jp.a_2 onTap, jp.a_2 onSecondTap, jp.a_2 onThirdTap, int flags) {
    this.kind = 0;
    this.padding = padding;
    this.state = state;
    this.enabled = enabled;
    this.onTap = onTap;
    this.onSecondTap = onSecondTap;
    this.onThirdTap = onThirdTap;
    this.flags = flags;
  }

  /**
   * This constructor takes padding last instead of first and sets kind 1.
   */
  public ContentSetWrapper(SearchMode state, boolean enabled, jp.a_2 onTap, jp.a_2 onSecondTap, jp.a_2 onThirdTap, y0_2 padding, int flags) {
    this.kind = 1;
    this.state = state;
    this.enabled = enabled;
    this.onTap = onTap;
    this.onSecondTap = onSecondTap;
    this.onThirdTap = onThirdTap;
    this.padding = padding;
    this.flags = flags;
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    switch (this.kind) {
      // default is listed first but still catches kind 0, since only the value 1 has its own case.
      default: {
        n_2 composerArg = (n_2)composer;
        ((Integer)changed).intValue();
        // Setting bit 0 turns flags 0 into t_2.F(1) and flags 6 into t_2.F(7).
        int changedFlags = t_2.F(this.flags | 1);
        VisualSearchKt.VisualSearchScreen(changedFlags, this.onTap, this.onSecondTap, this.onThirdTap, composerArg, this.padding, this.state, this.enabled);
        // Without this break, kind 0 would fall through into case 1 and call both screens.
        break;
      }
      case 1: {
        n_2 composerArg = (n_2)composer;
        ((Integer)changed).getClass();
        int changedFlags = t_2.F(this.flags | 1);
        VisualSearchKt.SearchModeContent(changedFlags, this.onTap, this.onSecondTap, this.onThirdTap, composerArg, this.padding, this.state, this.enabled);
      }
    }

    return z_2.a;
  }
}
