/*
 * Declares an empty abstract class with no fields or methods.
 */
package de.zenvimex.logistics.habbl.work.helper;

public abstract class AbstractHelperMarkerB {
}
