/*
 * Runs a primary request alongside a secondary one under a shared lock. Only the primary's outcome
 * is reported to the parent and decides isRunning, isFailed and isCleared. The secondary is
 * cleared once the primary succeeds or fails, unless RequestStates says it is already complete.
 * begin starts the secondary before the primary, and the isBeginning flag lets a clear during that
 * step stop the primary from starting. Both request fields must be assigned before any method
 * other than isEquivalentTo.
 */
package app.request;

import app.state.RequestStates;

public class SingleRequestCoordinator implements RequestCoordinator, Request {
    /**
     * True only during begin. clear resets it, which tells an unfinished begin not to start the
     * primary.
     */
    public boolean isBeginning;
    /**
     * The state codes match the methods' checks: 1 running, 2 paused, 3 cleared, 4 failed, 5
     * succeeded.
     */
    public int primaryState;
    public final RequestCoordinator parent;
    public volatile Request primaryRequest;
    public volatile Request fallbackRequest;
    public int fallbackState;
    public final Object lock;

    public SingleRequestCoordinator(Object obj, RequestCoordinator requestCoordinator) {
        this.primaryState = 3;
        this.fallbackState = 3;
        this.lock = obj;
        this.parent = requestCoordinator;
    }

    @Override // app.request.Request
    public boolean isAnyResourceSet() {
        boolean z;
        synchronized (this.lock) {
            z = this.fallbackRequest.isAnyResourceSet() || this.primaryRequest.isAnyResourceSet();
        }
        return z;
    }

    @Override // app.request.RequestCoordinator
    public boolean canNotifyCompleted(Request request) {
        boolean z;
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator = this.parent;
            // Only the primary may report completion, and not while it is paused (state 2).
            // Completion from the secondary is always refused.
            z = (requestCoordinator == null || requestCoordinator.canNotifyCompleted(this)) && request.equals(this.primaryRequest) && this.primaryState != 2;
        }
        return z;
    }

    @Override // app.request.Request
    public boolean isCleared() {
        boolean z;
        synchronized (this.lock) {
            z = this.primaryState == 3;
        }
        return z;
    }

    @Override // app.request.Request
    public void clear() {
        synchronized (this.lock) {
            this.isBeginning = false;
            this.primaryState = 3;
            this.fallbackState = 3;
            // Clears both children without checking their states, and resets isBeginning so that a
            // begin already in progress stops before the primary.
            this.fallbackRequest.clear();
            this.primaryRequest.clear();
        }
    }

    @Override // app.request.RequestCoordinator
    public void onRequestSuccess(Request request) {
        synchronized (this.lock) {
            // Success of any request other than the primary is only recorded; neither the parent
            // nor the primary is told.
            if (!request.equals(this.primaryRequest)) {
                this.fallbackState = 5;
                return;
            }
            this.primaryState = 5;
            RequestCoordinator requestCoordinator = this.parent;
            if (requestCoordinator != null) {
                requestCoordinator.onRequestSuccess(this);
            }
            // After the primary succeeds, the secondary is no longer needed, so it is cleared
            // unless it already reached a complete state.
            if (!RequestStates.isComplete(this.fallbackState)) {
                this.fallbackRequest.clear();
            }
        }
    }

    @Override // app.request.RequestCoordinator
    public RequestCoordinator getRoot() {
        RequestCoordinator requestCoordinator;
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator2 = this.parent;
            requestCoordinator = requestCoordinator2 != null ? requestCoordinator2.getRoot() : this;
        }
        return requestCoordinator;
    }

    @Override // app.request.RequestCoordinator
    public void onRequestFailed(Request request) {
        synchronized (this.lock) {
            // A secondary failure is only recorded and does not affect the primary or the parent.
            if (request.equals(this.fallbackRequest)) {
                this.fallbackState = 4;
                return;
            }
            this.primaryState = 4;
            RequestCoordinator requestCoordinator = this.parent;
            if (requestCoordinator != null) {
                requestCoordinator.onRequestFailed(this);
            }
            // A failed primary also ends the secondary, unless that one has already completed.
            if (!RequestStates.isComplete(this.fallbackState)) {
                this.fallbackRequest.clear();
            }
        }
    }

    @Override // app.request.Request
    public void pause() {
        synchronized (this.lock) {
            // Each child not yet complete is paused. The secondary is handled first, matching the
            // order in begin.
            if (!RequestStates.isComplete(this.fallbackState)) {
                this.fallbackState = 2;
                this.fallbackRequest.pause();
            }
            if (!RequestStates.isComplete(this.primaryState)) {
                this.primaryState = 2;
                this.primaryRequest.pause();
            }
        }
    }

    @Override // app.request.RequestCoordinator
    public boolean canNotifyStatusChanged(Request request) {
        boolean z;
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator = this.parent;
            // The primary may always report a status change. The secondary may report only while
            // the primary has not failed (state 4).
            z = (requestCoordinator == null || requestCoordinator.canNotifyStatusChanged(this)) && (request.equals(this.primaryRequest) || this.primaryState != 4);
        }
        return z;
    }

    @Override // app.request.Request
    public void begin() {
        synchronized (this.lock) {
            // Java monitors are reentrant, so a clear() called on this thread from inside
            // fallbackRequest.begin() runs at once and sets isBeginning to false. The check before
            // the primary's begin then skips the primary.
            this.isBeginning = true;
            try {
                // The secondary is not restarted if the primary already failed or the secondary is
                // already running.
                if (this.primaryState != 4 && this.fallbackState != 1) {
                    this.fallbackState = 1;
                    this.fallbackRequest.begin();
                }
                if (this.isBeginning && this.primaryState != 1) {
                    this.primaryState = 1;
                    this.primaryRequest.begin();
                }
            } finally {
                // The finally block resets the flag even if a child's begin throws, so a later
                // begin starts from a known value.
                this.isBeginning = false;
            }
        }
    }

    @Override // app.request.Request
    public boolean isRunning() {
        boolean z;
        synchronized (this.lock) {
            z = this.primaryState == 1;
        }
        return z;
    }

    @Override // app.request.RequestCoordinator
    public boolean canNotifyCleared(Request request) {
        boolean z;
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator = this.parent;
            // Only the primary may report clearing, and only while neither child holds a resource.
            z = (requestCoordinator == null || requestCoordinator.canNotifyCleared(this)) && request.equals(this.primaryRequest) && !isAnyResourceSet();
        }
        return z;
    }

    @Override // app.request.Request
    public boolean isEquivalentTo(Request request) {
        boolean z = false;
        if (request instanceof SingleRequestCoordinator) {
            SingleRequestCoordinator singleRequestCoordinator = (SingleRequestCoordinator) request;
            Request request2 = this.primaryRequest;
            Request request3 = this.fallbackRequest;
            // Unlike the two-request variant, null children are accepted here: two null fields
            // count as equivalent, and a null paired with a non-null field does not.
            if ((request2 == null ? singleRequestCoordinator.primaryRequest == null : request2.isEquivalentTo(singleRequestCoordinator.primaryRequest))
                    && (request3 == null ? singleRequestCoordinator.fallbackRequest == null : request3.isEquivalentTo(singleRequestCoordinator.fallbackRequest))) {
                z = true;
            }
        }
        return z;
    }

    @Override // app.request.Request
    public boolean isFailed() {
        boolean z;
        synchronized (this.lock) {
            z = this.primaryState == 4;
        }
        return z;
    }
}
