/*
 * Keeps a single process-wide wrapper over the "preferences" SharedPreferences file that stores
 * Integer, String, Long, Float and Boolean values, with an in-memory map in front of the file.
 * getInstance builds the one object on first use. getData answers from the map when it can;
 * otherwise it reads the file, choosing the typed getter from the type of the default, and caches
 * what it read. setData writes through one shared editor, updates the map and commits
 * synchronously.
 */
package cn.belvitra.agent.module.widget;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belvitra.agent.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class PsPushUserDao {

	private static PsPushUserDao mAppStoreSetting = null;

	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEdit;

	private Context mContext;

	/**
	 * Holds every value read or written through this object, keyed like the file. A key found here
	 * is returned without reading the file again.
	 */
	private Map<String, Object> cache = new HashMap<String, Object>();

	/**
	 * The argument is ignored; the application instance is used as the context, so the object does
	 * not keep the caller's context.
	 */
	private PsPushUserDao(Context context) {
		mContext = MyApplication.getInstance();
		initSetting();
	}

	private void initSetting() {
		mSharedPreferences = mContext.getSharedPreferences("preferences",
				Context.MODE_PRIVATE);
		mEdit = mSharedPreferences.edit();
	}

	protected static PsPushUserDao getInstance(
			Context context) {
		// Only the first call creates the object. Later calls return that same object, whatever
		// context they pass.
		if (mAppStoreSetting == null) {
			mAppStoreSetting = new PsPushUserDao(context);
		}

		return mAppStoreSetting;
	}

	protected Object getData(String key, Object defData) {
		// A null default gives the getter no type to choose from, so it is returned as is.
		if (defData == null || key == null) {
			return defData;
		}

		Object data;
		data = cache.get(key);

		if (data == null) {

			if (defData instanceof Integer) {
				data = mSharedPreferences.getInt(key, (Integer) defData);

			} else if (defData instanceof String) {
				data = mSharedPreferences.getString(key, (String) defData);
			} else if (defData instanceof Long) {
				data = mSharedPreferences.getLong(key, (Long) defData);
			} else if (defData instanceof Float) {
				data = mSharedPreferences.getFloat(key, (Float) defData);
			} else if (defData instanceof Boolean) {
				data = mSharedPreferences.getBoolean(key, (Boolean) defData);
			}

			// data stays null only when the default has an unlisted type, for example a Double. In
			// that case the default is returned and nothing is cached.
			if (data != null) {
				cache.put(key, data);
			} else {
				data = defData;
			}

		}
		return data;
	}

	protected void setData(String key, Object value) {

		if (value == null || key == null) {
			return;
		}

		// Values of other types are not written to the file, but they still enter the map at the
		// put below.
		if (value instanceof Integer) {
			mEdit.putInt(key, (Integer) value);

		} else if (value instanceof String) {
			mEdit.putString(key, (String) value);
		} else if (value instanceof Long) {
			mEdit.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			mEdit.putFloat(key, (Float) value);
		} else if (value instanceof Boolean) {
			mEdit.putBoolean(key, (Boolean) value);
		}

		cache.put(key, value);

		// commit() blocks until the write finishes. Its success flag is dropped here, while the
		// map already holds the new value.
		mEdit.commit();
	}
}
