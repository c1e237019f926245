/*
 * Binds each house-type entry to a recycled grid cell and hangs a fresh click listener on it at
 * every bind. getCount, getItem and getView all read the public list, so the grid only shows
 * changes to it after a notify. The listener reads mNewHouseDetailDetailBean when tapped rather
 * than when bound, so a detail bean set after the grid was drawn still lets the cells open the
 * gallery.
 */
package cn.belvitra.agent.module.housesource.newhouse.detail.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.housesource.newhouse.detail.NewHouseDetailPhotoViewActivity;
import cn.belvitra.agent.module.housesource.newhouse.detail.bean.NewHouseDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * House-type grid of the project detail: floor-plan picture, room name and area. Tapping a cell
 * opens the gallery on the floor-plan page at that plan (indexOut 1, indexInner = position).
 * The caller fills list and mNewHouseDetailDetailBean, then notifies.
 */
public class FamilyAdapter extends BaseAdapter {

	/**
	 * Public and read directly by the adapter methods; a position from getView indexes into it, so
	 * it must not shrink without a notify.
	 */
	public List<NewHouseDetailBean.HouseTypeBean> list = new ArrayList<NewHouseDetailBean.HouseTypeBean>();
	/**
	 * Null until the caller sets it; while null, taps on the cells do nothing.
	 */
	public NewHouseDetailBean.NewHouseDetailDetailBean mNewHouseDetailDetailBean;
	private FragmentActivity activity;

	public FamilyAdapter(FragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first bind of a cell inflates it and keeps its three views in the tag, so later
		// binds of a recycled cell skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_family, parent, false);
			holder = new ViewHolder();
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_family_pic);
			holder.tv_room = (TextView) convertView.findViewById(R.id.tv_family_room);
			holder.tv_area = (TextView) convertView.findViewById(R.id.tv_family_area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewHouseDetailBean.HouseTypeBean bean = list.get(position);
		MyApplication.getInstance().getDisplayer().listLoad(activity, holder.iv_pic, bean.getPic(), 0,
				R.drawable.ic_loading_small_round);
		holder.tv_room.setText(bean.getRoom());
		holder.tv_area.setText(bean.getArea());
		// Replaced on every bind so that a recycled cell opens the gallery at the position it
		// shows now, not at the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mNewHouseDetailDetailBean == null) {
					return;
				}
				Intent intent = new Intent(activity, NewHouseDetailPhotoViewActivity.class);
				intent.putExtra("data", mNewHouseDetailDetailBean);
				intent.putExtra("indexOut", 1);
				// The position in list is the index the gallery page is opened at.
				intent.putExtra("indexInner", position);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the looked-up views of one cell, stored as that cell's tag.
	 */
	private static class ViewHolder {
		ImageView iv_pic;
		TextView tv_room;
		TextView tv_area;
	}
}
