/*
 * Announces a rules mode name and whether it is enabled.
 */
package de.zenvimex.logistics.habbl.work.events;

public class ProcessRulesModeEvent
{
	private String mode;

	public boolean enabled;

	public ProcessRulesModeEvent(String mode, boolean enabled)
	{
		this.mode = mode;
		this.enabled = enabled;
	}

	public String getMode()
	{
		return mode;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * After this, getMode returns null while enabled keeps its value.
	 */
	public void clearMode()
	{
		mode = null;
	}
}
