/*
 * Draws the overlay for a camera-based visual search screen that has two modes, image search and
 * barcode scanning. CameraPreview binds the back camera and shows its frames. ViewFinder lays a
 * frame graphic for the current mode over them, VisualSearchControls places the hint text and the
 * mode buttons, and VisualSearchTopBar reads the title and torch state from VisualSearchViewModel.
 * Both mode buttons are built on VisualSearchModeButton, where the selected button grows and the
 * selected capture button gains a ring. The tablet layout puts the buttons in a side column and
 * the phone layout puts them in a bottom row, and a 600dp window width switches several sizes and
 * paddings.
 */
package app.ui.screen

import androidx.camera.compose.CameraXViewfinder
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.lifecycle.awaitInstance
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.device.DeviceType
import app.device.currentWindowSize
import app.device.deviceTypeOf
import app.search.SearchMode
import app.search.VisualSearchViewModel
import androidx.compose.material3.MaterialTheme
import app.theme.IconButtonColors
import app.ui.components.CloseButton
import app.ui.components.ToggleIconButton
import app.ui.components.TopBar
import com.galaxusapp.R

/**
 * The description is left null because VisualSearchModeButton sets its own description on the
 * button's semantics; the same drawable is used as the frame in BarcodeViewFinder.
 */
val BarcodeScannerIconKey: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_barcode_image),
        contentDescription = null,
    )
}

val ImageSearchIconKey: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.image_search_view_finder),
        contentDescription = null,
    )
}

@Composable
fun BarcodeScannerButton(
    enabled: Boolean,
    switchToBarcodeScanner: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Tapping only switches mode while barcode scanning is not active, so an already selected
    // button does nothing. As a non-capture button it grows to the full 72dp when selected and
    // gets no ring.
    VisualSearchModeButton(
        selected = enabled,
        isCaptureButton = false,
        onClick = { if (!enabled) switchToBarcodeScanner() },
        icon = BarcodeScannerIconKey,
        contentDescription = stringResource(R.string.visual_search_button_barcode_scanner),
        modifier = modifier,
    )
}

@Composable
fun BarcodeViewFinder(modifier: Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // A fixed 224 by 128dp frame, tinted white whatever colours the drawable has, centred in
        // the padded area that ViewFinder passes in.
        Image(
            painter = painterResource(R.drawable.ic_barcode_image),
            contentDescription = null,
            modifier = Modifier.size(224.dp, 128.dp),
            colorFilter = ColorFilter.tint(Color.White),
        )
    }
}

@Composable
fun FlashlightButton(
    flashlightOn: Boolean,
    onFlashlightToggle: (Boolean) -> Unit,
    colors: IconButtonColors,
) {
    val icon = if (flashlightOn) R.drawable.ic_flashlight_on else R.drawable.ic_flashlight_off
    // The icon follows the state, and the Switch role lets accessibility services report this as
    // an on/off control.
    ToggleIconButton(
        Modifier.semantics { role = Role.Switch },
        painterResource(icon),
        flashlightOn,
        stringResource(R.string.barcode_scanner_flashlight_icon),
        onFlashlightToggle,
        colors,
    )
}

@Composable
fun ViewFinderHint(uiMode: SearchMode) {
    // This match covers both SearchMode values, as ViewFinder's does, so a new mode needs a branch
    // in each.
    val text = when (uiMode) {
        SearchMode.ImageSearch -> stringResource(R.string.visual_search_view_finder_image_search)
        SearchMode.BarcodeScanner -> stringResource(R.string.visual_search_view_finder_barcode_scanner)
    }
    // The outer padding keeps a 16dp margin from the screen edges; the inner padding is inside the
    // translucent rounded background.
    Text(
        text = text,
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .background(Color.Black.copy(alpha = 0.3f), RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 8.dp),
        color = Color.White,
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
fun ImageSearchButton(
    selected: Boolean,
    takePicture: () -> Unit,
    switchToImageSearch: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This button doubles as the shutter: when selected, a tap takes a picture, and otherwise it
    // switches to image search. Its icon is drawn only while unselected, so the selected shutter
    // is a plain white disc inside its ring.
    VisualSearchModeButton(
        selected = selected,
        isCaptureButton = true,
        onClick = { if (selected) takePicture() else switchToImageSearch() },
        icon = { if (!selected) ImageSearchIconKey() },
        contentDescription = stringResource(R.string.visual_search_button_image_search),
        modifier = modifier,
    )
}

@Composable
fun ImageSearchViewFinder(modifier: Modifier) {
    // The frame is 160dp on windows narrower than 600dp and 210dp otherwise.
    val size = if (currentWindowSize().width < 600.dp) 160.dp else 210.dp
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(R.drawable.image_search_view_finder),
            contentDescription = null,
            modifier = Modifier.size(size),
        )
    }
}

