/*
 * Callback that forwards its captured size, rotation, implementation mode, layout spec and element
 * block to OverlayRenderer.draw, together with the Composer it receives as its first argument. The
 * second argument is only cast to Integer and unboxed; its value is not used.
 */
package app.camera.preview;

import functions.ElementBlock;
import functions.Function2;

import helpers.OverlayRenderer;

import lang.Unit;

import runtime.Composer;
import runtime.Paginator;

import ui.LayoutSpec;

import app.viewfinder.ImplementationMode;
import viewfinder.RotationInfo;

public final class OverlayDrawer implements Function2 {

  public final int width;
  public final LayoutSpec layoutSpec;
  public final int height;
  public final ElementBlock pipeline;
  public final int recompositionFlags;
  public final ImplementationMode cropRect;
  public final RotationInfo rotationInfo;

  public OverlayDrawer(
      int width,
      int height,
      RotationInfo rotationInfo,
      ImplementationMode cropRect,
      LayoutSpec layoutSpec,
      ElementBlock pipeline,
      int recompositionFlags
  ) {
    this.width = width;
    this.height = height;
    this.rotationInfo = rotationInfo;
    this.cropRect = cropRect;
    this.layoutSpec = layoutSpec;
    this.pipeline = pipeline;
    this.recompositionFlags = recompositionFlags;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    Composer composer = (Composer) p1;
    ((Integer) p2).intValue();
    // Bit 0 is forced on before Paginator.changedFlags converts recompositionFlags, whatever value
    // was captured.
    int bits = Paginator.changedFlags(this.recompositionFlags | 1);

    int drawWidth = this.width;
    int drawHeight = this.height;
    int changed = bits;

    OverlayRenderer.draw(drawWidth, drawHeight,
        this.rotationInfo,
        this.cropRect,
        this.layoutSpec,
        this.pipeline, composer, changed);

    // The draw call is the whole effect; the returned Unit carries no value.
    return Unit.INSTANCE;
  }
}
