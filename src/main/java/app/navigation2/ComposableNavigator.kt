package app.navigation2

import i7.s0_2
import i7.t0_2
import i7.u0_2
import i7.z_2
import app.dispatch4.f_2

/**
 * Navigator for composable destinations; it takes the fragment navigator from the
 * given provider and hands it to every destination it creates.
 */
@s0_2("composable")
public class ComposableNavigator(provider: u0_2) : t0_2<ComposableDestination>() {
    /**
     * This is resolved once at construction, so every created destination shares this one fragment
     * navigator.
     */
    val fragmentNavigator: f_2 = provider.b(f_2::class)

    public override fun a(): z_2 {
        return ComposableDestination(fragmentNavigator)
    }
}
