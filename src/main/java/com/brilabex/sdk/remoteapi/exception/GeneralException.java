/*
 * Checked exception carrying an integer code beside its message, built either directly or from a
 * service reply.
 */
package com.brilabex.sdk.remoteapi.exception;

import android.os.Bundle;

public class GeneralException extends Exception
{
	private int code;

	public GeneralException(int code, String description)
	{
		super(description);
		this.code = code;
	}

	public GeneralException(Bundle b)
	{
		// Reads the code and message from the nested "exception" bundle that checkCall tests for.
		this(b.getBundle("exception").getInt("code"), b.getBundle("exception").getString("desc"));
	}
}
