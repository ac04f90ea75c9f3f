/*
 * Holds volatile lastSeen and lastUpdated timestamps and a pending set for a resource, and derives
 * a limit from them, logging through internalLogger when the limit is asked for too early.
 */
package app.sync

import app.util.nd
import xl.q_2
import yd.b_2
import yd.c_2
import yg.a_2

internal class ResourceState(
	private val initialResourceIdentifier: a_2,
	private val internalLogger: c_2
) {
	@Volatile
	internal var lastUpdated: Long? = null
	@Volatile
	internal var lastSeen: Long? = null

	@Volatile
	private var cachedLimit: Long? = null
	@Volatile
	private var limitResolved: Boolean = false

	val pending: HashSet<Any> = HashSet()

	@Volatile
	internal var state: q_2 = q_2(14)

	internal fun getLimit(): Long? {
		if (limitResolved) {
			return cachedLimit
		}
		// Only a resource that has been seen, with nothing pending, yields lastUpdated; for
		// example, lastSeen set with one pending entry logs and gives null.
		cachedLimit = when {
			lastSeen == null -> {
				nd.b(internalLogger, 2, b_2.MAINTAINER, { "Limit requested before any resource was seen" }, null, false, 56)
				null
			}
			pending.isNotEmpty() -> {
				nd.b(internalLogger, 2, b_2.MAINTAINER, { "Limit requested while resources are still pending" }, null, false, 56)
				null
			}
			else -> lastUpdated
		}
		return cachedLimit
	}
}
