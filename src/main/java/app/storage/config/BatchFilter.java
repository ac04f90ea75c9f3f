/*
 * Test that takes an ItemPredicate, a feature object and an index.
 */
package app.storage.config;

public interface BatchFilter {
    boolean test(ItemPredicate predicate, Object feature, int index);
}
