/*
 * Abort reason that holds a deep-link URI, which ShopEventCollector shows in a dialog.
 */
package app.shop.routing

import java.net.URI

data class PortalMismatch(val uri: URI) : AbortException()
