// Stand-in for CameraX's Compose viewfinder (androidx.camera:camera-compose); the stand-in camera shows no
// preview, so it draws nothing.
package androidx.camera.compose

import androidx.camera.core.SurfaceRequest
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun CameraXViewfinder(surfaceRequest: SurfaceRequest, modifier: Modifier = Modifier) {
    // The surfaceRequest is ignored, unlike CameraX, whose viewfinder renders the preview into it.
    Box(modifier)
}
