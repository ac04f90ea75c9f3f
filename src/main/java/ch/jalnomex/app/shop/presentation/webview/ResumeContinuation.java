/*
 * Callback that resumes a cancellable continuation. Kind 0 forwards a Boolean result, and any
 * other kind resumes with Unit.
 */
package ch.jalnomex.app.shop.presentation.webview;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;

public final class ResumeContinuation implements Function1<Object, Object> {

  public final int kind;

  public final CancellableContinuation continuation;

  public ResumeContinuation(CancellableContinuation cancellableContinuation, int i) {
    this.kind = i;
    this.continuation = cancellableContinuation;
  }

  @Override
  public final Object invoke(Object object) {
    switch (this.kind) {
      case 0:
        Boolean bool = (Boolean) object;
        // Forces a NullPointerException on a null result before resuming.
        bool.getClass();
        this.continuation.resumeWith(bool);
        return Unit.INSTANCE;
      default:
        // Any non-zero kind expects a Throwable, whose value is cast but not used; the
        // continuation always resumes with Unit.
        Throwable th = (Throwable) object;
        CancellableContinuation cancellableContinuation = this.continuation;
        Unit unit = Unit.INSTANCE;
        cancellableContinuation.resumeWith(unit);
        return unit;
    }
  }
}
