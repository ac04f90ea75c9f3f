/*
 * One volatile slot, null until set; each write replaces the previous image for all threads.
 */
package app.imagesearch

/**
 * Holds the last image taken for the image search, as JPEG bytes; the web view's asset route
 * (ImageSearchRoutes) serves it to the page.
 */
class ImageSearchCache {
    @Volatile
    var capturedImage: ByteArray? = null
}
