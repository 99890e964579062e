/*
 * Empty abstract base class that declares no members and no behavior.
 */
package de.zenvimex.logistics.habbl.work.helper;

public abstract class HelperBase {
}
