/*
 * Bundles an incoming push with the order logic and both configuration objects that belong to it.
 */
package de.zenvimex.logistics.habbl.work.events;

import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush;

import io.swagger.client.model.OrderAppConfiguration;

public class NewIncomingConfigurationEvent
{
	private GcmPush push;

	/**
	 * Only the push is exposed through a getter.
	 */
	public NewIncomingConfigurationEvent(GcmPush push, OrderLogic orderLogic, OrderAppConfiguration orderConfig,Configuration configuration)
	{
		this.push = push;
		this.orderLogic = orderLogic;
		this.configuration = configuration;
		this.orderConfig = orderConfig;
	}

	private OrderLogic orderLogic;
	private Configuration configuration;
	private OrderAppConfiguration orderConfig;

	public GcmPush getPush()
	{
		return push;
	}
}
