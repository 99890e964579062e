// Stand-in for a class of the scanner SDK com.solvilio.dataman.sdk, absent from the tree (not served by any registry).
package com.solvilio.dataman.sdk;

import java.util.concurrent.TimeoutException;

/** Result of an asynchronous DMCC command (implemented by CommandInfo). */
public interface AsyncResult<T> {
    boolean isCompleted();

    T get() throws InterruptedException;

    T get(long millis) throws InterruptedException, TimeoutException;
}
