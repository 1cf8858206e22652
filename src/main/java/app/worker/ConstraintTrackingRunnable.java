/*
 * Runnable that holds a worker and a pending result. When run, it locks on the worker's x and,
 * depending on y, calls b() or passes the completer to z.m.
 */
package app.worker;

import androidx.work.impl.workers.ConstraintTrackingWorker;

public class ConstraintTrackingRunnable implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final futures.PendingResult completer;

    public ConstraintTrackingRunnable(ConstraintTrackingWorker worker, futures.PendingResult completer) {
        this.worker = worker;
        this.completer = completer;
    }

    @Override
    public void run() {
        // The check of y and the chosen call both happen under the same lock, so the branch and
        // its action are not split by another holder of that lock.
        synchronized (worker.x) {
            if (worker.y) {
                worker.b();
            } else {
                worker.z.m(completer);
            }
        }
    }
}
