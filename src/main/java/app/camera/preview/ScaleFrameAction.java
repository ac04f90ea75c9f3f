/*
 * Placement block built by CropAndCenterFunction.invoke. When run with a LayoutScope, it places
 * the measured child at the centering offsets and attaches a TransformApplier built from the
 * remaining captured values. The constraints field is the packed size the child was centered in,
 * and TransformApplier uses it as the area the child is fitted into.
 */
package app.camera.preview;

import functions.ElementBlock;

import lang.Unit;

import layout.Dimensions;
import layout.LayoutScope;
import layout.TransactionInfo;

import metrics.HostComponent;

import runtime.EnabledState;

import ui.DensityProvider;

import viewfinder.RotationInfo;

public final class ScaleFrameAction implements ElementBlock {

  public final TransactionInfo sink;
  public final int targetHeight;
  public final int targetWidth;
  public final int offsetX;
  public final Dimensions measuredSize;
  public final int offsetY;
  public final RotationInfo rotationInfo;
  public final HostComponent constraints;
  public final EnabledState enabledFlag;
  public final int quality;
  public final DensityProvider density;

  public ScaleFrameAction(
      Dimensions measuredSize,
      int offsetX,
      int offsetY,
      HostComponent constraints,
      int targetWidth,
      int targetHeight,
      RotationInfo rotationInfo,
      int quality,
      TransactionInfo sink,
      DensityProvider density,
      EnabledState enabledFlag
  ) {
    this.measuredSize = measuredSize;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.constraints = constraints;
    this.targetWidth = targetWidth;
    this.targetHeight = targetHeight;
    this.rotationInfo = rotationInfo;
    this.quality = quality;
    this.sink = sink;
    this.density = density;
    this.enabledFlag = enabledFlag;
  }

  @Override
  public final Object run(Object p) {
    LayoutScope ctx = (LayoutScope) p;
    // A new TransformApplier is built on every run. The quality value goes into its
    // layoutDirection parameter, which it accepts only as 0 or 1 when the aspect ratios differ.
    TransformApplier block = new TransformApplier(
            this.constraints,
            this.targetWidth,
            this.targetHeight,
            this.rotationInfo,
            this.quality,
            this.sink,
            this.density,
            this.enabledFlag
        );

    // CropAndCenterFunction has already clamped both offsets to zero or more.
    LayoutScope.place(
        ctx,
        this.measuredSize,
        this.offsetX,
        this.offsetY,
        block,
        4
    );

    return Unit.INSTANCE;
  }
}
