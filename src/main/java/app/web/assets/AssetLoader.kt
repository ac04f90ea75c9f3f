package app.web.assets

/** The asset routes a web view serves from the app instead of the network (AppWebViewClient). */
class AssetLoader(val routes: List<AssetRoute>)
