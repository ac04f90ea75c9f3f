/*
 * Base type for web view kinds that can be passed as Parcelable.
 */
package ch.jalnomex.app.shared.webview

import android.os.Parcelable

abstract class WebViewType : Parcelable
