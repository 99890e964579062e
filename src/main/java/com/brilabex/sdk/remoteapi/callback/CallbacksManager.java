package com.brilabex.sdk.remoteapi.callback;

import android.util.SparseArray;

import java.lang.ref.WeakReference;

public class CallbacksManager
{
	private static CallbacksManager instance = null;
	
	/**
	 * Used to retrieve the instance of this singleton.
	 * 
	 * @return Returns an instance of this class.
	 */
	public static CallbacksManager getInstance()
	{
		// Lazy creation here is not synchronized, so two threads may each build an instance.
		if (instance == null) instance = new CallbacksManager();
		
		return instance;
	}

	/**
	 * Weak references to callbacks, keyed by callback id.
	 */
	private SparseArray callbacks = new SparseArray();
	
	/**
	 * Results received for ids that have no callback yet, keyed by callback id.
	 */
	private SparseArray pendingResults = new SparseArray();

	private Object lock = new Object();
	
	/**
	 * Disable constructor
	 */
	private CallbacksManager() {}

	/**
	 * Dispatches a callback. Fetches the callback id from the parameter and looks for the callback in
	 * the weak references array; if there is none, the result is kept as pending.
	 * 
	 * @param errorAndId string in an "address?callbackId" format
	 */
	public synchronized void dispatchCallback(String errorAndId)
	{
		//Find the last '?' signum and parse the values
		int splitAt = errorAndId.lastIndexOf('?');
		// Input with no '?' is dropped without any effect.
		if (splitAt == -1) return;
		
		//Retrieve the id
		int id = -1;
		try
		{
			// Everything after the last '?' is the id: "addr?17" gives 17, "a?b?3" gives 3 with
			// address "a?b".
			id = Integer.parseInt(errorAndId.substring(splitAt + 1));
		}
		catch (Exception e)
		{
			//Invalid id
			return;
		}
		
		// Negative ids are ignored so they cannot become keys.
		if (id < 0) return;
		
		synchronized (lock)
		{
			String apiAddress = errorAndId.substring(0, splitAt);
		
			WeakReference weakRef = (WeakReference)callbacks.get(id);
			if (weakRef != null)
			{
				((SdkCallbackBase) weakRef.get()).onResult(apiAddress);
			}
			else
			{
				//No callback registered for this id yet - keep the result
				pendingResults.put(id, apiAddress);
			}
		}
	}
}
