/*
 * Read-only contract that describes one payment entry for display, including a PaymentCallback
 * presenter and an AppError-typed action.
 */
package app.payment;

import app.error.AppError;
import java.util.List;

public interface PaymentInfo {
    PaymentCallback getPresenter();
    int getPosition();
    AppError getAction();
    boolean isEnabled();
    String getTitle();
    String getSubtitle();
    List getItems();
}
