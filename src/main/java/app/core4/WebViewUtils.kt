/*
 * Hosts an existing WebView in Compose and parses Performance metrics from Gson. renderWebView
 * keeps an isScanning flag that follows the focusable argument and is cleared on each
 * visited-history update. The view's focusability is set to the inverse of that flag on every
 * update. Resume and pause lifecycle events are forwarded to the WebView.
 */
package app.core4

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import app.model.Performance
import app.util.OnLifecycleEvent
import com.google.gson.JsonObject
import com.google.gson.JsonParseException

@Suppress("FunctionName")
@Composable
fun renderWebView(
	modifier: Modifier,
	webView: WebView,
	enabled: Boolean = true,
	selected: Boolean = false,
	focusable: Boolean = false,
	onToggle: () -> Unit = {}
) {
	val isScanning = remember { mutableStateOf(false) }
	LaunchedEffect(focusable) {
		isScanning.value = focusable
	}

	// A new view host is created whenever a different WebView instance is passed in
	key(webView) {
		// onRelease detaches the view from its parent so the same WebView can join a later host,
		// since Android rejects adding a view that already has a parent.
		AndroidView(
			factory = { ctx ->
				webView.also {
					// The factory replaces any client already set on the passed WebView; each
					// history update clears isScanning and calls onToggle.
					it.webViewClient = object : WebViewClient() {
						override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
							isScanning.value = false
							onToggle()
						}
					}
				}
			},
			modifier = modifier,
			onRelease = { (it.parent as? ViewGroup)?.removeView(it) },
			update = {
				it.isEnabled = enabled
				it.isSelected = selected
				it.isFocusable = !isScanning.value
			}
		)
	}

	OnLifecycleEvent(Lifecycle.Event.ON_RESUME, null) {
		webView.onResume()
	}
	OnLifecycleEvent(Lifecycle.Event.ON_PAUSE, null) {
		webView.onPause()
	}
}

fun parsePerformance(json: JsonObject): Performance {
	return try {
		// Each metric is optional: a missing key gives null in its position, while a present value
		// that is not a JSON object throws and is wrapped below.
		Performance(
			json.get("cls")?.let { ClsParser.parse(it.asJsonObject) },
			json.get("fcp")?.let { FcpParser.parse(it.asJsonObject) },
			json.get("fid")?.let { parseFid(it.asJsonObject) },
			json.get("inp")?.let { parseInp(it.asJsonObject) },
			json.get("lcp")?.let { LcpParser.parse(it.asJsonObject) },
			json.get("fbc")?.let { FbcParser.parse(it.asJsonObject) }
		)
	} catch (cause: IllegalStateException) {
		throw JsonParseException("Unable to parse json into type Performance", cause)
	} catch (cause: NumberFormatException) {
		throw JsonParseException("Unable to parse json into type Performance", cause)
	} catch (cause: NullPointerException) {
		throw JsonParseException("Unable to parse json into type Performance", cause)
	}
}
