package cn.belvitra.agent.implement.request.callback;

import org.apache.http.Header;

/**
 * Callback of a request, with the raw response body.
 */
public interface IBaseResponseCallback {
	void onStart();

	void onSuccess(byte[] responseBody);

	void onFailure(int statusCode, Throwable throwable, Header[] headers, byte[] responseBody);

	void onProgress(int bytesWritten, int totalSize);

	void onFinish();
}
