/*
 * Reads the window's size in dp from the configuration and classifies it by its shorter side, so
 * rotating keeps the type. A 411 × 891 window gives Phone; 800 × 1280 gives Tablet.
 */
package app.device

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/** Phones and tablets get different layouts. */
enum class DeviceType { Phone, Tablet }

/** The size of the window the composition shows in. */
@Composable
fun currentWindowSize(): DpSize {
    val configuration = LocalConfiguration.current
    return DpSize(configuration.screenWidthDp.dp, configuration.screenHeightDp.dp)
}

/** A window whose shorter side is at least 600 dp is a tablet's. */
fun deviceTypeOf(size: DpSize): DeviceType =
    if (minOf(size.width, size.height) >= 600.dp) DeviceType.Tablet else DeviceType.Phone
