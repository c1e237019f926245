package cn.belvitra.agent.module.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Base of every bean: serializable, so beans travel in intents and can be deep-copied.
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 6142583176542305387L;

	/**
	 * Copies this bean and everything it holds by writing it out and reading it back.
	 * Returns null if a field is not serializable.
	 */
	public BaseBean deepCopy() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(this);
			oos.close();
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
			BaseBean copy = (BaseBean) ois.readObject();
			ois.close();
			return copy;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
