/*
 * Shows a button for each CityBean and keeps a multi-select in which the first item acts as an
 * exclusive whole-city choice and at most three other areas may be chosen. xzlist mirrors the
 * selected names in the order they were picked: the constructor seeds it from the beans' isxz
 * flags, and each click updates the flags and the list together. After every click the
 * comma-joined names go to EditCustomerActivity, so the context must be that activity, and the
 * buttons are redrawn.
 */
package cn.belvitra.agent.module.guest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.EditCustomerActivity;
import cn.belvitra.agent.module.guest.bean.CityBean;
import cn.belvitra.agent.usage.ToastUser;

import java.util.ArrayList;
import java.util.List;

public class RegionalAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CityBean> cityBeans;
	/**
	 * Selected city names, kept in step with the isxz flags on cityBeans.
	 */
	private List<String> xzlist = new ArrayList<>();
	
	public RegionalAdapter(Context mContext, ArrayList<CityBean> cityBeans) {
		super();
		this.mContext = mContext;
		this.cityBeans = cityBeans;
		if (!cityBeans.isEmpty()) {
			for (int i = 0; i < cityBeans.size(); i++) {
				if (cityBeans.get(i).getIsxz()) {
					xzlist.add(cityBeans.get(i).getCityName());
				}
			}
		}
	}
	public List<String> getXzlist() {
		return xzlist;
	}
	@Override
	public int getCount() {
		return cityBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return cityBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final CityBean cityBean = cityBeans.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.regionalbtn, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.btn_cityName.setText(cityBean.getCityName());
		// Selected buttons get the orange background and the text_04 colour; unselected ones get
		// the plain background and text_01.
		if (cityBean.getIsxz()) {
			viewHolder.btn_cityName.setBackgroundResource(R.drawable.corners_bg_orange);
			viewHolder.btn_cityName.setTextColor(mContext.getResources().getColor(R.color.text_04));
		}else {
			viewHolder.btn_cityName.setBackgroundResource(R.drawable.corners_bg);
			viewHolder.btn_cityName.setTextColor(mContext.getResources().getColor(R.color.text_01));
		}
		viewHolder.btn_cityName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the first item toggles it and clears every other selection, so turning
				// it off leaves nothing selected and an empty title.
				if (position == 0) {
					for (int i = 0; i < cityBeans.size(); i++) {
						if (i == 0) {
							if (cityBeans.get(i).getIsxz()) {
								xzlist.clear();
								cityBeans.get(i).setIsxz(false);
							}else {
								xzlist.clear();
								xzlist.add(cityBean.getCityName());
								cityBeans.get(i).setIsxz(true);
							}
						}else {
							cityBeans.get(i).setIsxz(false);
						}
						
					}
					
				}else {
					// Any other tap first drops the whole-city choice, then toggles this area.
					xzlist.remove(cityBeans.get(0).getCityName());
					cityBeans.get(0).setIsxz(false);//去除全城按钮
					
					if (cityBean.getIsxz()) {//判断是否被选择过，是则去除否则添加按钮
						cityBean.setIsxz(false);
						xzlist.remove(cityBean.getCityName());
					}else {
						// The limit counts xzlist after the whole-city name has been removed, so
						// only three areas can be picked.
						if (xzlist.size()>=3) {
							ToastUser.showToastLong(mContext, "最多选择三个区域");
						}else {
							cityBean.setIsxz(true);
							xzlist.add(cityBean.getCityName());
						}
					}
					// Removing the last area falls back to the whole-city item, so the list is
					// never left empty on this path.
					if (xzlist.isEmpty()) {//当全部区域都未选择时，选择全城
						xzlist.add(cityBeans.get(0).getCityName());
						cityBeans.get(0).setIsxz(true);
					}
				}
				String title  ="";
				if (!xzlist.isEmpty()) {
					// Builds the title from the end of the list backward: ["A","B"] gives "B," and
					// then "A,B,", and the trailing comma is cut to leave "A,B".
					for (int i = xzlist.size(); i > 0; i--) {
						title = xzlist.get(i-1)+","+title;
					}
					title =title.substring(0, title.length()-1);
				}
				((EditCustomerActivity)mContext).setRegionalTitle(title);
				// Redraws every button so its style matches the updated isxz flags.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private class ViewHolder {
		Button btn_cityName;

		ViewHolder(View view) {
			this.btn_cityName = (Button) view.findViewById(R.id.btn_regionalbtn);
		}
	}
}
