/*
 * Single-method contract for anything that can be asked to check a timeout.
 */
package de.zenvimex.logistics.habbl.work.helper.timeout;

public interface TimeoutChecker {
    void checkTimeout();
}
