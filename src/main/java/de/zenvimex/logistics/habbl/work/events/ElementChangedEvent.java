/*
 * Reports a change to a list element: its id, title, position, and whether it changed or is
 * flagged.
 */
package de.zenvimex.logistics.habbl.work.events;

public class ElementChangedEvent
{
	private final String	elementId;
	private final String	title;
	private int	position;
	private boolean	changed;
	private boolean	flagged;

	/**
	 * Id and title are final, while position, changed and flagged are set only through the
	 * constructors; flagged stays false here.
	 */
	public ElementChangedEvent(String id, String t, int pos, boolean ch)
	{
		this.elementId = id;
		this.title = t;
		this.position = pos;
		this.changed = ch;
	}

	public int getPosition()
	{
		return position;
	}

	public String getTitle()
	{
		return title;
	}

	public String getElementId()
	{
		return elementId;
	}

	public boolean isChanged()
	{
		return changed;
	}

	public boolean isFlagged()
	{
		return flagged;
	}

	/**
	 * Delegates to the four-argument constructor, then adds the flag.
	 */
	public ElementChangedEvent(String id, String t, int pos, boolean ch, boolean flagged)
	{
		this(id, t, pos, ch);
		this.flagged = flagged;
	}

}
