package app.camera.preview;

import android.view.Surface;

import context.Token;

import surfaces.InputSnapshot;

import values.EmptyValue;

/**
 * Forwards {@link #token()} to the wrapped delegate and keeps the surface of the given input.
 */
public final class SurfaceDelegate implements EmptyValue {

  public final EmptyValue delegate;
  public final Surface surface;

  public SurfaceDelegate(EmptyValue delegate, InputSnapshot input) {
    this.delegate = delegate;
    // Only the surface is copied out of the input; the snapshot itself is not kept.
    this.surface = input.surface;
  }

  @Override
  public final Token token() {
    return delegate.token();
  }
}
