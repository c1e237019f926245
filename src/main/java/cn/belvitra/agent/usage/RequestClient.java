/*
 * Static entry point for requests. Every call goes to one shared IRequestor, built by
 * RequestorFactory from a class and at first a LoopjHttpRequestor. setRequestor swaps the
 * implementation for all later calls. If the factory throws an instantiation or access exception,
 * the stack trace is printed and the stored requestor becomes null.
 */
package cn.belvitra.agent.usage;

import android.content.Context;

import cn.belvitra.agent.implement.request.IRequestor;
import cn.belvitra.agent.implement.request.RequestorFactory;
import cn.belvitra.agent.implement.request.callback.IBaseResponseCallback;
import cn.belvitra.agent.implement.request.http.LoopjHttpRequestor;

import java.io.Serializable;

public class RequestClient {
	private static IRequestor requestor;

	static {
		requestor = makeARequestor(LoopjHttpRequestor.class);
	}

	public static void request(Context context, String url, Serializable params,
			IBaseResponseCallback responseCallback) {
		requestor.request(context, url, params, responseCallback);
	}

	public static void setRequestor(Class<? extends IRequestor> requestor2Set) {
		requestor = makeARequestor(requestor2Set);
	}

	private static IRequestor makeARequestor(
			Class<? extends IRequestor> requestor2Set) {
		IRequestor requestor = null;
		try {
			requestor = RequestorFactory.getRequestor(requestor2Set);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return requestor;
	}
}
