/*
 * ErrorState carrying its code plus two Function0 callbacks, one for accept and one for decline.
 */
package app.payment;

import kotlin.jvm.functions.Function0;

public final class ClickHandler extends ErrorState {
 public final Function0 onAccept;
 public final Function0 onDecline;

 public ClickHandler(int code, Function0 onAccept, Function0 onDecline) {
     super(code);
     this.onAccept = onAccept;
     this.onDecline = onDecline;
 }
}
