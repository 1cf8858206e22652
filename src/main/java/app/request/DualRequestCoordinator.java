/*
 * Coordinates two requests in sequence under a shared lock. begin starts only primaryRequest, and
 * fallbackRequest begins once primaryRequest succeeds. Only the second request's success is
 * reported to the parent, while a failure of either is reported at once. Each public method except
 * isEquivalentTo reads or writes the two state ints while holding lock. canSetImage decides which
 * child may notify, and callers must assign both request fields before any call.
 */
package app.request;

public final class DualRequestCoordinator implements RequestCoordinator, Request {
    /**
     * State codes as the methods use them: 1 running, 2 paused, 3 cleared (the starting value and
     * the value after clear), 4 failed, 5 succeeded.
     */
    public int primaryState;
    public final RequestCoordinator parent;
    public volatile Request primaryRequest;
    public volatile Request fallbackRequest;
    public int fallbackState;
    /**
     * Supplied by the caller, so several coordinators and requests can synchronize on one monitor.
     */
    public final Object lock;

    public DualRequestCoordinator(Object obj, RequestCoordinator requestCoordinator) {
        this.primaryState = 3;
        this.fallbackState = 3;
        this.lock = obj;
        this.parent = requestCoordinator;
    }

    @Override // app.request.Request
    public boolean isAnyResourceSet() {
        boolean z;
        synchronized (this.lock) {
            // Dereferences both children without a null check, so both must already be assigned.
            z = this.primaryRequest.isAnyResourceSet() || this.fallbackRequest.isAnyResourceSet();
        }
        return z;
    }

    @Override // app.request.RequestCoordinator
    public boolean canNotifyCompleted(Request request) {
        boolean z;
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator = this.parent;
            // A child may report completion only if the parent, when there is one, allows this
            // coordinator to, and canSetImage accepts the child.
            z = (requestCoordinator == null || requestCoordinator.canNotifyCompleted(this)) && canSetImage(request);
        }
        return z;
    }

    @Override // app.request.Request
    public boolean isCleared() {
        boolean z;
        synchronized (this.lock) {
            z = this.primaryState == 3 && this.fallbackState == 3;
        }
        return z;
    }

    @Override // app.request.Request
    public void clear() {
        synchronized (this.lock) {
            this.primaryState = 3;
            // The primary child is always cleared. The second child is cleared only if it is not
            // already in state 3, which avoids a repeated clear call.
            this.primaryRequest.clear();
            if (this.fallbackState != 3) {
                this.fallbackState = 3;
                this.fallbackRequest.clear();
            }
        }
    }

    @Override // app.request.RequestCoordinator
    public void onRequestSuccess(Request request) {
        synchronized (this.lock) {
            // Any request other than fallbackRequest is treated as the primary. Its success only
            // starts the second request, unless that is already running, and the parent is not
            // told yet.
            if (!request.equals(this.fallbackRequest)) {
                this.primaryState = 5;
                if (this.fallbackState != 1) {
                    this.fallbackState = 1;
                    this.fallbackRequest.begin();
                }
                return;
            }
            // The second request finishing is the point where the whole pair counts as succeeded,
            // so only this branch notifies the parent.
            this.fallbackState = 5;
            RequestCoordinator requestCoordinator = this.parent;
            if (requestCoordinator != null) {
                requestCoordinator.onRequestSuccess(this);
            }
        }
    }

    @Override // app.request.RequestCoordinator
    public RequestCoordinator getRoot() {
        RequestCoordinator requestCoordinator;
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator2 = this.parent;
            // Walks up parent links recursively; a coordinator with no parent is its own root.
            requestCoordinator = requestCoordinator2 != null ? requestCoordinator2.getRoot() : this;
        }
        return requestCoordinator;
    }

    @Override // app.request.RequestCoordinator
    public void onRequestFailed(Request request) {
        synchronized (this.lock) {
            // A request that matches neither child changes no state but is still reported to the
            // parent as a failure of this coordinator.
            if (request.equals(this.primaryRequest)) {
                this.primaryState = 4;
            } else if (request.equals(this.fallbackRequest)) {
                this.fallbackState = 4;
            }
            RequestCoordinator requestCoordinator = this.parent;
            if (requestCoordinator != null) {
                requestCoordinator.onRequestFailed(this);
            }
        }
    }

    @Override // app.request.Request
    public void pause() {
        synchronized (this.lock) {
            // Only running children (state 1) move to paused. Cleared, failed or finished children
            // keep their state.
            if (this.primaryState == 1) {
                this.primaryState = 2;
                this.primaryRequest.pause();
            }
            if (this.fallbackState == 1) {
                this.fallbackState = 2;
                this.fallbackRequest.pause();
            }
        }
    }

    @Override // app.request.RequestCoordinator
    public boolean canNotifyStatusChanged(Request request) {
        boolean z;
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator = this.parent;
            z = (requestCoordinator == null || requestCoordinator.canNotifyStatusChanged(this)) && canSetImage(request);
        }
        return z;
    }

    public final boolean canSetImage(Request request) {
        // The primary may always notify. The second may notify only after the primary reached
        // state 5. Before that, a notification from it is refused.
        return request.equals(this.primaryRequest) || (this.primaryState == 5 && request.equals(this.fallbackRequest));
    }

    @Override // app.request.Request
    public void begin() {
        synchronized (this.lock) {
            // Calling begin again while the primary is running does nothing. The second request is
            // never started here; onRequestSuccess starts it.
            if (this.primaryState != 1) {
                this.primaryState = 1;
                this.primaryRequest.begin();
            }
        }
    }

    @Override // app.request.Request
    public boolean isRunning() {
        boolean z;
        synchronized (this.lock) {
            z = this.primaryState == 1 || this.fallbackState == 1;
        }
        return z;
    }

    @Override // app.request.RequestCoordinator
    public boolean canNotifyCleared(Request request) {
        boolean z;
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator = this.parent;
            z = (requestCoordinator == null || requestCoordinator.canNotifyCleared(this)) && canSetImage(request);
        }
        return z;
    }

    @Override // app.request.Request
    public boolean isEquivalentTo(Request request) {
        boolean z;
        if (request instanceof DualRequestCoordinator) {
            DualRequestCoordinator dualRequestCoordinator = (DualRequestCoordinator) request;
            // Reads the children without the lock and requires both pairs to be equivalent. A
            // non-null argument of another class gives false.
            if (this.primaryRequest.isEquivalentTo(dualRequestCoordinator.primaryRequest) && this.fallbackRequest.isEquivalentTo(dualRequestCoordinator.fallbackRequest)) {
                z = true;
                return z;
            }
        }
        z = false;
        return z;
    }

    @Override // app.request.Request
    public boolean isFailed() {
        boolean z;
        synchronized (this.lock) {
            // True as soon as either child failed, even if the other is still running.
            z = this.primaryState == 4 || this.fallbackState == 4;
        }
        return z;
    }
}
