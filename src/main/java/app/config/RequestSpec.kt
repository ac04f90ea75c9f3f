/*
 * Describes an HTTP request as a node in a chain of specs, so a child overrides only what it sets.
 * URL, method and protocol use the spec's own value, else the parent's; at the root, method and
 * protocol fall back to Defaults and URL to null. Payload type, headers, options and retry policy
 * come from the parent alone.
 */
package app.config

import android.net.Uri
import http.HttpMethod
import http.PayloadType
import http.Protocol
import networking.Defaults
import transport.RequestOptions
import transport.RetryPolicy

class RequestSpec : Settings2 {

	/**
	 * Every inherited getter recurses through this link, so a cycle of parents would never end.
	 */
	var parent: RequestSpec? = null
	var url: String? = null
	var method: HttpMethod? = null
	var protocol: Protocol? = null

	val ownUrl: String?
		get() = if (parent != null) parent!!.ownUrl else null

	val actualUrl: String?
		get() = if (url != null) {
			url
		} else {
			if (parent != null) parent!!.actualUrl else null
		}

	val actualMethod: HttpMethod?
		get() = if (method != null) {
			method
		} else if (parent != null) parent!!.actualMethod
		else Defaults.DEFAULT_METHOD

	val actualPayloadType: PayloadType?
		get() = if (parent != null)
			parent!!.actualPayloadType
		else null

	val options: RequestOptions?
		get() = if (parent != null) parent!!.options else null

	val retryPolicy: RetryPolicy?
		get() = if (parent != null) parent!!.retryPolicy else null

	val actualProtocol: Protocol?
		get() = if (protocol != null) protocol else if (parent != null)
			parent!!.actualProtocol
		else Defaults.DEFAULT_PROTOCOL

	val actualHeaders: Map<String, String>?
		get() = if (parent != null) parent!!.actualHeaders else null

	/**
	 * Falls back to Defaults.DEFAULT_TIMEOUT whenever the parent gives null, including at the
	 * root.
	 */
	val timeout: Int?
		get() {
			val localTimeout = if (parent != null) parent!!.timeout else null
			return localTimeout ?: Defaults.DEFAULT_TIMEOUT
		}

	constructor() {}

	constructor(urlStr: String, method: HttpMethod) {
		this.method = method
		val uri = Uri.parse(urlStr)
		val scheme = uri.scheme
		if (scheme == null) {
			protocol = Protocol.HTTPS
			url = "https://$urlStr"
		} else if ("https" == scheme) {
			protocol = Protocol.HTTPS
			url = urlStr
		} else if ("http" == scheme) {
			protocol = Protocol.HTTP
			url = urlStr
		} else {
			protocol = Protocol.HTTPS
			url = "https://$urlStr"
		}
	}
}
