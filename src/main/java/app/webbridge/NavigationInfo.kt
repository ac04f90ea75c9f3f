/*
 * Page payload naming a tab and a path; decoding requires both keys.
 */
package app.webbridge

import kotlinx.serialization.Serializable
import webbridge.AppTab

@Serializable
data class NavigationInfo(
    val tab: AppTab,
    val path: String
)
