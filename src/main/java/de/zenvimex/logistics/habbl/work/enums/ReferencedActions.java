/*
 * Action name strings shared as static fields.
 */
package de.zenvimex.logistics.habbl.work.enums;

public abstract class ReferencedActions
{
	public static String	tourStarted		= "TourStarted";
	public static String	tourCompleted	= "TourCompleted";
	public static String	stopCompleted	= "StopCompleted";
	public static String	appConfigDone	= "AppConfigDone";
	/**
	 * These aliases copy the values at class initialisation, so reassigning tourStarted or
	 * tourCompleted later does not change them.
	 */
	public static String	Started			= tourStarted;
	public static String	Completed		= tourCompleted;
}
