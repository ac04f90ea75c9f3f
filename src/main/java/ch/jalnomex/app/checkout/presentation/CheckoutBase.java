/*
 * Empty abstract base class with no members or behaviour.
 */
package ch.jalnomex.app.checkout.presentation;

public abstract class CheckoutBase {
}
