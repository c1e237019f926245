/*
 * Binds each DynamicBean in the list to a reusable row showing the author, a relative time, the
 * content, the house name, a like count, an unread marker, a phone button and either one image or
 * an image grid. getView reuses inflated rows through a ViewHolder kept in the view tag and sets
 * every listener again, so clicks act on the bean now shown. Tapping the like area calls
 * onALikeData, which posts the item id and, on a success message, flips the bean's isPraise flag
 * and its count both in the bean and on screen.
 */
package cn.belvitra.agent.module.index.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.index.dynamic.DynamicPhotoViewActivity;
import cn.belvitra.agent.module.index.dynamic.bean.DynamicBean;
import cn.belvitra.agent.module.index.view.MyGridView;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestHelper;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicAdapter extends BaseAdapter {
	/**
	 * Replaced on every getView call, so it only ever refers to the grid adapter of the row bound
	 * most recently.
	 */
	public DynamicGridAdapter adapter;
	/**
	 * Backing data read directly by position; the like flow changes its beans in place.
	 */
	public ArrayList<DynamicBean> list = new ArrayList<DynamicBean>();
	public Context context;

	public DynamicAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every view, text and listener is set again on each call, because a recycled convertView
	 * still carries the previous row's state.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_login_dynamic, null);
			mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		final DynamicBean bean = list.get(position);
		// A new grid adapter is built on every bind, even when the grid ends up hidden.
		adapter = new DynamicGridAdapter(context, bean, bean.getImgList());

		mViewHolder.gv_label.setAdapter(adapter);
		if (bean != null) {
			// Zero images hides the image frame; exactly one uses the single ImageView; two or
			// more use the grid and hide the single image.
			if (bean.getImgList().size() > 0) {
				mViewHolder.fl_label.setVisibility(View.VISIBLE);
				mViewHolder.iv_label.setVisibility(View.VISIBLE);
				if (bean.getImgList().size() > 1) {
					mViewHolder.gv_label.setVisibility(View.VISIBLE);
					mViewHolder.iv_label.setVisibility(View.GONE);
				} else {
					mViewHolder.gv_label.setVisibility(View.GONE);
					mViewHolder.iv_label.setVisibility(View.VISIBLE);
					MyApplication.getInstance().getDisplayer().listLoad(context, mViewHolder.iv_label, bean.getImgList().get(0).getImgUrl(), 0,
							R.drawable.ic_loading_small_round);
				}

			} else {
				mViewHolder.fl_label.setVisibility(View.GONE);
				mViewHolder.iv_label.setVisibility(View.GONE);
			}
			// Only the first row hides ll_view; every other row shows it.
			if (position == 0) {
				mViewHolder.ll_view.setVisibility(View.GONE);
			} else {
				mViewHolder.ll_view.setVisibility(View.VISIBLE);
			}
			mViewHolder.tv_name.setText(bean.getName());
			mViewHolder.tv_time.setText(CommonUtil.fromToday(bean.getPublishDate()));
			mViewHolder.tv_content.setText(CheckUtil.ToSBC(bean.getContent()));
			mViewHolder.tv_housename.setText(bean.getHouseName());
			mViewHolder.tv_zambia.setText(bean.getClickLikeCount());
			// Only "0" gives the orange thumbs2 look; any other value, null included, gives
			// thumbs1 and is normalised to "1". The handler in onALikeData relies on the flag
			// being exactly "0" or "1".
			if ("0".equals(bean.getIsPraise())) {
				mViewHolder.iv_zambia.setImageResource(R.drawable.thumbs2);
				mViewHolder.tv_zambia.setTextColor(context.getResources().getColor(R.color.orange));
				bean.setIsPraise("0");
			} else {
				mViewHolder.iv_zambia.setImageResource(R.drawable.thumbs1);
				mViewHolder.tv_zambia.setTextColor(context.getResources().getColor(R.color.text_03));
				bean.setIsPraise("1");
			}
			// The unread marker is hidden only for "0"; null or any other value shows it.
			if ("0".equals(bean.getUnread())) {
				mViewHolder.iv_unread.setVisibility(View.GONE);
			} else {
				mViewHolder.iv_unread.setVisibility(View.VISIBLE);
			}
			if (CheckUtil.isEmpty(bean.getPhone())) {
				mViewHolder.iv_phone.setVisibility(View.GONE);
			} else {
				mViewHolder.iv_phone.setVisibility(View.VISIBLE);
			}
			WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// Available width is the screen width minus 24dp, compared below with an estimated
			// text width.
			int wWidth = window.getDefaultDisplay().getWidth() - CommonUtil.dip2px(context, 24.0F);
			Pattern p = Pattern.compile("[a-zA-Z]");
			p.matcher(bean.getContent());
			Matcher m = p.matcher(bean.getContent());
			// matches() needs the whole content to be a single Latin letter, so almost all content
			// goes on to the width estimate.
			if (m.matches()) {
				MyLog.d("MyLog", "是英文:" + m + "----" + position);
			} else {
				// Estimated width is a fixed per-character width times the character count.
				// Example: with wWidth 1000 and modularWidth 40, 24 characters give 960 and hide
				// the toggle, while 25 give 1000 and show it.
				int textWidth = MyApplication.modularWidth * bean.getContent().length();
				if(textWidth<wWidth){
					mViewHolder.ll_openAndstop.setVisibility(View.GONE);
				}else{
					mViewHolder.ll_openAndstop.setVisibility(View.VISIBLE);
				}
			}

			// The collapsed state is forced on every bind so that a recycled row cannot keep the
			// expanded state of the bean it showed before.
			final ViewHolder holder = mViewHolder;
			mViewHolder.tv_content.setMaxLines(2);
			mViewHolder.tv_openAndstop.setText("全文");
			mViewHolder.iv_openAndstop.setBackgroundResource(R.drawable.arrow_down);
			mViewHolder.ll_openAndstop.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// A row labelled 全文 (collapsed) expands to 100 lines; otherwise it collapses
					// to 2 lines. Each row's own label tells its state.
					if ("全文".contentEquals(holder.tv_openAndstop.getText())) {
						holder.tv_content.setMaxLines(100);
						holder.tv_openAndstop.setText("收起");
						holder.iv_openAndstop.setBackgroundResource(R.drawable.arrow_up);
					} else {
						holder.tv_content.setMaxLines(2);
						holder.tv_openAndstop.setText("全文");
						holder.iv_openAndstop.setBackgroundResource(R.drawable.arrow_down);
					}
				}
			});
			mViewHolder.iv_phone.setOnClickListener(new View.OnClickListener() {// 电话

				public void onClick(View v) {
					// ACTION_CALL places the call directly to the bean's phone number; the button
					// is shown only when that number is not empty.
					Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getPhone()));
					context.startActivity(i);
				}
			});
			mViewHolder.ll_zambia.setOnClickListener(new View.OnClickListener() {// 赞

				public void onClick(View v) {
					// The bean and holder captured here are those of this bind; a later rebind of
					// the same view replaces this listener.
					onALikeData(bean, holder);
				}
			});
			mViewHolder.iv_label.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(context, DynamicPhotoViewActivity.class);
					// The viewer receives the whole bean under the key "data".
					intent.putExtra("data", bean);
					context.startActivity(intent);
				}
			});

		}
		return convertView;
	}

	/**
	 * Looks up child views once per inflated row, so that rebinding a recycled row needs no
	 * findViewById calls.
	 */
	private class ViewHolder {
		public ImageView iv_unread;
		public MyGridView gv_label;
		public ImageView iv_label;
		public FrameLayout fl_label;
		public TextView tv_name;
		public TextView tv_position;
		public TextView tv_time;
		public ImageView iv_phone;
		public ImageView iv_zambia;
		public ImageView iv_openAndstop;
		public TextView tv_zambia;
		public TextView tv_content;
		public TextView tv_housename;
		public TextView tv_openAndstop;
		public LinearLayout ll_zambia, ll_openAndstop;
		public LinearLayout ll_view;

		public ViewHolder(View view) {
			iv_unread = (ImageView) view.findViewById(R.id.iv_unread);
			iv_label = (ImageView) view.findViewById(R.id.iv_label);
			fl_label = (FrameLayout) view.findViewById(R.id.fl_label);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_position = (TextView) view.findViewById(R.id.tv_position);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_openAndstop = (TextView) view.findViewById(R.id.tv_openAndstop);
			ll_openAndstop = (LinearLayout) view.findViewById(R.id.ll_openAndstop);
			tv_housename = (TextView) view.findViewById(R.id.tv_housename);
			gv_label = (MyGridView) view.findViewById(R.id.gv_label);
			ll_zambia = (LinearLayout) view.findViewById(R.id.ll_zambia);
			tv_zambia = (TextView) view.findViewById(R.id.tv_zambia);
			iv_zambia = (ImageView) view.findViewById(R.id.iv_zambia);
			iv_openAndstop = (ImageView) view.findViewById(R.id.iv_openAndstop);
			ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
		}
	}

	// 发送点赞或取消点赞请求
	private void onALikeData(final DynamicBean bean, final ViewHolder mViewHolder) {
		// With no Looper argument the Handler binds to the thread that creates it, here the UI
		// thread running onClick, so handleMessage may update views.
		Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				if (baseObj == null) {
					new BaseResponse();
				}
				switch (what) {
				case 1:
					String clickLikeCount = bean.getClickLikeCount();
					// An unliked bean ("1") becomes liked: for example, a count of "7" becomes "8"
					// and isPraise becomes "0". Otherwise "8" drops to "7" and isPraise becomes
					// "1". parseInt throws NumberFormatException if the count is null or not
					// numeric.
					if("1".equals(bean.getIsPraise())){
						MyLog.d("MyLog", "已赞前:" + clickLikeCount);
						mViewHolder.iv_zambia.setImageResource(R.drawable.thumbs2);
						mViewHolder.tv_zambia.setTextColor(context.getResources().getColor(R.color.orange));
						int count = Integer.parseInt(clickLikeCount) + 1;
						clickLikeCount = count + "";
						mViewHolder.tv_zambia.setText(clickLikeCount);
						bean.setIsPraise("0");
						bean.setClickLikeCount(clickLikeCount);
						MyLog.d("MyLog", "已赞后:" + clickLikeCount);
					}else{
						MyLog.d("MyLog", "取消赞前:" + clickLikeCount);
						mViewHolder.iv_zambia.setImageResource(R.drawable.thumbs1);
						mViewHolder.tv_zambia.setTextColor(context.getResources().getColor(R.color.text_03));
						int count = Integer.parseInt(clickLikeCount) - 1;
						clickLikeCount = count + "";
						mViewHolder.tv_zambia.setText(clickLikeCount);
						bean.setIsPraise("1");
						bean.setClickLikeCount(clickLikeCount);
						MyLog.d("MyLog", "取消赞后:" + clickLikeCount);
					}
					break;
				// Codes 0 and -1 both show the network error toast and leave the bean and the row
				// unchanged; any other code does nothing.
				case 0:

					ToastUser.showToastNetError(context);
					break;
				case -1:

					ToastUser.showToastNetError(context);
					break;

				}
			}

		};
		// The request carries no like or unlike direction; the direction applied comes from the
		// local isPraise flag when the reply arrives.
		RequestParams params = new RequestParams();
		params.put("dynamicId", bean.getId());
		RequestHelper.request(context, "http://api.example:210/partner-mobile-app/dynamic/pointPraiseOrCancelToDynamic.do", params, handler);
	}
}
