/*
 * Single-method contract that turns one untyped input into an untyped output.
 */
package events;

public interface Mapper {
    Object convert(Object input);
}
