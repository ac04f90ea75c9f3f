/*
 * Abstract type without members, serving only as a shared supertype.
 */
package app.shop.routing;

public abstract class ShopUiState {
}
