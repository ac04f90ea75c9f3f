/*
 * Hosts a navigation back-stack entry's composable content and parses a ContainerView from JSON.
 * ProvideContent exposes the entry as the view-model store owner, lifecycle owner and saved-state
 * registry owner. ViewModelContent then reads that store back, obtains a ScreenViewModel from it
 * and wraps content in the holder's saveable-state provider. ViewModelContent therefore depends on
 * being called under those locals.
 */
package app.core4

import app.coroutine.LocalLifecycleOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.createSavedStateHandle
import app.util.createViewModel
import c7.CreationExtras
import c7.InitializerViewModelFactoryBuilder
import app.lifecycle.LocalViewModelStoreOwner
import d8.LocalSavedStateRegistryOwner
import gm.JsonObject
import gm.JsonParseException
import i7.NavBackStackEntry
import app.delegate.ScreenState
import k7.ScreenViewModel
import y2.SaveableStateHolder
import zg.ContainerView

@Composable
fun ProvideContent(
    host: NavBackStackEntry,
    screen: SaveableStateHolder,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalViewModelStoreOwner provides host,
        LocalLifecycleOwner provides host,
        LocalSavedStateRegistryOwner provides host,
        content = { ViewModelContent(screen, content) },
    )
}

@Composable
fun ViewModelContent(
    screen: SaveableStateHolder,
    content: @Composable () -> Unit,
) {
    // The initializer is remembered, so the same lambda is registered across recompositions; it
    // builds the SavedStateHandle from the creation extras.
    val initializer = remember<(CreationExtras) -> ScreenViewModel> {
        { extras -> ScreenViewModel(extras.createSavedStateHandle()) }
    }

    // Fails fast when no owner was provided, as happens when ViewModelContent runs outside
    // ProvideContent.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }

    val factory = InitializerViewModelFactoryBuilder().apply {
        addInitializer(ScreenViewModel::class, initializer)
    }.build()

    // The owner's default extras are passed when it has them, because createSavedStateHandle in
    // the initializer reads the owners from the extras; an owner without defaults gets
    // CreationExtras.Empty.
    val screenViewModel = createViewModel(
        ScreenViewModel::class,
        viewModelStoreOwner,
        factory,
        if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        },
    )

    screenViewModel.screen = ScreenState(screen)

    screen.SaveableStateProvider(
        screenViewModel.state,
        content,
    )
}

fun parseContainerView(v: JsonObject): ContainerView {
    fun fromJson(v: JsonObject): ContainerView {
        try {
            // id is read without a safe call, unlike the optional fields in the other parsers
            // here.
            val id = v.r("id").m()
            return ContainerView(id)
        } catch (e: IllegalStateException) {
            throw JsonParseException("Unable to parse json into type ContainerView", e)
        } catch (e: NumberFormatException) {
            throw JsonParseException("Unable to parse json into type ContainerView", e)
        } catch (e: NullPointerException) {
            throw JsonParseException("Unable to parse json into type ContainerView", e)
        }
    }
    return fromJson(
            v = v
    )
}
