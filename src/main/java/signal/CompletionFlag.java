/*
 * Runnable that marks completion and wakes every thread waiting on its monitor.
 */
package signal;

public final class CompletionFlag implements Runnable {
    public boolean done;

    @Override
    public final synchronized void run() {
        this.done = true;
        notifyAll();
    }
}
