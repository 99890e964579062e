/*
 * Holds a single integer count read from a query result row.
 */
package de.zenvimex.logistics.habbl.work.chat;

public final class SumQueryModel {

    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
