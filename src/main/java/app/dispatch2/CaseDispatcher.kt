/*
 * Packs many unrelated one-argument callbacks into a single function object: invoke switches on
 * caseIndex, casts captured and the argument to the types that branch expects, and runs only that
 * body. The dispatcher keeps no state of its own. Each branch reads or changes only objects
 * reached through captured or p1, such as the border cache on a node or the remainder in a scroll
 * accumulator. If caseIndex and the captured type do not match, invoke fails at the first cast
 * with ClassCastException. Side-effect branches return Unit; the others return a built value such
 * as a token request, a library record, a dispose handler, a point or a Boolean traversal answer.
 */
package app.dispatch2

import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Surface
import animation.AnimatedValue
import animation.KeyframesConfig
import animation.SharedLambda
import auth.AuthResponse
import auth.CodeVerifiers
import auth.TokenExchangeRequest
import app.coroutine.CallbackFunction
import contextmenu.ContextMenuNode
import contextmenu.TextContextMenuDataNode
import app.lambda.CoroutineBuilders
import descriptors.Descriptor
import descriptors.DescriptorBuilder
import descriptors.DescriptorKinds
import dispatching.EventForwarder
import drawcache.CacheScope
import drawing.BitmapDrawArea
import drawing.DrawArea
import drawing.FillStyle
import drawing.StrokeStyle
import effects.DisposeHandler
import focus.FocusControlImpl
import foundation.BorderCache
import foundation.BorderMath
import foundation.BorderNode
import foundation.CachedImageDraw
import foundation.RectBorderDraw
import foundation.RoundedBorderDraw
import foundation.ScrollAccumulator
import geometry.PointValue
import geometry.RoundedBounds
import geometry.SizeMath
import gestures.ScrollableContainerNode
import gestures.ScrollingLogic
import graphics.CanvasInterop
import graphics.ColorValue
import graphics.LayerScope
import graphics.PathFactory
import graphics.PathOutline
import graphics.RectOutline
import graphics.RoundedOutline
import graphics.ShapeOutline
import graphics.ShapePath
import graphics.TintFilter
import helpers.ControllerFactory
import helpers.DescriptorBuilders
import helpers.Ranges
import hint.LanguageHints
import holders.EffectTarget
import input.PointerChange
import interaction.InteractionEvent
import java.util.Collections
import jobs.JobHandle
import kotlin.jvm.internal.Ref
import languagecheck.LanguageSupported
import languagecheck.LanguageUnsupported
import languagehint.LanguageHintState
import languagehint.LanguageHintViewModel
import layout.PlacedItem
import layout.PlacementContext
import libraries.DeveloperInfo
import libraries.LibraryInfo
import libraries.LicenseInfo
import libraries.OrganizationInfo
import libraries.ScmInfo
import menu.MenuScope
import navigation.MergedAction
import node.NodeLocals
import node.TraversableNode
import observation.ValueSink
import org.json.JSONObject
import overlay.OverlayDialog
import overlay.OverlayHost
import overlay.ScaleMath
import picker.PickerCallbacks
import platform.PlatformLocals
import primitives.StringSerialization
import runtime.ObservedState
import selection.SelectionController
import serialization.PolymorphicTypeSerializer
import session.SessionFailure
import session.SessionJob
import sizing.SizeConversions
import text.SelectionAdjustments
import textfield.FieldAction
import units.DpMath
import util.AdditionalParams
import util.JsonArrays
import app.util.PersistentCollections
import util.Requirements
import util.RoundRects
import util.ShopKeys
import util.SupportResult

/**
 * Dispatches a lambda body selected by [caseIndex] over the captured value.
 */
class CaseDispatcher(@JvmField val caseIndex: Int, @JvmField val captured: Any?) : (Any?) -> Any? {

    // The third argument is accepted but not stored.
    constructor(caseIndex: Int, captured: Any?, extra: Any?) : this(caseIndex, captured)

