package de.zenvimex.logistics.habbl.work.gps.geofence;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Class representing a Queue with a fixed maximum size.
 * When the queue is full, adding an element removes the oldest one.
 */
@SuppressWarnings({"unused"})
public final class FixedSizeQueue<E> extends ArrayBlockingQueue<E> {

    // Kept separately because size() is overridden below; add() compares against this fixed bound
    // to decide when to evict.
    private final int capacity;

    public FixedSizeQueue(final int capacity) {
        super(capacity);
        this.capacity = capacity;
    }

    @Override
    public synchronized boolean add(Object e) {
        if (super.size() == capacity) {
            remove();
        }
        return super.add((E) e);
    }

    public int currentSize() {
        return super.size();
    }

    @Override
    public final int size() {
        return currentSize();
    }
}
