/*
 * Unchecked error type that also implements NavAppError. getErrorMessage returns the ordinary
 * Throwable message. getStackTraceString prints the stack trace of the cause, not of this
 * exception, and returns an empty string when no cause was given.
 */
package com.obsatro.navapp.internals;

import com.obsatro.navapp.NavAppError;

import java.io.PrintWriter;
import java.io.StringWriter;

public class NavAppErrorImpl extends RuntimeException implements NavAppError {

	private static final long serialVersionUID = 8190555173636584748L;

	public NavAppErrorImpl() {

		super();
	}

	@Override
	public String getErrorMessage() {

		return getMessage();
	}

	@Override
	public String getStackTraceString() {

		Throwable underlyingThrowable = getCause();
		if (underlyingThrowable != null) {

			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			underlyingThrowable.printStackTrace(printWriter);
			return stringWriter.toString();
		}
		else {

			return "";
		}
	}

	public NavAppErrorImpl(String message) {

		super(message);
	}

	public NavAppErrorImpl(String message, Throwable tr) {

		super(message, tr);
	}

	public NavAppErrorImpl(Throwable tr) {

		super(tr);
	}

}
