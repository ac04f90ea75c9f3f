/*
 * Resume state for CaptureHelper.process: each invokeSuspend stores the delivered result, marks
 * stateFlags, and calls process again with this object.
 */
package app.camera.capture;

import context.Continuation;

import continuations.SuspendingBase;

import helpers.CaptureHelper;

import input.CaptureInput;

// Suspension state for CaptureHelper.process
public final class ResultContinuation extends SuspendingBase {

  public int stateFlags;
  public CaptureInput input;
  public Object result;

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // -2147483648 is Integer.MIN_VALUE, so this sets only the sign bit and keeps the lower bits.
    this.stateFlags |= -2147483648;
    return CaptureHelper.process(null, this);
  }

  public ResultContinuation(Continuation continuation) {
    super(continuation);
  }
}
