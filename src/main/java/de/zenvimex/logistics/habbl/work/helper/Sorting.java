/*
 * Sort orders: the default order, or by date ascending or descending.
 */
package de.zenvimex.logistics.habbl.work.helper;

public enum Sorting {
	DEFAULT,DATE_ASCENDING,DATE_DESCENDING
}
