/*
 * Keeps the image search cache and portal repository. Builds an asset loader whose single route
 * sends the image search upload path to this object as its handler.
 */
package app.async

import app.imagesearch.ImageSearchCache
import app.web.assets.AssetLoader
import app.web.assets.AssetRoute
import ch.jalnomex.app.shared.portal.PortalRepository

class ImageSearchRoutes(
    val imageSearchCache: ImageSearchCache,
    val portalRepository: PortalRepository
) {
    val routes = AssetLoader(
        listOf("/native-file-upload/image-search/" to this)
            .map { (path, handler) -> AssetRoute(path, handler) }
    )
}
