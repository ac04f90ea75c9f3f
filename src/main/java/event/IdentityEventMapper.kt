/*
 * Maps each event to itself unchanged; all instances compare equal and share hash code zero.
 */
package event

internal class IdentityEventMapper : EventMapper {
    override fun map(event: Any): Any {
        return event
    }

    override fun equals(other: Any?): Boolean {
        return other is IdentityEventMapper
    }

    override fun hashCode(): Int {
        return 0
    }
}
