/*
 * Holds the outcome of one request (result, status code, request code, error and no-connection
 * flags) and hands it to a ConnectionHandler in deliverResult. After delivery it resets that state
 * for the next request. Setters derive hasError: an Exception result or a status of 300 or more
 * marks an error. Callers set the result and codes first, then call deliverResult. When no
 * delegate is set, the connector receives the callbacks itself, and its default callbacks do
 * nothing.
 */
package br.com.bradafen.framework.conn;

public abstract class Connector implements ConnectionHandler{

	private ConnectionHandler handler;

	private Object 		result;
	private int         statusCode;
	private int         requestCode;
	private boolean 	hasError;
	private boolean 	noConnection;
	public boolean 	    isCanceled;

	/**
	 * No-connection takes priority even over cancellation. A canceled request delivers nothing
	 * otherwise. For example, setResult(body, 404) sets hasError, so the handler gets
	 * onConnectionError(requestCode, 404, body).
	 */
	public void deliverResult() {
		if (isNoConnection()) {
			getHandler().onNoConnection();
		} else if (!isCanceled) {
			if (hasError) {
				getHandler().onConnectionError(requestCode, statusCode, getResult());
			} else {
				getHandler().onConnectionSuccess(requestCode, statusCode, getResult());
			}
		}

		// Reset runs on every path, so flags never carry into the next request. A null result is
		// not an Exception, so it leaves hasError false.
		setResult(null);
		noConnection = false;
		hasError = false;
		isCanceled = false;
		statusCode = 0;
		requestCode = 0;
	}

	@Override
	public void onConnectionSuccess(int requestCode, int statusCode, Object result) {}

	@Override
	public void onConnectionError(int requestCode, int statusCode, Object result) {}

	@Override
	public void onNoConnection() {}

	@Override
	public void onDialogCanceled() {
		// Suppresses only the next success or error callback; deliverResult clears the flag.
		isCanceled = true;
	}

	public ConnectionHandler getHandler() {
		return (handler == null ? this : handler);
	}

	public void setHandler(ConnectionHandler delegate) {
		this.handler = delegate;
	}

	public Object getResult() {
		return result;
	}

	/**
	 * An Exception result also zeroes statusCode. Nothing here clears hasError; only deliverResult
	 * or setHasError do.
	 */
	public void setResult(Object result) {
		if (result instanceof Exception) {
			hasError = true;
			statusCode = 0;
		}
		this.result = result;
	}

	/**
	 * Unlike the one-argument form, an Exception keeps the given code. That code can also flag an
	 * error through setStatusCode.
	 */
	public void setResult(Object result, int code) {
		if (result instanceof Exception) {
			hasError = true;
		}
		setStatusCode(code);
		this.result = result;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		// For example, 299 leaves the flag alone and 300 sets it. A low code never clears an error
		// that is already set.
		if(statusCode >= 300){
			hasError = true;
		}
		this.statusCode = statusCode;
	}

	public boolean isNoConnection() {
		return noConnection;
	}

	public void setNoConnection(boolean noConnection) {
		this.noConnection = noConnection;
	}

	public boolean isHasError() {
		return hasError;
	}

	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}
}
