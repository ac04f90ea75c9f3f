/*
 * Supplies the key for the current LifecycleOwner. It reuses the one from Compose UI when that
 * class and getter exist and are not marked with DeprecatedMarker, and otherwise falls back to a
 * StaticLocalValueKey.
 */
package app.coroutine

import androidx.lifecycle.LifecycleOwner
import app.compose2.LocalDefaultFactory
import app.dispatch3.LocalValueKey
import app.dispatch3.StaticLocalValueKey
import app.util.ResultUtils
import lang.DeprecatedMarker
import lang.Failure

object LifecycleOwnerProvider {
  val LocalLifecycleOwner: LocalValueKey = run {
    val fromCompose: Any? = try {
      // The lookup uses the lifecycle library's class loader. Any Throwable, such as a missing
      // class or method or a null loader, becomes a Failure and so leads to the default.
      val classLoader: ClassLoader = LifecycleOwner::class.java.classLoader!!
      val method = classLoader
        .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
        .getMethod("getLocalLifecycleOwner")
      val annotations = method.annotations
      if (annotations.none { it is DeprecatedMarker }) method.invoke(null) as? LocalValueKey
      else null
    } catch (t: Throwable) {
      ResultUtils.createFailure(t)
    }
    // if missing, create a default
    (if (fromCompose !is Failure) fromCompose else null) as LocalValueKey?
      ?: StaticLocalValueKey(LocalDefaultFactory(2))
  }
}
