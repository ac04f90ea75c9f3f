/*
 * Provides Compose building blocks for a scanning screen: a dark gradient overlay, a status-bar
 * appearance setting and the barcode scanner screen itself. BarcodeScannerScreen lays out a
 * Scaffold whose top bar and body both read from the visual-search view model. It collects that
 * model's state, so the body recomposes on every new value. Over the Scaffold it opens a modal
 * bottom sheet whenever the scanner content exposes a message.
 */
package app.util

import android.os.Build
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import app.search.ContentWrapper
import app.search.VisualSearchScaffoldContent
import app.search.VisualSearchViewModel2
import app.survey.BarcodeScannerContent
import app.theme.LocalAppColors
import app.viewfinder.BarcodeScannerScreenState
import onboarding.DeviceType

internal object ComposeScreens {

     @Composable
    fun GradientBackground() {
        // The device type is derived from the current screen size on each composition and decides
        // below whether the bottom gradient is drawn.
        val d = deviceTypeFor(currentScreenSize())

        // This is the shared tint at 56% opacity. The top band fades from it to transparent over
        // 160dp, and the bottom band runs the same color in reverse.
        val p = Color.Black.copy(alpha = 0.56f)

        Column {
            // Main gradient (top)
            Box(
                modifier = Modifier
                    .height(160.dp)
                    .fillMaxWidth()
                    .background(
                        Brush.verticalGradient(
                            0f to p,
                            1f to Color.Transparent
                        )
                    )
            )

            // Pushes the bottom gradient to the end of the column
            Spacer(Modifier.weight(1f))

            // Bottom gradient, shown on phones only
            if (d == DeviceType.Phone) {
                // This band fades from transparent to the tint over the last 240dp, so the bottom
                // edge darkens while the middle stays clear.
                Box(
                    modifier = Modifier
                        .height(240.dp)
                        .fillMaxWidth()
                        .background(
                            Brush.verticalGradient(
                                0f to Color.Transparent,
                                1f to Color.Black.copy(alpha = 0.56f)
                            )
                        )
                )
            }
        }
    }

    @Composable
     fun configureSystemBars() {
        // View.getWindowInsetsController exists only from API 30, so older devices skip the
        // appearance change entirely.
        if (Build.VERSION.SDK_INT >= 30) {
            val insetsController = LocalView.current.windowInsetsController
            if (insetsController != null) {
                // Because it is keyed on Unit, the effect runs once when this call enters
                // composition, not on every recomposition.
                DisposableEffect(Unit) {
                    // Passing the flag as both value and mask sets only the light-status-bars bit,
                    // which requests dark status bar icons, and leaves the other appearance bits
                    // as they are.
                    insetsController.setSystemBarsAppearance(
                        APPEARANCE_LIGHT_STATUS_BARS,
                        APPEARANCE_LIGHT_STATUS_BARS
                    )
                    // Nothing is restored on disposal, so the appearance stays set after this call
                    // leaves composition.
                    onDispose { }
                }
            }
        }

    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun BarcodeScannerScreen(
        visualSearchViewModel: VisualSearchViewModel2,
        screenState: BarcodeScannerScreenState,
        barcodeScannerViewModel: BarcodeScannerContent,
        enabled: Boolean,
        onClosePressed: () -> Unit,
    ) {
        // Skipping the partially expanded state makes the sheet open straight to full height.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val scannerState by visualSearchViewModel.state.collectAsState()
        Scaffold(
            topBar = { ContentWrapper(visualSearchViewModel, onClosePressed) },
            content = { _ ->
                VisualSearchScaffoldContent(
                    screenState,
                    barcodeScannerViewModel,
                    visualSearchViewModel,
                    enabled,
                    scannerState
                )
            },
        )
        // The message is copied to a local so the null check smart-casts it. The sheet exists only
        // while a message is present, and dismissing it calls onMessageConfirmed.
        val message = barcodeScannerViewModel.message
        if (message != null) {
            ModalBottomSheet(
                onDismissRequest = barcodeScannerViewModel::onMessageConfirmed,
                modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
                sheetState = sheetState,
                shape = RoundedCornerShape(topStart = 3.dp, topEnd = 3.dp),
                containerColor = LocalAppColors.current.surface.primary,
            ) {
                BottomSheetContent(message, sheetState, barcodeScannerViewModel)
            }
        }
    }
}
