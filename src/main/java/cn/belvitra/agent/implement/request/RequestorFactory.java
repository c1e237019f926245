package cn.belvitra.agent.implement.request;

/**
 * Makes a requestor of the given class through its no-argument constructor.
 */
public class RequestorFactory {
	public static IRequestor getRequestor(Class<? extends IRequestor> requestorClass)
			throws InstantiationException, IllegalAccessException {
		return requestorClass.newInstance();
	}
}
