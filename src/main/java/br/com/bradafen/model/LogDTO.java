/*
 * Records one HTTP exchange for logging. The nested Request and Response each keep a body, headers
 * and a time. The outer object pairs them with the method, URL and status code. The pair is fixed
 * by the constructor, and the other three are set afterward.
 */
package br.com.bradafen.model;

public class LogDTO {
	
	/**
	 * Headers are kept as a flat string array, and no format is imposed on them here.
	 */
	public static class Request {
		
		private String requestBody;
		private String []requestHeaders;
		private long time;
		
		public String getRequestBody() {
			return requestBody;
		}
		public String[] getRequestHeaders() {
			return requestHeaders;
		}
		public long getTime() {
			return time;
		}
		public void setRequestBody(String requestBody) {
			this.requestBody = requestBody;
		}
		public void setRequestHeaders(String[] requestHeaders) {
			this.requestHeaders = requestHeaders;
		}
		public void setTime(long time) {
			this.time = time;
		}
	}
	

	public static class Response {
		private String responseBody;
		private String[] responseHeaders;
		private long time;

		public String getResponseBody() {
			return responseBody;
		}

		public String[] getResponseHeaders() {
			return responseHeaders;
		}

		public long getTime() {
			return time;
		}

		public void setResponseBody(String responseBody) {
			this.responseBody = responseBody;
		}

		public void setResponseHeaders(String[] responseHeaders) {
			this.responseHeaders = responseHeaders;
		}

		public void setTime(long time) {
			this.time = time;
		}
	}

			
	/**
	 * These are public and also set by the constructor, so callers can replace either one
	 * directly.
	 */
	public Request request;
	public Response response;
	private String method;
	private String url;
	private int statusCode;
	

	/**
	 * Neither argument is checked, so either may be null, and statusCode stays 0 until
	 * setStatusCode is called.
	 */
	public LogDTO(final Request request, final Response response) {
		this.request = request;
		this.response = response;
	}
	
	public String getMethod() {
		return method;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getUrl() {
		return url;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setUrl(String url) {
		this.url = url;
	}

		
}
