package br.com.bradafen.framework.conn;

/**
 * Receiver of a request's outcome. A Connector calls exactly one of the first three methods when
 * a request ends; onDialogCanceled is called when the person closes the progress dialog.
 */
public interface ConnectionHandler {

	void onConnectionSuccess(int requestCode, int statusCode, Object result);

	void onConnectionError(int requestCode, int statusCode, Object result);

	void onNoConnection();

	void onDialogCanceled();
}