@Composable
fun VisualSearchModeButton(
    selected: Boolean,
    isCaptureButton: Boolean,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
    contentDescription: String,
    modifier: Modifier,
) {
    // Unselected buttons are 48dp. A selected mode button is 72dp. A selected capture button is 72
    // - (2 + 2) * 2 = 64dp, so with a 2dp gap and a 2dp ring its outer edge lands at 32 + 2 + 2 =
    // 36dp, half of 72.
    var size = 48.dp
    val maxSize = 72.dp
    val ringWidth = 2.dp
    if (selected && !isCaptureButton) {
        size = maxSize
    } else if (selected && isCaptureButton) {
        // Leave room for the ring drawn around the selected capture button.
        size = maxSize - (ringWidth + ringWidth) * 2
    }
    // All three values animate, so switching mode changes size and ring together instead of
    // jumping.
    val animatedSize by animateDpAsState(size)
    val animatedRingWidth by animateDpAsState(if (selected && isCaptureButton) ringWidth else 0.dp)
    val animatedRingGap by animateDpAsState(if (selected && isCaptureButton) ringWidth else 0.dp)
    // The outer box stays at 72dp whatever the animated size, so neighbouring buttons do not move
    // while a button grows or shrinks.
    Box(modifier = modifier.size(maxSize), contentAlignment = Alignment.Center) {
        val color = Color.White
        val shape = CircleShape
        // The widths are converted to pixels here because drawCircle works in pixels; the draw
        // lambda captures these values.
        val ringWidthPx = with(LocalDensity.current) { animatedRingWidth.toPx() }
        val ringGapPx = with(LocalDensity.current) { animatedRingGap.toPx() }
        Surface(
            onClick = onClick,
            modifier = Modifier
                .size(animatedSize)
                .semantics { this.contentDescription = contentDescription }
                .drawBehind {
                    // The ring is skipped once its width has animated down to zero, which covers
                    // unselected buttons and the barcode button.
                    if (ringWidthPx > 0f) {
                        // Here this.size is the draw area, not the local Dp variable. The stroke
                        // is centred on the radius, so half its width is added. For example, with
                        // a 64dp disc the radius is 32 + 2 + 1 = 35dp.
                        drawCircle(
                            color = color,
                            radius = this.size.minDimension / 2 + ringGapPx + ringWidthPx / 2,
                            style = Stroke(ringWidthPx),
                        )
                    }
                },
            shape = shape,
            color = color,
        ) {
            // The inner box matches the animated size so the icon stays centred as the disc
            // changes size.
            Box(modifier = Modifier.size(animatedSize), contentAlignment = Alignment.Center) {
                icon()
            }
        }
    }
}

@Composable
fun ModeButtons(
    uiMode: SearchMode,
    isTablet: Boolean,
    takePicture: () -> Unit,
    switchToImageSearch: () -> Unit,
    switchToBarcodeScanner: () -> Unit,
    paddingValues: PaddingValues,
) {
    // In both layouts a 72dp spacer balances the barcode button across from the shutter, so the
    // image search button sits in the middle slot. On phones it is horizontally centred, and on
    // tablets it is vertically centred in the column.
    if (isTablet) {
        val windowWidth = currentWindowSize().width
        // Narrow tablets get 16dp between buttons and wider ones get 40dp.
        val spacing = if (windowWidth < 600.dp) 16.dp else 40.dp
        Column(
            modifier = Modifier.padding(
                end = 24.dp,
                bottom = if (windowWidth < 600.dp) {
                    // On windows narrower than 600dp, no extra bottom padding is added.
                    0.dp
                } else {
                    // On wide tablets the bottom padding subtracts the top inset, lifting the
                    // column by the difference between the two insets; this is held at zero if the
                    // top inset is larger.
                    (paddingValues.calculateBottomPadding() - paddingValues.calculateTopPadding())
                        .coerceAtLeast(0.dp)
                },
            ),
            verticalArrangement = Arrangement.spacedBy(spacing),
        ) {
            BarcodeScannerButton(uiMode == SearchMode.BarcodeScanner, switchToBarcodeScanner)
            ImageSearchButton(uiMode == SearchMode.ImageSearch, takePicture, switchToImageSearch)
            Spacer(Modifier.size(72.dp))
        }
    } else {
        Row(
            modifier = Modifier.padding(bottom = 64.dp),
            horizontalArrangement = Arrangement.spacedBy(40.dp),
        ) {
            Spacer(Modifier.size(72.dp))
            ImageSearchButton(uiMode == SearchMode.ImageSearch, takePicture, switchToImageSearch)
            BarcodeScannerButton(uiMode == SearchMode.BarcodeScanner, switchToBarcodeScanner)
        }
    }
}

