// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A transaction run later on the database's background thread; success and error callbacks are
 * posted to the main thread unless runCallbacksOnSameThread.
 */
public final class Transaction {

    /** Called on the main thread after the transaction committed. */
    public interface Success {
        void onSuccess(Transaction transaction);
    }

    /** Called on the main thread when the transaction failed. */
    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    /**
     * One daemon thread shared by every database runs all transactions in submission order,
     * whereas DBFlow's execute() hands the transaction to the transaction manager queue of its own
     * database.
     */
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "DBFlow Transaction Queue");
        thread.setDaemon(true);
        return thread;
    });

    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;
    private final Success success;
    private final Error error;
    private final boolean runCallbacksOnSameThread;

    private Transaction(Builder builder) {
        transaction = builder.transaction;
        databaseDefinition = builder.databaseDefinition;
        success = builder.success;
        error = builder.error;
        runCallbacksOnSameThread = builder.runCallbacksOnSameThread;
    }

    /** Runs the transaction on the background thread. */
    public void execute() {
        QUEUE.execute(this::executeSync);
    }

    /** Runs the transaction on the calling thread. */
    public void executeSync() {
        Handler main = runCallbacksOnSameThread ? null : new Handler(Looper.getMainLooper());
        try {
            databaseDefinition.executeTransaction(transaction);
            if (success != null) {
                if (main == null) success.onSuccess(this); else main.post(() -> success.onSuccess(this));
            }
        } catch (final Throwable throwable) {
            if (error == null) {
                // The throwable is rethrown as it is; DBFlow wraps it in a RuntimeException when
                // no error callback is set.
                throw throwable;
            }
            if (main == null) error.onError(this, throwable); else main.post(() -> error.onError(this, throwable));
        }
    }

    public static final class Builder {
        private final ITransaction transaction;
        private final DatabaseDefinition databaseDefinition;
        private Success success;
        private Error error;
        private boolean runCallbacksOnSameThread;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        public Builder runCallbacksOnSameThread(boolean runCallbacksOnSameThread) {
            this.runCallbacksOnSameThread = runCallbacksOnSameThread;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
