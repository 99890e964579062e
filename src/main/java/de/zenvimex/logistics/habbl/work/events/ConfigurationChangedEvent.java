/*
 * Describes a change to one configuration key: its new enabled state, whether it is silent, and an
 * optional callback.
 */
package de.zenvimex.logistics.habbl.work.events;

public class ConfigurationChangedEvent
{
	private String key;
	private boolean enabled;
	private boolean silent;
	private EventCallback callback;

	/**
	 * The two-argument form leaves silent false and callback null.
	 */
	public ConfigurationChangedEvent(String key, boolean enabled)
	{
		this.key = key;
		this.enabled = enabled;
	}

	public String getKey()
	{
		return key;
	}

	public EventCallback getCallback()
	{
		return callback;
	}

	public boolean isSilent()
	{
		return silent;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * The callback is optional; getCallback returns null unless this was called.
	 */
	public void setCallback(EventCallback callback)
	{
		this.callback = callback;
	}

	public void setSilent(boolean silent)
	{
		this.silent = silent;
	}

	public ConfigurationChangedEvent(String key, boolean enabled, boolean silent)
	{
		this.key = key;
		this.enabled = enabled;
		this.silent = silent;
	}
}
