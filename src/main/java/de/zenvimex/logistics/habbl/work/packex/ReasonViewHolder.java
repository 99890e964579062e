/*
 * Empty abstract class serving as the target type of ReasonViewHolder_ViewBinding.
 */
package de.zenvimex.logistics.habbl.work.packex;

public abstract class ReasonViewHolder {
}
