/*
 * Abstract, empty subclass of BaseModel that adds no members of its own.
 */
package app.payment;

public abstract class BasePaymentActivity extends BaseModel {
}