    /**
     * Each index from 0 to 28 has its own branch, and any other index falls to the last branch,
     * which handles a picker result. The argument is cast per branch, so callers must pass the
     * type that branch expects.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val holder = captured as ProcessingError
                val surface = p1 as Surface
                // The Surface wrapping the texture is released first, and then the SurfaceTexture
                // held as the error's source, so the wrapper never outlives its backing texture.
                surface.release()
                (holder.source as SurfaceTexture).release()
                return Unit
            }
            1 -> {
                val holder = captured as ViewfinderSurfaceHolder
                val textureView = p1 as ViewfinderTextureView
                // The renderer is closed only while the view's current listener is still a
                // ViewfinderSurfaceHolder. If some other listener has been installed since, the
                // renderer is left alone, though the listener is cleared either way.
                val activeListener = textureView.surfaceTextureListener
                if (activeListener is ViewfinderSurfaceHolder) {
                    val renderer = holder.renderer
                    // The released flag makes the close happen at most once, even if this branch
                    // runs again for the same holder.
                    if (renderer != null && !renderer.released) {
                        renderer.producer.close()
                        renderer.released = true
                    }
                }
                textureView.surfaceTextureListener = null
                return Unit
            }
            2 -> {
                val d = captured as Drawable
                val scope = p1 as DrawArea
                // The size is a packed Long with the width's float bits in the high 32 bits and
                // the height's in the low 32. Both are truncated to ints for setBounds, so a 120.7
                // by 48.2 area gives bounds (0, 0, 120, 48).
                val canvas = scope.drawContext().canvas()
                d.setBounds(
                    0,
                    0,
                    java.lang.Float.intBitsToFloat((scope.size() shr 32).toInt()).toInt(),
                    java.lang.Float.intBitsToFloat((scope.size() and 0xFFFFFFFFL).toInt()).toInt()
                )
                d.draw(CanvasInterop.nativeCanvas(canvas))
                return Unit
            }
            3 -> {
                val owner = captured as ContextMenuNode
                val menuScope = p1 as MenuScope
                // The menu builder receives the scope together with the value the context-menu
                // local resolves to at this node's position.
                owner.onBuild.invoke(menuScope, NodeLocals.currentValueOf(owner, PlatformLocals.contextMenuLocal))
                return Unit
            }
            4 -> {
                val menuScope = captured as MenuScope
                val onUnfolded = p1 as (Any?) -> Any?
                onUnfolded.invoke(menuScope)
                return Unit
            }
            5 -> {
                val dispatcher = captured as CaseDispatcher
                val key = p1 as TraversableNode
                // Traversal with this key should meet only data nodes. Any other node type stops
                // the traversal with an IllegalStateException rather than being skipped.
                if (key !is TextContextMenuDataNode) {
                    throw IllegalStateException("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
                }
                // Each data node's provider is passed to the nested dispatcher. Returning true
                // keeps the traversal visiting the remaining nodes.
                dispatcher.invoke(key.provider)
                return true
            }
            6 -> {
                val owner = captured as EffectTarget
                // Returns a dispose handler bound to the target, so the effect's cleanup runs when
                // the handler is disposed.
                return DisposeHandler(1, owner)
            }
            7 -> {
                val holder = captured as AuthResponse
                // No extra exchange parameters are supplied, so only the built-in parameters can
                // end up in the request.
                val exchangeParameters = Collections.emptyMap<String, String>()
                val request = holder.request
                Requirements.notNull(exchangeParameters, "additionalExchangeParameters cannot be null")
                // The exchange cannot proceed without an authorization code, so a missing code
                // aborts here before any other field is checked.
                val authCode = holder.authorizationCode
                    ?: throw IllegalStateException("authorizationCode not available for exchange request")
                val config = request.configuration
                val clientId = request.clientId
                Requirements.notEmpty(clientId, "clientId cannot be null or empty")
                // The grant type is fixed to the OAuth 2.0 authorization-code grant. The emptiness
                // check on it therefore always passes.
                val grantType = "authorization_code"
                Requirements.notEmpty(grantType, "grantType cannot be null or empty")
                val redirectUri = request.redirectUri
                if (redirectUri != null) {
                    Requirements.notNull(redirectUri.scheme, "redirectUri must have a scheme")
                }
                val codeVerifier = request.codeVerifier
                if (codeVerifier != null) {
                    // A code verifier from the original request is validated only if one exists;
                    // requests without PKCE skip this step.
                    CodeVerifiers.check(codeVerifier)
                }
                Requirements.notEmpty(authCode, "authorization code must not be empty")
                // Checks the extra parameters against the built-in parameter names and yields the
                // map that is wrapped read-only below.
                val parameters = AdditionalParams.check(exchangeParameters, TokenExchangeRequest.BUILT_IN_PARAMS)
                val nonce = request.nonce
                // An empty nonce is sent as null, so a blank value is never put into the request.
                val requestNonce = if (TextUtils.isEmpty(nonce)) null else nonce
                if (redirectUri == null) {
                    throw IllegalStateException("no redirect URI specified on token request for code exchange")
                }
                val share = Collections.unmodifiableMap(parameters)
                // The request carries the original configuration, client id, redirect URI and
                // verifier, plus the received code and the read-only parameter map. Two slots are
                // passed as null.
                return TokenExchangeRequest(config, clientId, requestNonce, grantType, redirectUri, null, authCode, null, codeVerifier, share)
            }
            8 -> {
                (captured as EventForwarder).forward(p1 as InteractionEvent)
                return Unit
            }
            9 -> {
                val holder = captured as LanguageHintViewModel
                val hubState = holder.hubState
                val request = p1 as shop.PortalTarget
                val checker = holder.checker
                // The shop key selects which language list in the support store applies to this
                // portal target.
                val shopKey = ShopKeys.keyOf(request)
                val supportSource = checker.supportSource
                val selectedLanguage = checker.languageSettings.selectedLanguage.value
                // Support is decided only by whether the currently selected language is in that
                // shop's list. Otherwise the fallback resolver supplies a replacement for the
                // unsupported result.
                val result: SupportResult = if (supportSource.store.languagesFor(shopKey).contains(selectedLanguage)) {
                    LanguageSupported
                } else {
                    LanguageUnsupported(checker.fallbackResolver.resolve(shopKey))
                }
                when (result) {
                    is LanguageSupported -> {
                        // In the supported case any pending hint is cleared before the coroutine
                        // starts, so the UI never shows a stale hint while navigation proceeds.
                        hubState.value = null
                        // Starts a coroutine in the view model's scope with a block built from the
                        // holder and the request. The last argument is the launch call's default
                        // mask.
                        CoroutineBuilders.launchDefault(
                            androidx.lifecycle.b1_2.k(holder),
                            null,
                            androidx.lifecycle.k(holder, request, null, 27),
                            3
                        )
                    }
                    is LanguageUnsupported -> {
                        // In the unsupported case the fallback is turned into a hint shop, and the
                        // state keeps the original request so the user can still go on from the
                        // hint.
                        val resolvedShop = LanguageHints.forLanguage(result.fallback)
                        hubState.value = LanguageHintState(resolvedShop, request)
                    }
                }
                return Unit
            }
            10 -> {
                val controller = captured as SelectionController
                val change = p1 as PointerChange
                val position = change.position
                val fieldState = controller.fieldState
                // A pointer moves the selection only if the field is focused, its text is
                // non-empty and a text layout exists. Without a layout the position could not be
                // mapped to an offset.
                val handled = if (fieldState.hasFocus() &&
                    fieldState.currentValue().annotatedText.text.length != 0 &&
                    fieldState.layoutHolder?.layoutResult() != null
                ) {
                    // The current value is passed as the base and the pointer position as the new
                    // end, using the default adjustment. The false flag is passed unchanged to
                    // updateSelection.
                    controller.updateSelection(fieldState.currentValue(), position, false, SelectionAdjustments.defaultAdjustment)
                    true
                } else {
                    false
                }
                if (handled) {
                    // The change is consumed only when the selection moved, so unhandled pointer
                    // input still reaches other handlers.
                    change.consume()
                }
                return Unit
            }
            11 -> {
                val handlers = captured as ArrayList<*>
                val handlerOwner = p1 as PlacementContext
                // Every item in the captured list is placed at offset (0, 0), so all items are
                // stacked at the parent's origin in list order.
                for (index in 0 until handlers.size) {
                    PlacementContext.placeAt(handlerOwner, handlers[index] as PlacedItem, 0, 0)
                }
                return Unit
            }
            12 -> {
                val prevAnimated = captured as List<*>
                val context = p1 as KeyframesConfig
                // Each entry gets 750 ms. Three entries give a total duration of 2250 ms, with
                // keyframes at 0, 750 and 1500 ms.
                context.durationMillis = prevAnimated.size * 750
                prevAnimated.forEachIndexed { index, _ ->
                    context.addAt(index, index * 750)
                }
                return Unit
            }
            13 -> {
                (captured as FocusControlImpl).clearFocus(8, false, true)
                return Unit
            }
            14 -> {
                val licensesById = captured as LinkedHashMap<*, *>
                val library = p1 as JSONObject
                // Licenses are listed by id and resolved through the captured id-to-license map.
                // Ids not in the map become null entries.
                val references = library.optJSONArray("licenses")
                val relatedLicenses = if (references == null) {
                    emptyList<LicenseInfo?>()
                } else {
                    val items = ArrayList<LicenseInfo?>()
                    for (index in 0 until references.length()) {
                        val uniqueId = references.getString(index)
                        items.add(licensesById[uniqueId] as LicenseInfo?)
                    }
                    items
                }
                // Null entries are dropped and duplicates removed. For example, ids [a, b, a] with
                // only a known give a single license.
                val licenses = relatedLicenses.filterNotNull()
                val licenseSet = licenses.toHashSet()

                // Each developer object is read for a name and an organisation URL. A missing
                // array gives an empty developer list.
                val developerArray = library.optJSONArray("developers")
                val developerList = if (developerArray == null) {
                    emptyList<DeveloperInfo>()
                } else {
                    val items = ArrayList<DeveloperInfo>()
                    for (index in 0 until developerArray.length()) {
                        val developer = developerArray.getJSONObject(index)
                        items.add(
                            DeveloperInfo(
                                developer.optString("name"),
                                developer.optString("organisationUrl")
                            )
                        )
                    }
                    items
                }
                val orgObj = library.optJSONObject("organization")
                // The organization record is built only if the object is present. A null name is
                // replaced by an empty string.
                val organization = if (orgObj == null) {
                    null
                } else {
                    val orgName = orgObj.optString("name")
                    OrganizationInfo(orgName ?: "", orgObj.optString("url"))
                }
                val scmObj = library.optJSONObject("scm")
                // The SCM record exists only when the "scm" object is present, and it takes
                // connection, developer connection and URL from it.
                val scm = scmObj?.let {
                    ScmInfo(
                        scmObj.optString("connection"),
                        scmObj.optString("developerConnection"),
                        scmObj.optString("url")
                    )
                }
                // Each object in the funding array is mapped by the shared lambda, and the results
                // are deduplicated into a set.
                val funding = JsonArrays.mapObjects(library.optJSONArray("funding"), SharedLambda(15)).toSet()
                // getString throws a JSONException when uniqueId is missing, so an entry without
                // an id fails to parse instead of producing a record.
                val uniqueId = library.getString("uniqueId")
                // The display name falls back to the unique id when no name is present. Lists and
                // sets are copied into immutable collections before they are stored.
                return LibraryInfo(
                    uniqueId,
                    library.optString("artifactVersion"),
                    library.optString("name", uniqueId),
                    library.optString("description"),
                    library.optString("website"),
                    PersistentCollections.toImmutableList(developerList),
                    organization,
                    scm,
                    PersistentCollections.toImmutableSet(licenseSet),
                    PersistentCollections.toImmutableSet(funding),
                    library.optString("tag")
                )
            }
            15 -> {
                val shapeLayer = captured as AnimatedValue
                val scope = p1 as LayerScope
                // The animated value is read as a Number and drives both extents computed below.
                val clip = (shapeLayer.currentValue() as Number).toFloat()
                val maxRadius = ScaleMath.scaledExtent(scope, clip)
                val shapeSize = ScaleMath.baseExtent(scope, clip)
                // The scale is the ratio of the scaled extent to the base extent. A base of zero
                // would divide by zero, so it falls back to 1 and leaves the layer unscaled.
                scope.applyScale(if (shapeSize == 0.0f) 1.0f else maxRadius / shapeSize)
                scope.applyOrigin(ScaleMath.origin)
                return Unit
            }
            16 -> {
                val dialog = captured as OverlayDialog
                // The dialog is shown at once. The returned handler is bound to it so that
                // disposing the handler can act on the dialog.
                dialog.show()
                return DisposeHandler(8, dialog)
            }
            17 -> {
                val node = captured as BorderNode
                val cardScope = p1 as CacheScope
                val width = node.width
                // A border is built only for a non-negative pixel width and a non-empty area.
                // Otherwise the else branch at the end draws only the content.
                if (cardScope.density() * width >= 0.0f && SizeMath.minDimension(cardScope.params.size()) > 0.0f) {
                    // A zero width is widened to a 1 px hairline, and other widths are rounded up
                    // to whole pixels. For example, a density of 2 and a width of 1.5 give 3 px.
                    val cardCornerSize =
                        if (DpMath.equal(node.width, 0.0f)) 1.0f else Math.ceil(
                            (cardScope.density() * node.width).toDouble()
                        ).toFloat()
                    val minDimension = SizeMath.minDimension(cardScope.params.size())
                    // The stroke is capped at half the smaller side, rounded up, so it never
                    // exceeds what the area can hold. For example, 3 px in a 100 by 40 area stays
                    // 3, because the cap is 20.
                    val maxCornerSize = Math.min(
                        cardCornerSize,
                        Math.ceil((minDimension / 2.0f).toDouble()).toFloat()
                    )
                    // Half the stroke is the inset that keeps a centred stroke inside the bounds.
                    // A 3 px stroke gives 1.5, which is packed as both the x and the y offset.
                    val borderCornerRadiusPx = maxCornerSize / 2.0f
                    // Offsets and sizes are packed as two float bit patterns in one Long.
                    val borderCornerRadius =
                        (java.lang.Float.floatToRawIntBits(borderCornerRadiusPx).toLong() shl 32) or
                            (java.lang.Float.floatToRawIntBits(borderCornerRadiusPx).toLong() and 0xFFFFFFFFL)
                    // The inner rectangle loses a full stroke width from each dimension, so 100 by
                    // 40 becomes 97 by 37, packed with the width in the high bits.
                    val innerWidth = java.lang.Float.intBitsToFloat((cardScope.params.size() shr 32).toInt()) - maxCornerSize
                    val innerHeight = java.lang.Float.intBitsToFloat((cardScope.params.size() and 0xFFFFFFFFL).toInt()) - maxCornerSize
                    val borderSize =
                        (java.lang.Float.floatToRawIntBits(innerHeight).toLong() and 0xFFFFFFFFL) or
                            (java.lang.Float.floatToRawIntBits(innerWidth).toLong() shl 32)
                    // With a 3 px stroke the limit is 6 px, which does not exceed 40, so
                    // rectContent is false and a stroked ring is drawn rather than a filled shape.
                    val strokeWidth = maxCornerSize * 2.0f
                    val rectContent = strokeWidth > SizeMath.minDimension(cardScope.params.size())
                    // The node's shape is turned into an outline for the current size and layout
                    // direction. The outline's kind picks the drawing strategy below.
                    val paint = node.shape.createOutline(
                        cardScope.params.size(),
                        cardScope.params.layoutDirection,
                        cardScope
                    )
                    return when (paint) {
                        is PathOutline -> {
                            val brush = node.brush
                            val outlinePath = paint.path
                            if (rectContent) {
                                // When the border covers the whole shape, the outline path is
                                // drawn directly and no offscreen bitmap is needed.
                                cardScope.drawWith(CallbackFunction(26, paint, brush))
                            } else {
                                val config: Int
                                val tint: TintFilter?
                                if (brush != null) {
                                    tint = TintFilter(5, ColorValue.withAlpha(1.0f, brush.color))
                                    config = 1
                                } else {
                                    config = 0
                                    tint = null
                                }
                                val pathBounds = outlinePath.bounds()
                                val top = pathBounds.top
                                val left = pathBounds.left
                                // The cache on the node keeps the path, bitmap, canvas and draw
                                // scope between draws, so repeated frames reuse them instead of
                                // allocating them each time.
                                if (node.cache == null) {
                                    node.cache = BorderCache()
                                }
                                val pathCache = node.cache!!
                                var borderPath = pathCache.path
                                if (borderPath == null) {
                                    borderPath = PathFactory.create()
                                    pathCache.path = borderPath
                                }
                                borderPath.reset()
                                ShapePath.addBounds(borderPath, pathBounds)
                                // The border path becomes the outline's bounds combined with the
                                // outline path, using operation 0.
                                borderPath.combine(borderPath, outlinePath, 0)
                                val imageRef = Ref.ObjectRef<Any?>()
                                // The bitmap size is the path bounds rounded up to whole pixels,
                                // packed with the width in the high 32 bits.
                                val imageWidth = Math.ceil((pathBounds.right - left).toDouble()).toFloat().toInt()
                                val imageSize =
                                    (Math.ceil((pathBounds.bottom - top).toDouble()).toFloat().toInt().toLong() and 0xFFFFFFFFL) or
                                        (imageWidth.toLong() shl 32)
                                val imageCache = node.cache!!
                                var image = imageCache.image
                                var imageCanvas = imageCache.canvas
                                val currentConfig = image?.configCode()
                                // A cached bitmap counts as compatible if its config code is 0 or
                                // matches the requested one.
                                val compatibleConfig = currentConfig == 0 || currentConfig == config
                                // A new bitmap is created only if there is none yet, if the
                                // current one is narrower or shorter than the card, or if its
                                // config is incompatible. Otherwise the old bitmap is drawn over
                                // again.
                                if (image == null || imageCanvas == null ||
                                    java.lang.Float.intBitsToFloat((cardScope.params.size() shr 32).toInt()) > image.bitmap.width ||
                                    java.lang.Float.intBitsToFloat((cardScope.params.size() and 0xFFFFFFFFL).toInt()) > image.bitmap.height ||
                                    !compatibleConfig
                                ) {
                                    image = ShapeOutline.createImage(
                                        (imageSize shr 32).toInt(),
                                        (imageSize and 0xFFFFFFFFL).toInt(),
                                        config
                                    )
                                    imageCache.image = image
                                    imageCanvas = ShapeOutline.canvasFor(image)
                                    imageCache.canvas = imageCanvas
                                }
                                var bitmapScope = imageCache.drawScope
                                if (bitmapScope == null) {
                                    bitmapScope = BitmapDrawArea()
                                    imageCache.drawScope = bitmapScope
                                }
                                val drawContext = bitmapScope.context
                                val drawParams = bitmapScope.params
                                val drawSize = SizeConversions.toSize(imageSize)
                                val layoutDirection = cardScope.params.layoutDirection
                                // The shared draw scope's density, direction, canvas and size are
                                // saved here and put back after drawing, so later users of the
                                // scope see its previous state.
                                val previousDensity = drawParams.density
                                val previousLayoutDirection = drawParams.layoutDirection
                                val previousCanvas = drawParams.canvas
                                val previousSize = drawParams.size
                                drawParams.density = cardScope
                                drawParams.layoutDirection = layoutDirection
                                drawParams.canvas = imageCanvas
                                drawParams.size = drawSize
                                imageCanvas.save()
                                // The whole bitmap area is filled first, so pixels left from an
                                // earlier use of the cached bitmap do not show through.
                                DrawArea.fillRectDefault(bitmapScope, ColorValue.fillColor, drawSize, 0.0f, 58)
                                // Translating by minus the bounds' top-left maps the path's
                                // top-left corner to the bitmap origin.
                                val translateX = -left
                                val translateY = -top
                                drawContext.transform.translate(translateX, translateY)
                                try {
                                    // The outline is stroked at twice the capped width. Because
                                    // the stroke is centred on the path, half of it falls inside
                                    // the shape.
                                    DrawArea.drawPathDefault(
                                        bitmapScope,
                                        paint.path,
                                        brush,
                                        0.0f,
                                        StrokeStyle(strokeWidth, 0.0f, 0, 0, 30),
                                        52
                                    )
                                    // The scale grows the bitmap by one pixel in each direction
                                    // around its centre. A width of 100 gives 101/100, which is
                                    // 1.01.
                                    val scaleX = (java.lang.Float.intBitsToFloat((bitmapScope.size() shr 32).toInt()) + 1.0f) /
                                        java.lang.Float.intBitsToFloat((bitmapScope.size() shr 32).toInt())
                                    val scaleY = (java.lang.Float.intBitsToFloat((bitmapScope.size() and 0xFFFFFFFFL).toInt()) + 1.0f) /
                                        java.lang.Float.intBitsToFloat((bitmapScope.size() and 0xFFFFFFFFL).toInt())
                                    val pivot = bitmapScope.center()
                                    val savedContextSize = drawContext.currentSize()
                                    drawContext.canvas().save()
                                    try {
                                        drawContext.transform.scale(scaleX, scaleY, pivot)
                                        // The combined border path is then drawn under that slight
                                        // scale. The finally blocks below undo the scale, the
                                        // saved size and the translation even if drawing throws.
                                        DrawArea.drawPathDefault(bitmapScope, borderPath, brush, 0.0f, null, 28)
                                    } finally {
                                        drawContext.canvas().restore()
                                        drawContext.restoreSize(savedContextSize)
                                    }
                                } finally {
                                    drawContext.transform.translate(-translateX, -translateY)
                                }
                                imageCanvas.restore()
                                drawParams.density = previousDensity
                                drawParams.layoutDirection = previousLayoutDirection
                                drawParams.canvas = previousCanvas
                                drawParams.size = previousSize
                                // Android's prepareToDraw is called once drawing into the bitmap
                                // has finished, before the bitmap is handed to the draw step.
                                image.bitmap.prepareToDraw()
                                imageRef.element = image
                                // The image is passed through an ObjectRef, so the draw step reads
                                // the cached bitmap together with the bounds, size and tint.
                                cardScope.drawWith(CachedImageDraw(pathBounds, imageRef, imageSize, tint))
                            }
                        }
                        is RoundedOutline -> {
                            val brush = node.brush
                            val roundRect = paint.roundRect
                            // Rounded rectangles that isRoundRects.isSimple accepts are drawn
                            // directly, using the top-left radius as the corner radius for every
                            // corner, together with the inset and sizes computed above.
                            if (RoundRects.isSimple(roundRect)) {
                                val cornerRadius = roundRect.topLeftRadius
                                val stroke = StrokeStyle(maxCornerSize, 0.0f, 0, 0, 30)
                                cardScope.drawWith(
                                    RoundedBorderDraw(
                                        rectContent,
                                        brush,
                                        cornerRadius,
                                        borderCornerRadiusPx,
                                        maxCornerSize,
                                        borderCornerRadius,
                                        borderSize,
                                        stroke
                                    )
                                )
                            } else {
                                // Rounded rectangles that are not simple go through the cached
                                // path: the outer rounded rect is added first.
                                if (node.cache == null) {
                                    node.cache = BorderCache()
                                }
                                val pathCache = node.cache!!
                                var borderPath = pathCache.path
                                if (borderPath == null) {
                                    borderPath = PathFactory.create()
                                    pathCache.path = borderPath
                                }
                                borderPath.reset()
                                ShapePath.addRounded(borderPath, roundRect)
                                // Unless the border fills the shape, an inner rounded rect inset
                                // by the stroke width on all sides is combined with the outer one.
                                // Each corner radius is shrunk by the stroke, which leaves a ring
                                // of even thickness.
                                if (!rectContent) {
                                    val innerPath = PathFactory.create()
                                    val innerRight = roundRect.width() - maxCornerSize
                                    val innerBottom = roundRect.height() - maxCornerSize
                                    val topLeftRadius = BorderMath.shrinkRadius(maxCornerSize, roundRect.topLeftRadius)
                                    val topRightRadius = BorderMath.shrinkRadius(maxCornerSize, roundRect.topRightRadius)
                                    val bottomLeftRadius = BorderMath.shrinkRadius(maxCornerSize, roundRect.bottomLeftRadius)
                                    val bottomRightRadius = BorderMath.shrinkRadius(maxCornerSize, roundRect.bottomRightRadius)
                                    ShapePath.addRounded(
                                        innerPath,
                                        RoundedBounds(
                                            maxCornerSize,
                                            maxCornerSize,
                                            innerRight,
                                            innerBottom,
                                            topLeftRadius,
                                            topRightRadius,
                                            bottomRightRadius,
                                            bottomLeftRadius
                                        )
                                    )
                                    borderPath.combine(borderPath, innerPath, 0)
                                }
                                // The prepared path is drawn with the node's brush. Because the
                                // path is reset and rebuilt on every call, the cached object never
                                // keeps stale geometry.
                                cardScope.drawWith(CallbackFunction(25, borderPath, brush))
                            }
                        }
                        is RectOutline -> {
                            val brush = node.brush
                            // A full-cover border fills the whole area from the origin. Otherwise
                            // the stroke is drawn on the inset rectangle, so with a 3 px stroke it
                            // starts at (1.5, 1.5) with size 97 by 37.
                            val topLeft = if (rectContent) 0L else borderCornerRadius
                            val rectSize = if (rectContent) cardScope.params.size() else borderSize
                            val style = if (rectContent) FillStyle else StrokeStyle(maxCornerSize, 0.0f, 0, 0, 30)
                            cardScope.drawWith(RectBorderDraw(brush, topLeft, rectSize, style))
                        }
                    }
                } else {
                    // With an unusable width or an empty area, only the content is drawn and no
                    // border.
                    return cardScope.drawWith(MergedAction(1))
                }
            }
            18 -> {
                val found = captured as Ref.BooleanRef
                val node = p1 as TraversableNode
                // Once an enabled scrollable has been seen, the flag stays true and later nodes
                // are not checked. Every node met before that is expected to be a scrollable
                // container.
                val isEnabled = if (found.element) {
                    true
                } else {
                    (node as ScrollableContainerNode).enabled
                }
                found.element = isEnabled
                // Returns the opposite of the flag: true while no enabled container has been
                // found, and false from the first one on.
                return !isEnabled
            }
            19 -> {
                val holder = captured as ScrollAccumulator
                val delta = p1 as Float
                val position = holder.position
                // The fraction left over from earlier steps is added before clamping, so sub-pixel
                // deltas add up instead of being lost.
                val target = position.intValue() + delta + holder.remainder
                val clamped = Ranges.clamp(target, 0.0f, holder.maxValue.intValue().toFloat())
                // For example, position 10, delta 2.3, remainder 0.4 and maximum 20 give a target
                // of 12.7. It is not clamped, the position becomes 13, the remainder becomes -0.3
                // and 2.3 is returned.
                val reachedTarget = if (target == clamped) 1 else 0
                val offset = clamped - position.intValue()
                val rounded = Math.round(offset)
                position.setIntValue(position.intValue() + rounded)
                holder.remainder = offset - rounded.toFloat()
                // When clamping changed the target, only the offset actually applied is returned.
                // With a maximum of 12, the example above returns 2 and leaves a remainder of 0.
                return if (reachedTarget == 0) offset else delta
            }
            20 -> {
                (captured as JobHandle).finish(null)
                return Unit
            }
            21 -> {
                val host = captured as OverlayHost
                return DisposeHandler(9, host)
            }
            22 -> {
                val buffer = captured as ObservedState
                (p1 as LayerScope).applyValue((buffer.value as Number).toFloat())
                return Unit
            }
            23 -> {
                val context = captured as Context
                val modelData = p1 as Bundle
                // Creates a controller for the context and restores the state saved in the bundle
                // into it before returning it.
                val action = ControllerFactory.create(context)
                action.restoreState(modelData)
                return action
            }
            24 -> {
                val outerSerializer = captured as PolymorphicTypeSerializer
                val builder = p1 as DescriptorBuilder
                // The descriptor gets two elements, "type" and then "value", in that order. The
                // value element is a polymorphic descriptor whose name contains the base class
                // name.
                DescriptorBuilder.addElement(builder, "type", StringSerialization.descriptor)
                DescriptorBuilder.addElement(
                    builder,
                    "value",
                    DescriptorBuilders.build(
                        "kotlinx.serialization.Polymorphic<" +
                            (outerSerializer.baseClass as kotlin.jvm.internal.e_2).c() + ">",
                        DescriptorKinds.valueKind, arrayOf<Descriptor>()
                    )
                )
                // The serializer's annotations are copied onto the descriptor being built.
                builder.annotations = outerSerializer.annotations
                return Unit
            }
            25 -> {
                val outer = captured as ValueSink
                // Hands the argument to the sink without change.
                outer.deliver(p1)
                return Unit
            }
            26 -> {
                (captured as FieldAction).invoke()
                return Unit
            }
            27 -> {
                val mutator = captured as ScrollingLogic
                val offset = p1 as PointValue
                // The offset is passed as its packed Long, together with the logic's mode and
                // source, and the adjusted result is wrapped back into a point.
                val computed = mutator.adjust(mutator.mode, offset.packed, mutator.source)
                return PointValue(computed)
            }
            28 -> {
                val coroutine = captured as SessionJob
                val error = p1 as Throwable?
                if (error != null) {
                    coroutine.completion.complete(SessionFailure(error))
                }
                // The resource is closed only if its lazy value has already been created, so
                // ending the job never creates the resource just to close it.
                if (coroutine.resource.isInitialized()) {
                    coroutine.resource.value.close()
                }
                return Unit
            }
            else -> {
                // A null Uri means the picker was cancelled. With null callbacks neither callback
                // runs.
                val callbacks = captured as PickerCallbacks?
                val uri = p1 as Uri?
                if (uri != null) {
                    callbacks?.onResult?.accept(uri)
                } else {
                    callbacks?.onCancel?.invoke()
                }
                return Unit
            }
        }
    }
}
