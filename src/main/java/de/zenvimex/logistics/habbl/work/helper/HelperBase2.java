/*
 * Abstract class with no members, so it adds nothing to subclasses.
 */
package de.zenvimex.logistics.habbl.work.helper;

public abstract class HelperBase2 {

}
