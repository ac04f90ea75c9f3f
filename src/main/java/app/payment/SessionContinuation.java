/*
 * Holds the suspended state of SessionManager.load and re-enters that method when it is resumed.
 */
package app.payment;

import app.coroutines.ContinuationImpl;
import app.functions.ElementBlock;
import app.session.SessionManager;

public final class SessionContinuation extends ContinuationImpl {
  public final SessionManager sessionManager;
  /**
   * label, liveData and state are left for load to manage; this class only writes result and the
   * flag on label.
   */
  public int label;
  public Object result;
  public ElementBlock liveData;
  public SessionManager state;

  public SessionContinuation(SessionManager sessionManager, ContinuationImpl caller) {
    super(caller);
    this.sessionManager = sessionManager;
  }


  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Marks this call as a resumption of the suspended function.
    label |= Integer.MIN_VALUE;
    // Re-entry passes null as the first argument and this object as the continuation.
    return sessionManager.load(null, this);
  }
}
