package app.core

/**
 * Where a link that leaves the shop's pages goes (UriRouter decides): an app matched by its scheme
 * (app.async.KnownApp), a browser (app.async.Browser), or nothing known (app.async.Unknown).
 */
abstract class UrlTarget
