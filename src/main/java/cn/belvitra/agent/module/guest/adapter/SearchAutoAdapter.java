/*
 * Loads the saved search terms into mOriginalValues, then filters them into mObjects, which is the
 * only list the adapter serves. Every change to mObjects ends with notifyDataSetChanged. Terms
 * saved after construction appear only once initSearchHistory runs again. performFiltering
 * re-filters the loaded terms without reading storage.
 */
package cn.belvitra.agent.module.guest.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.bean.SearchAutoData;

import java.util.ArrayList;

/**
 * 搜索历史记录
 * 
 * Reads the history saved in the SharedPreferences file "search_history" under the key
 * "search_history" (names separated by commas, newest first) and shows at most maxMatch of them.
 */
public class SearchAutoAdapter extends BaseAdapter {
	public static final String SEARCH_HISTORY = "search_history";

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Caps the rows shown. A value of 0 or less shows none, because the size check runs before
	 * each add.
	 */
	private int maxMatch;
	/** Every saved entry */
	private ArrayList<SearchAutoData> mOriginalValues = new ArrayList<SearchAutoData>();
	/** The entries shown */
	private ArrayList<SearchAutoData> mObjects = new ArrayList<SearchAutoData>();

	public SearchAutoAdapter(Context context, int maxMatch) {
		this.mContext = context;
		this.maxMatch = maxMatch;
		this.mInflater = LayoutInflater.from(context);
		// Loads right away, so the adapter already holds rows when it is set on a list.
		initSearchHistory();
	}

	/**
	 * 读取历史记录，并显示全部（最多maxMatch条）
	 */
	public void initSearchHistory() {
		SharedPreferences sp = mContext.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
		String longhistory = sp.getString(SEARCH_HISTORY, "");
		mOriginalValues.clear();
		// Example: a stored value "zhang,,li, " splits into "zhang", "", "li" and " ", and the two
		// blank parts are dropped. With nothing saved, the default "" splits into one blank part,
		// so the list ends up empty.
		for (String history : longhistory.split(",")) {
			if (history.trim().length() > 0) {
				// The entry is stored untrimmed; the trimmed form is used only to test for blanks.
				mOriginalValues.add(new SearchAutoData().setContent(history));
			}
		}
		// An empty prefix shows the first maxMatch entries in stored order.
		performFiltering("");
	}

	/**
	 * 显示以prefix开头的历史记录（最多maxMatch条）；空prefix显示全部
	 */
	public void performFiltering(String prefix) {
		mObjects.clear();
		// Matching ignores case and the spaces around the prefix. For example, " Zh" matches
		// "zhang" and "Zhao" but not "li".
		String key = prefix == null ? "" : prefix.trim().toLowerCase();
		for (SearchAutoData data : mOriginalValues) {
			// The loop stops once maxMatch rows are found. With maxMatch 2 and three matches, only
			// the first two in stored order are shown.
			if (mObjects.size() >= maxMatch) {
				break;
			}
			if (key.length() == 0 || data.getContent().toLowerCase().startsWith(key)) {
				mObjects.add(data);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 清空显示的历史记录
	 */
	public void clearList() {
		// Clears the lists in memory only. The preference is left as it was, so a later
		// initSearchHistory brings the entries back.
		mOriginalValues.clear();
		mObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public SearchAutoData getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_search_auto_guest, parent, false);
			// The holder is created once per inflated row and stored as its tag, so recycled rows
			// skip findViewById.
			holder = new ViewHolder();
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_content.setText(getItem(position).getContent());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_content;
	}
}
