/*
 * Adapts the byte-based callback to text: both byte[] handlers decode the body as UTF-8 and pass
 * it to the abstract String overloads that subclasses implement. onStart, onProgress and onFinish
 * are left to subclasses.
 */
package cn.belvitra.agent.implement.request.callback;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Callback that hands the response body on as UTF-8 text.
 */
public abstract class ITextResponseCallback implements IBaseResponseCallback {
	private static final String CHARSET = "UTF-8";

	@Override
	public void onSuccess(byte[] responseBody) {
		onSuccess(toText(responseBody));
	}

	@Override
	public void onFailure(int statusCode, Throwable throwable, Header[] headers,
			byte[] responseBody) {
		onFailure(statusCode, throwable, headers, toText(responseBody));
	}

	public abstract void onSuccess(String responseString);

	public abstract void onFailure(int statusCode, Throwable throwable, Header[] headers,
			String responseString);

	/**
	 * A missing body gives null.
	 */
	private static String toText(byte[] responseBody) {
		// A null body reaches the String handler as null, not as an empty string.
		if (responseBody == null) {
			return null;
		}
		try {
			return new String(responseBody, CHARSET);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
}
