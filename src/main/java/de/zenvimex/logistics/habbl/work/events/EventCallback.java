/*
 * Parameterless callback that an event carries to be run later.
 */
package de.zenvimex.logistics.habbl.work.events;

public interface EventCallback
{
	void onEvent();
}
