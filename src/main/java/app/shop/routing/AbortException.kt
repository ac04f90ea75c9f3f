/*
 * A closed set of four stateless objects; because the class is sealed, a when over AbortException
 * needs no else branch.
 */
package app.shop.routing

/**
 * What the shop shows over its tabs, as LazyState.flow gives it and ShopEventCollector acts on it:
 * the offline screen (Paginator), the push-feature promo (ResumableLambda), the portal-mismatch
 * dialog (PortalMismatch), or nothing (ViewStateCallback before the shop has started,
 * ViewStateReset once it shows its tabs).
 */
sealed class AbortException

object Paginator : AbortException()

object ResumableLambda : AbortException()

object ViewStateCallback : AbortException()

object ViewStateReset : AbortException()
