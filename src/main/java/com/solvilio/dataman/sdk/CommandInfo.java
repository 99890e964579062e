/*
 * Tracks one DMCC command from creation until it finishes, and lets callers wait for its
 * DmccResponse. It finishes once, through setComplete with a response, setError with an exception,
 * or run, which becomes a TimeoutException only if it can still remove its own id from the
 * system's pending-command map. All these paths and both get methods lock this object, and the
 * mCompleted flag makes the first finisher win while later calls do nothing. Finishing wakes
 * waiting threads with notifyAll and posts the optional listener to the system's handler.
 */
package com.solvilio.dataman.sdk;

import java.util.Date;
import java.util.concurrent.TimeoutException;

/** Container class for tracking DMCC commands. */
class CommandInfo implements AsyncResult<DmccResponse>, Runnable {
    private DataManSystem mDataManSystem;

    /**
     * Set once under this object's lock and never cleared; each completion path checks it first,
     * so only the first result is kept.
     */
    private boolean mCompleted;
    private byte[] mBinaryData;
    private boolean mExpectBinaryResponse;
    private int mId;
    private String mCommand;
    private int mTimeout;
    /**
     * Taken when the object is built, so the round-trip time covers the command's whole life; for
     * example, a start at 1000 ms and a completion at 1250 ms give 250.
     */
    private Date mStartTime;
    private Date mCompletionTime;
    private Exception mException;
    private DataManSystem.OnResponseReceivedListener mOnResponseReceivedListener;
    private DmccResponse mResponse;

    CommandInfo(DataManSystem system, int id, String dmccCommand, byte[] binaryData, int timeout, boolean expectBinaryResponse, DataManSystem.OnResponseReceivedListener eventHandler) {
        mDataManSystem = system;
        mId = id;
        mCommand = dmccCommand;
        mBinaryData = binaryData;
        mTimeout = timeout;
        mExpectBinaryResponse = expectBinaryResponse;
        mOnResponseReceivedListener = eventHandler;
        mStartTime = new Date();
    }

    /**
     * Writes only when the system has a logger and it is enabled; otherwise the message is
     * dropped.
     */
    private void log(String fmt, String message) {
        Logger logger = mDataManSystem.getLogger();
        if (logger != null && logger.isEnabled()) {
            logger.log(fmt, message);
        }
    }

    byte[] getBinaryData() {
        return mBinaryData;
    }

    String getCommand() {
        return mCommand;
    }

    Date getCompletionTime() {
        return mCompletionTime;
    }

    Exception getException() {
        return mException;
    }

    boolean getExpectBinaryResponse() {
        return mExpectBinaryResponse;
    }

    int getId() {
        return mId;
    }

    DmccResponse getResponse() {
        return mResponse;
    }

    Date getStartTime() {
        return mStartTime;
    }

    int getTimeout() {
        return mTimeout;
    }

    /** @inheritDoc */
    @Override
    public boolean isCompleted() {
        return mCompleted;
    }

    @Override
    public void run() {
        // Holding the lock keeps a timeout from interleaving with setComplete or setError; if
        // either has already run, mCompleted is true and nothing happens.
        synchronized (this) {
            if (!mCompleted) {
                // Make sure we actually removed the command. If not then it was canceled and we should be a no-op.
                if (mDataManSystem.getPendingCommands().remove(mId) != null) {
                    log("CommandInfo.run", String.format("Command \"%s\" [#%d] timed out, removing from queue.", mCommand, mId));
                    setError(new TimeoutException());
                }
            }
        }
    }

    /**
     * The response must be non-null, since its round-trip time is set before the flag; the
     * listener is posted while the lock is still held.
     */
    void setComplete(DmccResponse response) {
        synchronized (this) {
            if (!mCompleted) {
                log("CommandInfo.setComplete", String.format("Command \"%s\" [#%d] completed successfully.", mCommand, mId));

                mCompletionTime = new Date();
                mResponse = response;
                mResponse.setCommandRoundtripTime(mCompletionTime.getTime() - mStartTime.getTime());
                mCompleted = true;
                // notifyAll wakes every thread blocked in get.
                notifyAll();

                raiseUserCallback();
            }
        }
    }

    /**
     * Wraps the exception in a DmccResponse so get returns a response instead of throwing; no
     * round-trip time is set on this path.
     */
    void setError(Exception ex) {
        synchronized (this) {
            if (!mCompleted) {
                log("CommandInfo.setError", String.format("Command \"%s\" [#%d] completed with error.", mCommand, mId));

                mCompletionTime = new Date();
                mException = ex;
                mResponse = new DmccResponse(ex);
                mCompleted = true;
                notifyAll();

                raiseUserCallback();
            }
        }
    }

    /** @inheritDoc */
    @Override
    public DmccResponse get() throws InterruptedException {
        synchronized (this) {
            if (!mCompleted) {
                log("CommandInfo.get", String.format("Waiting for command \"%s\" [#%d] to complete.", mCommand, mId));
                // The wait is repeated until completion, so a spurious wakeup does not return the
                // response while it is still null.
                while (!mCompleted) wait();
            }
        }
        return mResponse;
    }

    /** @inheritDoc */
    @Override
    public DmccResponse get(long millis) throws InterruptedException, TimeoutException {
        // A negative millis skips the wait entirely, so an unfinished command throws
        // TimeoutException at once.
        synchronized (this) {
            if (!mCompleted) {
                log("CommandInfo.get", String.format("Waiting for command \"%s\" [#%d] to complete with timeout = %d.", mCommand, mId, millis));
                // A millis of 0 makes Object.wait block with no time limit. A wakeup before
                // completion waits again for the time left; a timeout is reported only if the
                // command is still incomplete when the time is up.
                long end = System.currentTimeMillis() + millis;
                // For millis 500 and a wakeup after 200 ms, left becomes 300 and the loop waits
                // again.
                for (long left = millis; !mCompleted && (millis == 0 || left > 0); left = end - System.currentTimeMillis())
                    wait(millis == 0 ? 0 : left);
                if (!mCompleted) {
                    log("CommandInfo.get", String.format("Waiting timed out for command \"%s\" [#%d]", mCommand, mId));
                    throw new TimeoutException();
                }
            }
        }
        return mResponse;
    }

    /**
     * The Runnable reads mResponse when the handler runs it, not when it is posted; since
     * mCompleted stops further changes, it sees the final response. Nothing is posted when no
     * listener was given.
     */
    private void raiseUserCallback() {
        if (mOnResponseReceivedListener != null) {
            mDataManSystem.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mOnResponseReceivedListener.onResponseReceived(mDataManSystem, mResponse);
                }
            });
        }
    }
}
