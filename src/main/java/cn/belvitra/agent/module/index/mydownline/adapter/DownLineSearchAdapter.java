/*
 * Binds each DownLineDayItemBean in a caller-supplied list to a recycled row showing the broker's
 * name and phone, a performance amount, a client count and an avatar. getView reuses rows through
 * a ViewHolder kept in the view tag, then rebinds text and click handlers for the current
 * position. Tapping the phone icon starts a call to the broker. Tapping the row opens
 * DownLineDetailActivity and records the broker in the host activity's search history, so the
 * adapter must be hosted by a MyDownLineSearchActivity.
 */
package cn.belvitra.agent.module.index.mydownline.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.index.mydownline.DownLineDetailActivity;
import cn.belvitra.agent.module.index.mydownline.MyDownLineSearchActivity;
import cn.belvitra.agent.module.index.mydownline.bean.DownLineDayBean.DownLineDayItemBean;
import cn.belvitra.agent.usage.ImageDisplayer;

import java.util.ArrayList;

public class DownLineSearchAdapter extends BaseAdapter {

	/**
	 * Used both to launch activities and, cast to MyDownLineSearchActivity, to save search
	 * history.
	 */
	private Activity mContext = null;

	private LayoutInflater inflater;

	/**
	 * Held by reference, not copied, so changes the caller makes to this list show up once the
	 * adapter is told the data changed.
	 */
	private ArrayList<DownLineDayItemBean> mDownLineDayList;

	public DownLineSearchAdapter(Activity context,
			ArrayList<DownLineDayItemBean> mDownLineDayList) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.mDownLineDayList = mDownLineDayList;
	}

	@Override
	public int getCount() {
		return mDownLineDayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDownLineDayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id does not stay with its item when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are looked up once and cached in the tag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_down_line, null);
			mViewHolder.tv_name_cell = (TextView) convertView
					.findViewById(R.id.tv_name_cell);
			mViewHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			mViewHolder.iv_phone = (ImageView) convertView
					.findViewById(R.id.iv_phone);
			mViewHolder.tv_result = (TextView) convertView
					.findViewById(R.id.tv_result);
			mViewHolder.tv_visit = (TextView) convertView
					.findViewById(R.id.tv_visit);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		final DownLineDayItemBean mDownLineDayItemBean = mDownLineDayList
				.get(position);

		// Four spaces separate name and phone, e.g. name A and phone 123 give "A    123"; the
		// getters return "" for empty values.
		String name_cell = String.format("%s    %s",
				mDownLineDayItemBean.getBrokerName(),
				mDownLineDayItemBean.getBrokerPhone());
		mViewHolder.tv_name_cell.setText(name_cell);

		// The label is grey and the value black; getSingleResult already yields two decimals, so a
		// stored 1234.5 shows as ￥1234.50.
		String result = "<font color=\"#666666\">累计业绩：</font><font color=\"#000000\">￥"
				+ mDownLineDayItemBean.getSingleResult() + "</font>";
		mViewHolder.tv_result.setText(Html.fromHtml(result));

		String visit = "<font color=\"#666666\">客户:</font><font color=\"#000000\">"
				+ mDownLineDayItemBean.getClientNum() + "组</font>";
		mViewHolder.tv_visit.setText(Html.fromHtml(visit));

		// Listeners are set on every bind, not only on inflate, because a recycled row must
		// capture the bean for its current position.
		mViewHolder.iv_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = mDownLineDayItemBean.getBrokerPhone();
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ mobile));
				mContext.startActivity(intent);
			}
		});

		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext,
						DownLineDetailActivity.class);
				// The detail screen receives the id, name and phone as extras under these keys.
				mIntent.putExtra("brokerId", mDownLineDayItemBean.getBrokerId());
				mIntent.putExtra("name", mDownLineDayItemBean.getBrokerName());
				mIntent.putExtra("phone", mDownLineDayItemBean.getBrokerPhone());
				// The history entry is name and phone joined by an underscore, e.g. "A_123"; the
				// cast fails if the context is not a MyDownLineSearchActivity.
				mContext.startActivity(mIntent);
				((MyDownLineSearchActivity) mContext)
						.saveSearchHistory(mDownLineDayItemBean.getBrokerName()
								+ "_"
								+ mDownLineDayItemBean.getBrokerPhone());
			}
		});

		// The avatar is requested by getMongKey, which is "" when the server sent none, with the
		// personal_2 drawable passed along.
		ImageDisplayer mDisplayer = new ImageDisplayer();
		mDisplayer.normalLoad(mContext, mViewHolder.iv_head,
				mDownLineDayItemBean.getMongKey(), 360, R.drawable.personal_2);
		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		public TextView tv_name_cell;
		public ImageView iv_head;
		public ImageView iv_phone;
		public TextView tv_result;
		public TextView tv_visit;
	}

}
