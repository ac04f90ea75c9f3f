/*
 * Resume state for OwnerFunction.process: invokeSuspend stores the delivered result, sets the sign
 * bit of stateFlags, and re-enters process on the owning function with this object.
 */
package app.camera.preview;

import continuations.SuspendingBase;

import surfaces.InputSnapshot;

// Suspension state for OwnerFunction.process
public final class OwnerContinuation extends SuspendingBase {

  public InputSnapshot input;
  public Object result;
  public int stateFlags;
  public final OwnerFunction owner;

  public OwnerContinuation(
      OwnerFunction owner,
      SuspendingBase completion
  ) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.stateFlags |= Integer.MIN_VALUE;
    return owner.process(null, this);
  }
}
