package cn.belvitra.agent.implement.request;

import android.content.Context;

import cn.belvitra.agent.implement.request.callback.IBaseResponseCallback;

import java.io.Serializable;

/**
 * A way of sending a request to the server; the answer goes to the callback.
 */
public interface IRequestor {
	void request(Context context, String url, Serializable params,
			IBaseResponseCallback responseCallback);
}
