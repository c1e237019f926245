/*
 * Shows the user's bound bank cards, one row per card. Each row holds the bank icon loaded from
 * the card's URL, the bank name, the holder, a masked card number and a default label. Rows are
 * reused through a ViewHolder stored as the view's tag, so findViewById runs only when a row view
 * is first inflated. refresh swaps in a new list and redraws, and a null list shows as an empty
 * one.
 */
package cn.belvitra.agent.module.wallet.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.wallet.bean.BankCardListBean.BankCardListMode;

import java.util.ArrayList;

/**
 * 我的银行卡列表: bank icon and name, holder, card number with the middle digits hidden, and the
 * default label on the card whose isDefaut is "on".
 */
public class BankCardListAdapter extends BaseAdapter {

	private ArrayList<BankCardListMode> list;
	private FragmentActivity activity;

	public BankCardListAdapter(ArrayList<BankCardListMode> list, FragmentActivity activity) {
		this.list = list;
		this.activity = activity;
	}

	/** Shows the given cards in place of the current ones. */
	public void refresh(ArrayList<BankCardListMode> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public BankCardListMode getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_bankcard, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BankCardListMode mode = getItem(position);
		// The icon is loaded through the application's shared displayer from the bank URL, which
		// the getter turns into "" when missing.
		MyApplication.getInstance().getDisplayer().listLoad(activity, holder.iv_bankcard_icon,
				mode.getBankUrl(), 0, R.drawable.ic_loading_small_round);
		holder.tv_bankcard_name.setText(mode.getBankName());
		holder.tv_bankcard_user.setText(mode.getOwerName());
		String cardNo = mode.getCardNo();
		// Numbers longer than 14 characters keep only their first and last four characters, so
		// "1234567890123456" becomes "1234 **** **** 3456". Shorter numbers are shown unchanged,
		// including the "" the getter gives for a missing number.
		if (cardNo.length() > 14) {
			cardNo = cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4);
		}
		holder.tv_bankcard_no.setText(cardNo);
		// The label shows only when isDefaut is exactly "on". GONE also removes its space from the
		// row.
		holder.tv_bankcard_default.setVisibility("on".equals(mode.getIsDefaut()) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Holds the row's five views so a reused row is refilled without looking them up again.
	 */
	private static final class ViewHolder {
		private ImageView iv_bankcard_icon;
		private TextView tv_bankcard_name, tv_bankcard_user, tv_bankcard_no, tv_bankcard_default;

		public ViewHolder(View baseView) {
			iv_bankcard_icon = (ImageView) baseView.findViewById(R.id.iv_bankcard_icon);
			tv_bankcard_name = (TextView) baseView.findViewById(R.id.tv_bankcard_name);
			tv_bankcard_user = (TextView) baseView.findViewById(R.id.tv_bankcard_user);
			tv_bankcard_no = (TextView) baseView.findViewById(R.id.tv_bankcard_no);
			tv_bankcard_default = (TextView) baseView.findViewById(R.id.tv_bankcard_default);
		}
	}
}
