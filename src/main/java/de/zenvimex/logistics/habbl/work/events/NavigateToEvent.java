/*
 * Carries a destination string for a navigation request.
 */
package de.zenvimex.logistics.habbl.work.events;

public class NavigateToEvent
{
	private String destination;

	public NavigateToEvent(String destination)
	{
		this.destination = destination;
	}

	public String getDestination()
	{
		return destination;
	}
}
