/*
 * Shows wallet records, one row per record, with its type, amount and time. The record's getters
 * turn missing values into empty strings, so the rows never get null text. The adapter keeps the
 * list reference it was given and never replaces it, so records the owner adds to that list appear
 * after notifyDataSetChanged. A null list counts as empty.
 */
package cn.belvitra.agent.module.wallet.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.wallet.bean.WalletBean.WalletListContent;

import java.util.ArrayList;

/**
 * 钱包收支明细列表: type, amount and time of each record. The list is the fragment's own, so
 * notifyDataSetChanged shows what it added.
 */
public class WalletAdapter extends BaseAdapter {

	private FragmentActivity activity;
	private ArrayList<WalletListContent> list;

	public WalletAdapter(FragmentActivity activity, ArrayList<WalletListContent> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public WalletListContent getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// An inflated row gets a ViewHolder tag and a reused row reads it back, so each row view
		// looks up its text views only once.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_wallet, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WalletListContent content = getItem(position);
		holder.tv_wallet_type.setText(content.getType());
		holder.tv_wallet_money.setText(content.getMoney());
		holder.tv_wallet_time.setText(content.getDealtime());
		return convertView;
	}

	/**
	 * Caches the row's three text views for reuse.
	 */
	private static final class ViewHolder {
		private TextView tv_wallet_type, tv_wallet_money, tv_wallet_time;

		public ViewHolder(View baseView) {
			tv_wallet_type = (TextView) baseView.findViewById(R.id.tv_wallet_type);
			tv_wallet_money = (TextView) baseView.findViewById(R.id.tv_wallet_money);
			tv_wallet_time = (TextView) baseView.findViewById(R.id.tv_wallet_time);
		}
	}
}
