/*
 * Holds a renderer bound to a Surface, together with the source that Surface came from. kind 0
 * wraps a SurfaceTexture, and kind 1 wraps an external Surface. FunctionDispatcher branch 2 later
 * releases the source and renderer once, guarded by released.
 */
package app.dispatch2

import app.dispatch2.d_2
import app.dispatch2.k
import android.graphics.SurfaceTexture
import android.os.Build
import android.view.Surface

class ViewfinderSurfaceHolder {
  val renderer: c1.c_2
  val source: Any
  val kind: Int
  var released = false

  constructor(surfaceTexture: SurfaceTexture) {
    kind = 0
    source = surfaceTexture
    renderer = c1.c_2(d_2(0, this))
    renderer.b(Surface(surfaceTexture))
  }

  constructor(surface: Surface, width: Int, height: Int, parentSource: c1.f_2) {
    kind = 1
    val hookId = "ViewfinderExternalSurfaceHolder-${hashCode()}"
    // On SDK 29 and above, the source wraps the parent with the size and a per-instance hook id.
    source = if (Build.VERSION.SDK_INT >= 29) c1.d_2(parentSource, width, height, hookId) else c1.e_2.a
    // Falls back to the given surface when the source supplies none.
    val actualSurface = (source as c1.f_2).e() ?: surface
    renderer = c1.c_2(k(this, actualSurface, surface, 0))
    renderer.b(actualSurface)
  }
}
