/*
 * Sets a TransformScope's pivot, scale and translation so a child of targetWidth by targetHeight,
 * turned by rotationInfo, is fitted into the area packed in sourceSize; it does nothing unless
 * enabledFlag is true. The rotated target size is compared with that area's aspect ratio. If they
 * agree within a pixel, the whole area is the destination; otherwise sink.fit gives scale factors
 * and density.resolve gives an offset in the layout direction. A matrix maps the rotated target
 * rect to a unit square, rotates it, applies the mirror flag and stretches it onto that
 * destination. The target rect mapped through it sets the transform.
 */
package app.camera.preview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Size;
import android.util.SizeF;

import functions.ElementBlock;

import graphics.Point2;
import graphics.TransformScope;

import helpers.RectUtils;

import lang.Unit;

import layout.LayoutConstants;
import layout.TransactionInfo;

import metrics.HostComponent;
import metrics.LayoutDirection;

import runtime.EnabledState;

import surfaces.UnitRects;

import text.Messages;

import ui.DensityProvider;

import viewfinder.RotationInfo;

public final class TransformApplier implements ElementBlock {

  public final RotationInfo rotationInfo;
  public final TransactionInfo sink;
  public final HostComponent sourceSize;
  public final int targetHeight;
  public final EnabledState enabledFlag;
  public final DensityProvider density;
  public final int targetWidth;
  public final int layoutDirection;

  public TransformApplier(
      HostComponent sourceSize,
      int targetWidth,
      int targetHeight,
      RotationInfo rotationInfo,
      int layoutDirection,
      TransactionInfo sink,
      DensityProvider density,
      EnabledState enabledFlag
  ) {
    this.sourceSize = sourceSize;
    this.targetWidth = targetWidth;
    this.targetHeight = targetHeight;
    this.rotationInfo = rotationInfo;
    this.layoutDirection = layoutDirection;
    this.sink = sink;
    this.density = density;
    this.enabledFlag = enabledFlag;
  }

