/*
 * Layout step for a child of fixed width and height. It checks both sizes, measures the child with
 * exact constraints at that size, centers it within the packed size of the third argument, and
 * reports a layout of the measured size. Placement is handed to a ScaleFrameAction, which carries
 * the measured size, the offsets and every transform input on to TransformApplier.
 */
package app.camera.preview;

import common.EmptyMapHolder;

import functions.Function3;

import layout.Dimensions;
import layout.Measurer;
import layout.TransactionInfo;
import layout.TransactionState;

import metrics.Constraints;
import metrics.FileUploadInterceptor;
import metrics.HostComponent;

import runtime.EnabledState;

import ui.DensityProvider;

import viewfinder.RotationInfo;

// Measures the child at the fixed size and centers it within the incoming constraints
public final class CropAndCenterFunction implements Function3 {

  public final DensityProvider density;
  public final int width;
  public final RotationInfo rotationInfo;
  public final TransactionInfo sink;
  public final int height;
  public final EnabledState enabledFlag;
  public final int quality;

  public CropAndCenterFunction(
      int width,
      int height,
      RotationInfo rotationInfo,
      int quality,
      TransactionInfo sink,
      DensityProvider density,
      EnabledState enabledFlag
  ) {
    this.width = width;
    this.height = height;
    this.rotationInfo = rotationInfo;
    this.quality = quality;
    this.sink = sink;
    this.density = density;
    this.enabledFlag = enabledFlag;
  }

  @Override
  public final Object invoke(Object p1, Object p2, Object p3) {
    TransactionState layout = (TransactionState) p1;
    Measurer span = (Measurer) p2;
    HostComponent packedVal = (HostComponent) p3;

    // The non-short-circuit & evaluates both tests; a negative width or height sends the message
    // to FileUploadInterceptor.require.
    if (
    (this.width >= 0)
    & ((this.height >= 0))
    ) {
    } else {
      FileUploadInterceptor.require("width and height must be >= 0");
    }

    int width = this.width;
    int height = this.height;
    // Each dimension is passed as both its lower and upper bound, so the child is measured at
    // exactly width by height.
    Dimensions measuredResult = span.measure(Constraints.bounds(width, width, height, height));

    // Example: a measured width of 200 in an available width of 120 gives (200 - 120) / 2 = 40. A
    // measured width of 100 gives -10, which the next line clamps to 0.
    int offX = (measuredResult.width - HostComponent.widthOf(packedVal.packedSize)) / 2;
    int x = offX > 0 ? offX : 0;

    int offY = (measuredResult.height - HostComponent.heightOf(packedVal.packedSize)) / 2;
    int y = offY > 0 ? offY : 0;

    return layout.layout(
        measuredResult.width,
        measuredResult.height,
        EmptyMapHolder.instance,
        new ScaleFrameAction(
            measuredResult,
            x,
            y,
            packedVal,
            this.width,
            this.height,
            this.rotationInfo,
            this.quality,
            this.sink,
            this.density,
            this.enabledFlag
        )
    );
  }
}
