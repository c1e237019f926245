/*
 * Binds a list of message objects to list rows. Each row inflates one layout, and its text and
 * icon views are cached in a holder stored as the row's tag. A row shows the message content, and
 * its icon and text colour depend on whether the read flag equals "1". Tapping a row opens a web
 * view screen. The isSystemMess flag, read at tap time, picks the system-detail screen or the
 * coupon screen and the extras that go with it. The adapter reads the list it was given directly,
 * so edits to that list appear once the adapter is notified.
 */
package cn.belvitra.agent.module.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.me.coupon.CouponWebViewActivity;
import cn.belvitra.agent.module.message.MyWebViewActivity;
import cn.belvitra.agent.module.message.bean.MessageListBean;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
	private Context mContext = null;
	private ArrayList<MessageListBean.MessageObj> mMessageList;
	/**
	 * Defaults to true, which opens the system-detail screen. It must not be set to null, because
	 * the click handler unboxes it in an if test.
	 */
	private Boolean isSystemMess = true;

	public MessageListAdapter(Context context,ArrayList<MessageListBean.MessageObj> messageList) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.mMessageList = messageList;
	}


	public List<MessageListBean.MessageObj> getMessageList() {
		return mMessageList;
	}

	public Boolean getIsSystemMess() {
		return isSystemMess;
	}

	public void setIsSystemMess(Boolean isSystemMess) {
		this.isSystemMess = isSystemMess;
	}

	@Override
	public int getCount() {
		return mMessageList.size();
	}

	@Override
	public MessageListBean.MessageObj getItem(int position) {
		return mMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are only stable while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageListBean.MessageObj messageObj = getItem(position);
		ViewHolder mViewHolder;
	
		// A null convertView means no recycled row is available, so a new row and holder are
		// built; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msg_list_item_system_layout, null);

			mViewHolder = new ViewHolder(convertView);
			
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		mViewHolder.infoView.setText(messageObj.getContent());
		String read=messageObj.getRead();
		
		// Only the exact string "1" selects the news4 icon and text_09 colour. Any other value,
		// including null, selects news1 and text_01.
		if("1".equals(read)){
			mViewHolder.iv_msginfo.setImageResource(R.drawable.news4);
			mViewHolder.infoView.setTextColor(mContext.getResources().getColor(R.color.text_09));
		}else{
			mViewHolder.iv_msginfo.setImageResource(R.drawable.news1);
			mViewHolder.infoView.setTextColor(mContext.getResources().getColor(R.color.text_01));
		}
		
		// A new listener is set on every bind and replaces the old one, so a recycled row always
		// opens the message it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The flag is read when the row is tapped, not when it is bound, so calling
				// setIsSystemMess affects rows already on screen.
				if (getIsSystemMess()) {
					intent.setClass(mContext, MyWebViewActivity.class);
					intent.putExtra("title", "详情");
					intent.putExtra("detailUrl", messageObj.getSystemDetailUrl());
				}else{
					intent.setClass(mContext, CouponWebViewActivity.class);
					intent.putExtra("title", messageObj.getContent());
					intent.putExtra("type", "coupon");
					intent.putExtra("id", messageObj.getMessageId());
					// The coupon detail URL is passed to CouponWebViewActivity as the intent
					// action rather than as an extra.
					intent.setAction(messageObj.getCouponDetailUrl());
				}
				mContext.startActivity(intent);
				
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		public TextView infoView;
		public ImageView iv_msginfo;
		
		public ViewHolder(View baseview) {
			infoView=(TextView) baseview.findViewById(R.id.tv_msginfo);
			iv_msginfo=(ImageView) baseview.findViewById(R.id.iv_msginfo);
		}
	}


}
