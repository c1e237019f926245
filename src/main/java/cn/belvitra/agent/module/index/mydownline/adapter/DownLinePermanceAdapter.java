/*
 * Renders a broker's client records as list rows with the same row layout and the same binding
 * steps as the client detail adapter, but it accepts any Activity as its host. Row views are
 * created once, cached in a ViewHolder set as the tag, and rebound from the item at each position
 * on every getView call. The detail text is built per client type. "合作" rows join building, rooms,
 * price and area. Other rows assemble an intention summary whose empty result reads "不限". The
 * phone icon dials the client only when a number exists and the SIM check passes.
 */
package cn.belvitra.agent.module.index.mydownline.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.index.mydownline.bean.DownLineDetailBean.DownLineClientBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.ToastUser;

import java.util.ArrayList;

public class DownLinePermanceAdapter extends BaseAdapter {
	// 布局填充器
	private LayoutInflater inflater;
	// 管理的数组
	private ArrayList<DownLineClientBean> mDownLineDetailList;
	// 上下文对象
	private Activity mContext;

	/**
	 * 构造函数
	 */
	public DownLinePermanceAdapter(Activity context,
			ArrayList<DownLineClientBean> mDownLineDetailList) {
		// 初始化布局填充器对象
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mDownLineDetailList = mDownLineDetailList;
	}

	@Override
	public int getCount() {
		return mDownLineDetailList.size();
	}

	@Override
	public DownLineClientBean getItem(int position) {
		return mDownLineDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is also the item id, so ids follow list order rather than any client
		// identity.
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
			convertView = inflater.inflate(R.layout.item_down_line_detail, null);

			// 获取客户姓名
			mViewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);

			// 获取电话按钮
			mViewHolder.iv_phone = (ImageView) convertView
					.findViewById(R.id.iv_phone);

			// 获取详情
			mViewHolder.tv_detail = (TextView) convertView
					.findViewById(R.id.tv_detail);

			// 获取带看状态
			mViewHolder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			
			//最新状态变更时间lastChangeTime
			mViewHolder.tv_time  = (TextView) convertView
					.findViewById(R.id.tv_time);

			mViewHolder.rl_true  = convertView.findViewById(R.id.rl_true);

			// Stored so that a recycled row brought back through the else branch reuses the cached
			// child views.
			convertView.setTag(mViewHolder);
		} else {
			// 获取ViewHolder
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Captured as final by the phone listener below, which is reattached on each bind so a
		// reused row dials its current client.
		final DownLineClientBean item = getItem(position);
		// Set visible on every bind, independent of the item.
		mViewHolder.rl_true.setVisibility(View.VISIBLE);
		// 设置客户姓名
		mViewHolder.tv_name.setText(item.getClientName());


		//详情
		
		mViewHolder.tv_detail.setText(item.getDetail());
		
		//时间
		String time = item.getLastChangeTime();
		// An empty time string is displayed unchanged; any other value is formatted by
		// CommonUtil.longToStrTime.
		if(!CheckUtil.isEmpty(time)){
			time = CommonUtil.longToStrTime(time);
		}
		mViewHolder.tv_time.setText(time);

		// 设置带看状态
		mViewHolder.tv_status.setText(item.getStatus());

		mViewHolder.iv_phone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				item.getClientPhone();
				String dialnumber = item.getClientPhone();
				if(CheckUtil.isEmpty(dialnumber)){
					// A missing number shows only a toast. Otherwise the call needs
					// CheckUtil.getSimState to return true and the CALL_PHONE permission that
					// ACTION_CALL requires.
					ToastUser.showToastShort(mContext, "没有电话号码");
				}else{
					if(CheckUtil.getSimState(mContext)){
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
								+ dialnumber));
						mContext.startActivity(intent);	
					}
				}
				
			}
		});
		
		//设置详情
		//合作
		if("合作".equals(item.getClientType())){
			
			String villageName = item.getVillageName();//楼盘名
			String roomCount = item.getRoomCount();//户型
			String price   = item.getPrice();//均价
			String area  = item.getArea();//面积
			String detaStr = "";
			if(!CheckUtil.isEmpty(villageName)){
				detaStr += villageName+" | ";
			}
			if(!CheckUtil.isEmpty(roomCount)){
				detaStr += roomCount+"室 | ";
			}
			// Price and area are added without an emptiness check, and the final " | " stays. For
			// example, building B, 2 rooms, price 1 and area 60 give "B | 2室 | 1 | 60 | ".
			detaStr += price+" | ";
			detaStr += area+" | ";

			mViewHolder.tv_detail.setText(detaStr);
		}else{//报备

			String intentionType = item.getIntentionType();//意向物业类型
			String intentionArea = item.getIntentionArea();//意向区域
			String intentionHouseType = item.getIntentionHouseType();//意向户型
			String intentionHousePrice   = item.getIntentionHousePrice();//意向总价
			String intentionHouseSize  = item.getIntentionHouseSize();//意向面积
			
			// Only codes 0 to 5 are mapped; any other code is displayed as received.
			if(!CheckUtil.isEmpty(intentionHouseType)){
				if("0".equals(intentionHouseType)){
					intentionHouseType = "不限";
				}else if("1".equals(intentionHouseType)){
					intentionHouseType  = "一室";
				}else if("2".equals(intentionHouseType)){
					intentionHouseType  = "二室";
				}else if("3".equals(intentionHouseType)){
					intentionHouseType  = "三室";
				}else if("4".equals(intentionHouseType)){
					intentionHouseType  = "四室";
				}else if("5".equals(intentionHouseType)){
					intentionHouseType  = "五室及以上";
				}
				
			}
			// 各项以" | "结尾
			String clientIntention = "";
			if(!CheckUtil.isEmpty(intentionType)){
				clientIntention+=intentionType+" | ";
			}
			if(!CheckUtil.isEmpty(intentionArea)){
				clientIntention+=intentionArea+" | ";
			}
			if(!CheckUtil.isEmpty(intentionHouseType)){
				clientIntention+=intentionHouseType+" | ";
			}
			if(!CheckUtil.isEmpty(intentionHousePrice)){
				// Values mentioning "不限" are left bare, and anything else gets 万, so "150" becomes
				// "150万".
				if(intentionHousePrice.contains("不限")){
					clientIntention+=intentionHousePrice+" | ";
				}else{
					clientIntention+=intentionHousePrice+"万 | ";
				}
			}
			if(!CheckUtil.isEmpty(intentionHouseSize)){
				// The size gets ㎡ unless it mentions "不限", so "60" becomes "60㎡".
				if(intentionHouseSize.contains("不限")){
					clientIntention+=intentionHouseSize+" | ";
				}else{
					clientIntention+=intentionHouseSize+"㎡ | ";
				}
			}
			// 去掉末尾的分隔符
			if(clientIntention.trim().length()>0)clientIntention = clientIntention.substring(0,clientIntention.trim().length()-1);
			// An all-empty set of intention fields leaves an empty string here, which is then
			// displayed as "不限".
			if(CheckUtil.isEmpty(clientIntention.trim())){
				clientIntention = "不限";
			}
			mViewHolder.tv_detail.setText(clientIntention);
		}


		return convertView;
	}

	/**
	 * 缓冲区
	 */
	private class ViewHolder {
		public TextView tv_name;// 用户姓名
		public TextView tv_status;// 带看状态
		public TextView tv_detail;// 详情
		public ImageView iv_phone;//电话
		public TextView tv_time;
		public View rl_true;

	}
}
