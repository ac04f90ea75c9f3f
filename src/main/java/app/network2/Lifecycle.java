/*
 * Two-method contract, with no arguments, for starting and stopping an implementation.
 */
package app.network2;

public interface Lifecycle {
    void start();

    void stop();
}
