/*
 * A single shared Runnable whose run does nothing, for callers that require a task.
 */
package app.listeners;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
    }
}
