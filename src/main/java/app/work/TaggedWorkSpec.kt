/*
 * Bundles a UUID, a work spec and a tag set exposed as read-only.
 */
package app.work

import java.util.UUID

class TaggedWorkSpec(
    val id: UUID,
    val workSpec: i9.o_2,
    tags: LinkedHashSet<String>,
) {
    val tags: Set<String> = tags
}
