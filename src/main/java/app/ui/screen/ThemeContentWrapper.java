/*
 * A two-argument lambda object that calls BarcodeScannerButton with its two booleans, its colors
 * and its pairs array. The incoming changed value is cast to Integer but otherwise ignored, and
 * t_2.F(1) is passed instead.
 */
package app.ui.screen;

import e0.j1_2;
import e0.x1_2;

import app.dispatch3.n_2;
import app.dispatch3.t_2;

import uo.z_2;

public final class ThemeContentWrapper implements jp.e_2 {
  public final boolean dark;
  public final boolean dynamic;
  public final j1_2 colors;
  public final x1_2[] pairs;

  public ThemeContentWrapper(boolean dark, boolean dynamic, j1_2 colors, x1_2[] pairs, int i) {
    this.dark = dark;
    this.dynamic = dynamic;
    this.colors = colors;
    this.pairs = pairs;
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    n_2 composerArg = (n_2)composer;
    ((Integer)changed).getClass();
    int changedFlags = t_2.F(1);
    VisualSearchKt.BarcodeScannerButton(dark, dynamic, colors, pairs, composerArg, changedFlags);
    return z_2.a;
  }
}
