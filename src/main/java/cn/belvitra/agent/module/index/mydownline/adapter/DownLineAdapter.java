/*
 * Binds a list of downline broker day records to list rows, each showing the broker's name and
 * phone, avatar, cumulative result and client count. getView inflates a row only when the ListView
 * offers no recycled view, and caches the row's child views in a ViewHolder stored as the row's
 * tag so later binds skip findViewById. Every bind attaches fresh click listeners that capture
 * that position's item. The phone icon dials the broker, and tapping the row opens
 * DownLineDetailActivity for that broker.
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
import cn.belvitra.agent.constant.http.HttpAddressStatic;
import cn.belvitra.agent.module.index.mydownline.DownLineDetailActivity;
import cn.belvitra.agent.module.index.mydownline.bean.DownLineDayBean.DownLineDayItemBean;
import cn.belvitra.agent.usage.ImageDisplayer;

import java.util.ArrayList;

public class DownLineAdapter extends BaseAdapter {
	// 布局填充器
	private LayoutInflater inflater;
	// 管理的数组
	private ArrayList<DownLineDayItemBean> mDownLineDayList;
	// 上下文对象
	private Activity mContext = null;

	/**
	 * 构造函数
	 */
	public DownLineAdapter(Activity context,
			ArrayList<DownLineDayItemBean> mDownLineDayList) {
		// 初始化布局填充器对象
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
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
		// The position doubles as the id, so an id stays tied to a broker only while the list
		// order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 初始化ViewHolder
		ViewHolder mViewHolder = null;
		// 检测convertView是否为空
		if (convertView == null) {
			// 初始化ViewHolder对象
			mViewHolder = new ViewHolder();
			// 填充布局对象
			convertView = inflater.inflate(R.layout.item_my_down_line, null);

			// 获取用户名
			mViewHolder.tv_name_cell = (TextView) convertView
					.findViewById(R.id.tv_name_cell);

			mViewHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);

			// 获取电话按钮
			mViewHolder.iv_phone = (ImageView) convertView
					.findViewById(R.id.iv_phone);

			// 获取业绩
			mViewHolder.tv_result = (TextView) convertView
					.findViewById(R.id.tv_result);

			// 获取拜访
			mViewHolder.tv_visit = (TextView) convertView
					.findViewById(R.id.tv_visit);
			// Storing the holder as the tag lets the else branch below recover it when this row is
			// handed back for reuse.
			convertView.setTag(mViewHolder);
		} else {
			// 获取ViewHolder
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// Final so both anonymous listeners capture this position's item; because the listeners
		// are replaced on every bind, a recycled row acts on its current broker rather than the
		// one it showed before.
		final DownLineDayItemBean mDownLineDayItemBean = mDownLineDayList
				.get(position);
		// 显示数据
		String name_cell = String.format("%s    %s", mDownLineDayItemBean.getBrokerName(), mDownLineDayItemBean.getBrokerPhone());
		mViewHolder.tv_name_cell.setText(name_cell);
		
		//设置头像
		new ImageDisplayer().normalLoad(mContext , mViewHolder.iv_head, HttpAddressStatic.getImagePrefix(mDownLineDayItemBean.getMongKey()), 360, R.drawable.personal_2);
		//业绩
		String result = "<font color=\"#666666\">累计业绩：</font><font color=\"#000000\">￥" + mDownLineDayItemBean.getSingleResult() +"</font>";
		// Html.fromHtml renders the font tags so the label shows in gray and the amount in black
		// within the same TextView.
		mViewHolder.tv_result.setText(Html.fromHtml(result));
		//客户
		String visit = "<font color=\"#666666\">客户:</font><font color=\"#000000\">" + mDownLineDayItemBean.getClientNum() +"组</font>";
		mViewHolder.tv_visit.setText(Html.fromHtml(visit));

		mViewHolder.iv_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String mobile = mDownLineDayItemBean.getBrokerPhone();
				// ACTION_CALL places the call directly rather than opening the dialer, and it
				// needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ mobile));
				mContext.startActivity(intent);
			}
		});
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, DownLineDetailActivity.class);
				// The detail screen receives the broker through these three extras keys.
				mIntent.putExtra("brokerId", mDownLineDayItemBean.getBrokerId());
				mIntent.putExtra("name", mDownLineDayItemBean.getBrokerName());
				mIntent.putExtra("phone", mDownLineDayItemBean.getBrokerPhone());
				mContext.startActivity(mIntent);
			}
		});

		return convertView;
	}

	/**
	 * 缓冲区
	 */
	private class ViewHolder {
		public ImageView iv_phone;
		public TextView tv_name_cell;
		public TextView tv_result;
		public TextView tv_visit;
		public ImageView iv_head;

	}
}
