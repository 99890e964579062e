/*
 * Declares an empty abstract base class with no members or behaviour.
 */
package de.zenvimex.logistics.habbl.work.element;

public abstract class PlaceholderBase {
}
