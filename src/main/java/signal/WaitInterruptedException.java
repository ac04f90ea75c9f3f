/*
 * Checked exception that adds no fields, constructors or behaviour to Exception.
 */
package signal;

public final class WaitInterruptedException extends Exception {
}
