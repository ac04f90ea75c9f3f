/*
 * Marker interface; InjectableCheckoutFragment casts its generated component to it on attach.
 */
package ch.jalnomex.app.checkout.presentation;

public interface CheckoutComponent {
}
