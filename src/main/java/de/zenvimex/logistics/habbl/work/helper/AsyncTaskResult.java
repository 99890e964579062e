/*
 * Carries either a value or an error out of a background task. ApiException goes into its own
 * field, other exceptions into exception, and anything else is the result; getError prefers the
 * ApiException.
 */
package de.zenvimex.logistics.habbl.work.helper;

import io.swagger.client.ApiException;

/**
 * Hilfsklasse für AsyncTasks in deren Rückgabe ggf. Exceptions gewünscht ist.
 */
public class AsyncTaskResult<T> {
	private Object result;
	private ApiException apiException;
	private Exception exception;

	public Exception getError() {
		if (null != apiException) {
			return apiException;
		} else {
			return exception;
		}
	}

	public ApiException getApiException() {
		return apiException;
	}

	public Exception getException() {
		return exception;
	}

	public Object getResult() {
		return result;
	}

	public void setException(Exception exception) {
		if(exception instanceof ApiException) {
			this.apiException = (ApiException) exception;
		} else {
			this.exception = exception;
		}
	}

	public AsyncTaskResult(Object result) {
		// Example: new AsyncTaskResult(new IOException()) leaves result null, and both
		// getException and getError return that exception.
		if(result instanceof ApiException) {
			this.apiException = (ApiException) result;
		} else if (result instanceof Exception) {
			this.exception = (Exception) result;
		} else {
		this.result = result;
		}
	}

	public AsyncTaskResult() {}
}
