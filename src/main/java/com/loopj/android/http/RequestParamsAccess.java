package com.loopj.android.http;

import java.util.Map;
import java.util.Set;

/**
 * The plain string parameters of a RequestParams (android-async-http 1.4.6 keeps them in the
 * protected urlParams and offers no way to list them). The set is a live view: removing while
 * iterating is safe.
 */
public class RequestParamsAccess {
	public static Set<Map.Entry<String, String>> stringEntrySet(RequestParams params) {
		return params.urlParams.entrySet();
	}
}