  @Override
  public final Object run(Object scope) {
    TransformScope ctx = (TransformScope) scope;
    // When enabledFlag holds false, nothing is set on the scope, so any earlier transform stays as
    // it was.
    if ((Boolean) this.enabledFlag.getValue()) {
      HostComponent packed = this.sourceSize;
      int w = HostComponent.widthOf(packed.packedSize);
      int h = HostComponent.heightOf(packed.packedSize);
      Size scaleStrategy = new Size(w, h);
      int pw = this.targetWidth;
      int ph = this.targetHeight;
      Size destSize = new Size(pw, ph);

      RotationInfo rot = this.rotationInfo;
      RectF rotated = RectUtils.rotatedRect(rot, destSize);

      SizeF targetWidth;
      int degrees = rot.degrees;
      // For 90 and 270 the rotated rect's width and height are swapped, while 0 and 180 keep them.
      // Any other value, including negatives such as -90, throws IllegalArgumentException.
      if (degrees != 0) {
        if (degrees == 90 || degrees == 270) {
          float w2 = rotated.height();
          float h2 = rotated.width();
          targetWidth = new SizeF(w2, h2);
        } else if (degrees == 180) {
          float w2 = rotated.width();
          float h2 = rotated.height();
          targetWidth = new SizeF(w2, h2);
        } else {
          String message = Messages.format(degrees, "Invalid rotation degrees: ");
          throw new IllegalArgumentException(message);
        }
      } else {
        float w2 = rotated.width();
        float h2 = rotated.height();
        targetWidth = new SizeF(w2, h2);
      }

      // Aspect-ratio bounds allowing one pixel of rounding either way
      float upperBound = (targetWidth.getWidth() + 1f) / (targetWidth.getHeight() - 1f);
      // Example: a rotated target of 1920 by 1080 gives bounds 1921/1079 ≈ 1.7804 and 1919/1081 ≈
      // 1.7752. A 1280 by 720 container (1.7778) therefore uses its own rect, while a 1000 by 1000
      // container (1.0) goes through the fit path.
      float lowerBound = (targetWidth.getWidth() - 1f) / (targetWidth.getHeight() + 1f);
      float actualRatio = (float) scaleStrategy.getWidth() / scaleStrategy.getHeight();

      RectF finalBounds;
      // A container height of 0 gives an infinite or NaN ratio; NaN fails both comparisons, so
      // that case takes the fit path.
      if (!(upperBound >= actualRatio && actualRatio >= lowerBound)) {
        Matrix strategy = new Matrix();
        SizeF dstSize = new SizeF(
                scaleStrategy.getWidth(),
                scaleStrategy.getHeight()
            );

        // Two floats are packed into one long, with the width bits high and the height bits low.
        // Masking the low half stops its sign extension from overwriting the width.
        long scaleFactor = (long) Float.floatToRawIntBits(targetWidth.getWidth()) << 32
                | Float.floatToRawIntBits(targetWidth.getHeight()) & 0xFFFFFFFFL;

        long scaledSize = (long) Float.floatToRawIntBits(dstSize.getWidth()) << 32
                | Float.floatToRawIntBits(dstSize.getHeight()) & 0xFFFFFFFFL;
        // sink.fit returns packed horizontal and vertical scale factors for placing the target
        // size in the container size.
        long fitFactor = this.sink.fit(scaleFactor, scaledSize);
        int layoutMarker = LayoutConstants.value;

        float factorX = Float.intBitsToFloat((int) (fitFactor >> 32));
        float factorY = Float.intBitsToFloat((int) (fitFactor & 0xFFFFFFFFL));
        RectF temp = UnitRects.UNIT;

        scaleFactor = (long) Float.floatToRawIntBits(factorX) << 32
                | Float.floatToRawIntBits(factorY) & 0xFFFFFFFFL;
        strategy.setScale(
                Float.intBitsToFloat((int) (scaleFactor >> 32)),
                Float.intBitsToFloat((int) (scaleFactor & 0xFFFFFFFFL))
            );

        float scaledWidth = Float.intBitsToFloat((int) (scaleFactor >> 32)) * targetWidth.getWidth();
        float scaledHeight = Float.intBitsToFloat((int) (scaleFactor & 0xFFFFFFFFL)) * targetWidth.getHeight();
        SizeF targetRect = new SizeF(scaledWidth, scaledHeight);

        SizeF containerSize = new SizeF(scaleStrategy.getWidth(), scaleStrategy.getHeight());

        // These pack rounded integers rather than float bits, matching the integer offset that is
        // unpacked below.
        long packedCandidateSize = (long) Math.round(targetRect.getWidth()) << 32
                | Math.round(targetRect.getHeight()) & 0xFFFFFFFFL;

        long packedDstSize = (long) Math.round(containerSize.getWidth()) << 32
                | Math.round(containerSize.getHeight()) & 0xFFFFFFFFL;

        long packedOffset;
        int directionCode = this.layoutDirection;
        LayoutDirection direction;
        // Only 0 (Ltr) and 1 (Rtl) are accepted, and this check runs only on the fit path.
        if (directionCode == 0) {
          direction = LayoutDirection.Ltr;
        } else if (directionCode != 1) {
          String message = Messages.format(directionCode, "Invalid layout direction: ");
          throw new IllegalArgumentException(message);
        } else {
          direction = LayoutDirection.Rtl;
        }

        packedOffset = this.density.resolve(
                packedCandidateSize, packedDstSize, direction
            );

        // The offset holds integer coordinates; convert them to floats
        scaleFactor = (long) Float.floatToRawIntBits((float) (int) (packedOffset >> 32)) << 32
                | Float.floatToRawIntBits((float) (int) (packedOffset & 0xFFFFFFFFL)) & 0xFFFFFFFFL;

        strategy.postTranslate(
                Float.intBitsToFloat((int) (scaleFactor >> 32)),
                Float.intBitsToFloat((int) (scaleFactor & 0xFFFFFFFFL))
            );

        float width = targetWidth.getWidth();
        float height = targetWidth.getHeight();
        finalBounds = new RectF(0f, 0f, width, height);
        // Mapping the target rect through the scale and then the translation gives the scaled
        // target at the resolved offset as the destination.
        strategy.mapRect(finalBounds);
      } else {
        w = scaleStrategy.getWidth();
        h = scaleStrategy.getHeight();
        finalBounds = new RectF(0f, 0f, w, h);
      }

      // This calculates the source rect for the matrix
      RectF targetRect = RectUtils.rotatedRect(rot, destSize);
      Matrix scrollMatrix = new Matrix();
      RectF unitRect = UnitRects.UNIT;
      Matrix.ScaleToFit fit = Matrix.ScaleToFit.FILL;
      // FILL maps the rotated source rect onto the unit square separately per axis, so the later
      // steps work in normalized coordinates.
      scrollMatrix.setRectToRect(targetRect, unitRect, fit);
      // The rotation turns about the origin of the unit square, before the result is scaled out to
      // finalBounds.
      scrollMatrix.postRotate((float) degrees);

      Matrix finalScaleMatrix = new Matrix();
      finalScaleMatrix.setRectToRect(unitRect, finalBounds, fit);
      scrollMatrix.postConcat(finalScaleMatrix);

      if (rot.mirrored) {
        float centerX = targetRect.centerX();
        float centerY = targetRect.centerY();
        // preScale acts before every other step, so the horizontal flip happens around the source
        // rect's own center and leaves its bounds unchanged.
        scrollMatrix.preScale(-1f, 1f, centerX, centerY);
      }

      // Calculate the final rect size and mapped result
      float tw = pw;
      float th = ph;
      RectF finalRect = new RectF(0f, 0f, tw, th);
      scrollMatrix.mapRect(finalRect);

      // With the pivot at the origin, scaling and then translating to finalRect's top-left
      // reproduces the mapped rect.
      ctx.setPivot(Point2.of(0f, 0f));

      // Example: pw = 1000 mapped to a width of 1500 gives scaleX 1.5.
      float scaleX = finalRect.width() / tw;
      ctx.setScaleX(scaleX);

      float scaleY = finalRect.height() / th;
      ctx.setScaleY(scaleY);

      ctx.setTranslationX(finalRect.left);
      ctx.setTranslationY(finalRect.top);
    }

    return Unit.INSTANCE;
  }
}
