/*
 * Turns a JSON object into a Context2 and registers a composable destination on a navigation graph
 * builder. parseContext copies every entry into an insertion-ordered map and keeps the raw values.
 * registerViewModel looks up the Compose navigator by name and copies the four transition lambdas
 * onto a destination builder. It then adds the builder's a() result to the receiver's i.
 */
package app.core4

import app.util.NavigatorJson
import gm.JsonObject
import gm.JsonParseException
import i7.NavGraphBuilder
import k7.ComposeNavigator
import k7.ComposeNavigatorDestinationBuilder
import kotlin.reflect.KClass
import u2.ComposableLambda
import zg.Context2

object ContextParsers {
    fun parseContext(v: JsonObject): Context2 {
        fun fromJson(v: JsonObject): Context2 {
            try {
                // LinkedHashMap keeps the JSON key order; values are stored as given, without
                // conversion.
                val structure = v.a.entries.associateTo(LinkedHashMap()) { it.key to it.value }
                return Context2(structure)
            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Context", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Context", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Context", e)
            }
        }
        return fromJson(
            v = v,
        )
    }

    fun NavGraphBuilder.registerViewModel(
        route: KClass<*>,
        enterTransition: Function1<Any?, Any?>?,
        exitTransition: Function1<Any?, Any?>?,
        popEnterTransition: Function1<Any?, Any?>?,
        popExitTransition: Function1<Any?, Any?>?,
        content: ComposableLambda,
    ) {
        val navigatorName = NavigatorJson.getNavigatorName(ComposeNavigator::class.java)

        // The cast throws ClassCastException if the name resolves to another navigator type; that
        // exception is not caught here.
        val navigator = g.b(
            navigatorName,
        ) as ComposeNavigator

        val destinationBuilder = ComposeNavigatorDestinationBuilder(navigator, route, content)
        destinationBuilder.i = enterTransition
        destinationBuilder.j = exitTransition
        destinationBuilder.k = popEnterTransition
        destinationBuilder.l = popExitTransition

        i += destinationBuilder.a()
    }
}
