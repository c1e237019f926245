package cn.belvitra.agent.implement.encrypt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Signature (the "digest" parameter) of a request: the MD5 of all its parameter keys and values,
 * sorted and joined, so it does not depend on the order the parameters were put in.
 */
public class Encrypt {
	private List<String> keysAndValues;

	public Encrypt(Set<String> keysAndValues) {
		this.keysAndValues = new ArrayList<String>(keysAndValues);
		Collections.sort(this.keysAndValues);
	}

	public String getSignature() {
		StringBuilder text = new StringBuilder();
		for (String item : keysAndValues) {
			text.append(item);
		}
		return Md5Encrypt.MD5(text.toString());
	}
}
