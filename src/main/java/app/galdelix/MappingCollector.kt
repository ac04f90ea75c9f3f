/*
 * Adapts flow values before passing them downstream, with mode choosing one conversion for every
 * emitted value: login state, request, flag, theme, preferences or a map. A value of the wrong
 * type makes the cast throw ClassCastException, and mode 2 drops some values instead of forwarding
 * them.
 */
package app.galdelix

import androidx.datastore.preferences.core.Preferences

import cc.Country

import ch.jalnomex.app.auth.domain.AuthState
import ch.jalnomex.app.auth.domain.AuthenticatedSession

import contextkeys.RequestOption

import kd.Request

import kotlinx.coroutines.flow.FlowCollector

import app.util.toLegacyCountry

import app.displaymode.ThemePreference

import app.stateflow.ThemeMode

import app.search.PushFeaturePreferenceKeys

/**
 * Maps every value according to [mode] and forwards it to [collector].
 */
class MappingCollector(
    private val collector: FlowCollector<Any?>,
    private val mode: Int
) : FlowCollector<Any?> {

    constructor(collector: FlowCollector<Any?>, source: Any?, mode: Int) : this(collector, mode)

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> collector.emit((value as AuthState) is AuthenticatedSession)
            1 -> {
                // Copies the request through its builder and appends a new RequestOption to the
                // existing options.
                val builder = (value as Request).newBuilder()
                builder.options = builder.options.plus(RequestOption())
                collector.emit(builder.build())
            }
            2 -> {
                // only "false" values are passed on
                if (!(value as Boolean)) {
                    collector.emit(value)
                }
            }
            3 -> {
                // Maps by ordinal, so the ThemePreference entries must stay in the order Light,
                // Dark, System; any further entry throws.
                val theme = when ((value as ThemePreference).ordinal) {
                    0 -> ThemeMode.Light
                    1 -> ThemeMode.Dark
                    2 -> ThemeMode.System
                    else -> throw NoWhenBranchMatchedException()
                }
                collector.emit(theme)
            }
            4 -> {
                val enabled = (value as Preferences)[PushFeaturePreferenceKeys.pushFeatureEnabled]
                collector.emit(enabled ?: false)
            }
            5 -> {
                collector.emit((value as Map<*, *>).keys.toList())
            }
            else -> {
                // Every key must be a Country; each one is converted with toLegacyCountry, keeping
                // the map's key order.
                collector.emit((value as Map<*, *>).keys.map {
                    toLegacyCountry(it as Country)
                })
            }
        }
    }
}
