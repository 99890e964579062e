/*
 * Binder base whose subclasses hand bound clients their HabblService.
 */
package de.zenvimex.logistics.habbl.work.service;

import android.os.Binder;

abstract public class HabblBinder extends Binder {
	public abstract HabblService getService();

}