@Composable
fun CameraPreview(
    cameraEnabled: Boolean,
    torchEnabled: Boolean,
    previewUseCase: Preview,
    useCases: Array<UseCase>,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The bound camera is kept so the torch effect can reach its cameraControl; it is null until
    // binding completes and whenever the camera is disabled.
    val camera = remember { mutableStateOf<Camera?>(null) }
    val surfaceRequest = remember { mutableStateOf<SurfaceRequest?>(null) }
    // The surface provider is installed once. Each SurfaceRequest from CameraX is stored in state,
    // which causes recomposition, so no viewfinder is drawn until the first request arrives.
    LaunchedEffect(Unit) {
        previewUseCase.setSurfaceProvider { request -> surfaceRequest.value = request }
    }
    val request = surfaceRequest.value
    if (request != null) {
        CameraXViewfinder(surfaceRequest = request, modifier = Modifier.fillMaxSize())
    }
    // This runs only when torchEnabled changes, and it has no effect while no camera is bound.
    LaunchedEffect(torchEnabled) {
        camera.value?.cameraControl?.enableTorch(torchEnabled)
    }
    LaunchedEffect(cameraEnabled) {
        // awaitInstance suspends until the process-wide provider is ready. unbindAll then clears
        // earlier bindings, so toggling the camera never stacks a second binding of the same use
        // cases.
        val cameraProvider = ProcessCameraProvider.awaitInstance(context)
        cameraProvider.unbindAll()
        camera.value = if (cameraEnabled) {
            // Binding ties the back camera to the lifecycle owner, with the preview first and then
            // the caller's extra use cases spread in.
            cameraProvider.bindToLifecycle(
                lifecycleOwner,
                CameraSelector.DEFAULT_BACK_CAMERA,
                previewUseCase,
                *useCases,
            )
        } else {
            null
        }
    }
}

@Composable
fun VisualSearchControls(
    paddingValues: PaddingValues,
    uiMode: SearchMode,
    hideModeButtons: Boolean,
    takePicture: () -> Unit,
    switchToImageSearch: () -> Unit,
    switchToBarcodeScanner: () -> Unit,
) {
    // The device type picks the layout, and the raw width separately picks the hint's bottom
    // padding.
    val deviceType = deviceTypeOf(currentWindowSize())
    val windowWidth = currentWindowSize().width
    if (deviceType == DeviceType.Tablet) {
        Row(
            modifier = Modifier.padding(paddingValues).fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Bottom,
        ) {
            // The weights split the row 1:2:1; this empty first column mirrors the button column,
            // so the hint stays centred on screen.
            Spacer(Modifier.weight(1f))
            Box(
                modifier = Modifier
                    .weight(2f)
                    .padding(bottom = if (windowWidth < 600.dp) 8.dp else 64.dp),
                contentAlignment = Alignment.Center,
            ) {
                ViewFinderHint(uiMode)
            }
            Box(
                modifier = Modifier.fillMaxHeight().weight(1f),
                contentAlignment = Alignment.CenterEnd,
            ) {
                // When buttons are hidden, only the buttons are removed and their weighted box
                // stays, so the hint does not shift.
                if (!hideModeButtons) {
                    ModeButtons(
                        uiMode,
                        true,
                        takePicture,
                        switchToImageSearch,
                        switchToBarcodeScanner,
                        paddingValues,
                    )
                }
            }
        }
    } else {
        Column(
            modifier = Modifier.padding(paddingValues).fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The column has no vertical arrangement, so the hint sits at the top of the padded
            // area, with the buttons 40dp below it.
            ViewFinderHint(uiMode)
            Spacer(Modifier.height(40.dp))
            if (!hideModeButtons) {
                ModeButtons(
                    uiMode,
                    false,
                    takePicture,
                    switchToImageSearch,
                    switchToBarcodeScanner,
                    paddingValues,
                )
            }
        }
    }
}

@Composable
fun VisualSearchTopBar(viewModel: VisualSearchViewModel, onClosePressed: () -> Unit) {
    // The title flow holds a string resource id, which is resolved with stringResource when the
    // title slot composes.
    val title = viewModel.title.collectAsState()
    // Both colours are passed as their packed colour values converted to Long, white for the icons
    // and grey for the second colour; the same colours are shared by the flashlight and close
    // buttons.
    val colors = IconButtonColors(Color.White.value.toLong(), Color(0xFF666666).value.toLong())
    TopBar(
        {
            val flashlightOn by viewModel.flashlightOn.collectAsState()
            FlashlightButton(flashlightOn, viewModel::onFlashlightToggled, colors)
        },
        { Text(text = stringResource(title.value), color = Color.White) },
        { CloseButton(onClick = onClosePressed, colors = colors) },
        Color.Transparent,
        overlay = true,
    )
}

@Composable
fun ViewFinder(paddingValues: PaddingValues, uiMode: SearchMode) {
    // The direction is fixed to left-to-right, so start and end resolve to the left and right
    // insets in any locale. Only horizontal insets are applied, and the frame stays centred over
    // the full height.
    val layoutDirection = LayoutDirection.Ltr
    val start = paddingValues.calculateStartPadding(layoutDirection)
    val end = paddingValues.calculateEndPadding(layoutDirection)
    val modifier = Modifier.padding(start = start, end = end)
    when (uiMode) {
        SearchMode.ImageSearch -> ImageSearchViewFinder(modifier)
        SearchMode.BarcodeScanner -> BarcodeViewFinder(modifier)
    }
}
