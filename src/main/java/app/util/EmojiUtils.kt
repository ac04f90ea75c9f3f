package app.util

import ch.jalnomex.app.shared.portal.PortalRepository
import app.flow.FlowMapper
import kotlinx.coroutines.flow.first
import session.SessionData

internal object EmojiUtils {
	// The platform set is only accepted when every entry is a code point sequence.
	fun getEmojiConsistencySet(): Set<*> =
		try {
			(Class.forName("android.text.EmojiConsistency")
				.getMethod("getEmojiConsistencySet")
				.invoke(null) as Set<*>?)
				?.takeIf { s -> s.all { it is IntArray } }
				?: emptySet<Any>()
		} catch (e: Throwable) {
			// Any failure of the reflective lookup, including the class being absent on this
			// platform, yields an empty set.
			emptySet<Any>()
		}

	suspend fun fetchFromRepository(
		portalRepository: PortalRepository,
		action: suspend (SessionData) -> Any?
	): Any? {
		// Only the first value of the mapped portal flow reaches the action; the call suspends
		// until one is emitted.
		return action(
			FlowMapper(portalRepository.currentPortalFlow, 4).first()
		)
	}
}
