/*
 * Shared base of the card form's one-name-per-row pickers. It holds the list and the activity and
 * reports a null list as empty. It fills each row's tv_item_name with the text that the subclass's
 * nameOf gives. A reused row is refilled in place, because the row has only that one text view to
 * set.
 */
package cn.belvitra.agent.module.wallet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;

import java.util.List;

/**
 * One name per row, for the bank card form's pickers (bank, province, city).
 */
abstract class NameListAdapter<T> extends BaseAdapter {

	private List<T> list;
	private Activity activity;

	NameListAdapter(List<T> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	/** The name a row shows. */
	abstract String nameOf(T item);

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_bankcard_text, null);
		}
		((TextView) convertView.findViewById(R.id.tv_item_name)).setText(nameOf(getItem(position)));
		return convertView;
	}
}
