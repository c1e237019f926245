/*
 * Adapts a list of GuestRecyclerBean entries into tab-like rows, each showing a title, a count in
 * parentheses and an optional red dot. One index is held as the selected entry, and that row alone
 * gets the orange underline and orange count. Views are recycled through a ViewHolder kept in each
 * row's tag.
 */
package cn.belvitra.agent.module.guest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.bean.GuestRecyclerBean;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Kept by reference, so changes the caller makes to this list show up only once the rows are
	 * rebound.
	 */
	private ArrayList<GuestRecyclerBean> mDatas;
	/**
	 * Index of the highlighted row; it defaults to 0, so the first entry starts highlighted.
	 */
	private int isNavigationSelected = 0;

	public GalleryAdapter(Context context, ArrayList<GuestRecyclerBean> datats) {
		mContext = context;
		mDatas = datats;
	}

	public int getIsNavigationSelected() {
		return isNavigationSelected;
	}

	/**
	 * This does not notify the list, so the highlight moves only when rows are rebound, for
	 * example after notifyDataSetChanged.
	 */
	public void setIsNavigationSelected(int isNavigationSelected) {
		this.isNavigationSelected = isNavigationSelected;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	public Object getItem(int position) {
		return mDatas.get(position);
	};

	public long getItemId(int position) {
		return position;
	};

	public View getView(int position, View convertView, ViewGroup parent) {
		GuestRecyclerBean recyclerBean = mDatas.get(position);
		ViewHolder viewHolder = null;
		// A new row is inflated and its holder stored in the tag only once; recycled rows reuse
		// the stored view lookups.
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_index_gallery_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mTxt.setText(recyclerBean.getItem());
		// The count is wrapped in parentheses; a count of 5 shows as "(5)".
		viewHolder.id_index_gallery_item_size.setText("(" + recyclerBean.getCount() + ")");
		// A null flag is treated as no dot. INVISIBLE keeps the dot's space, so the row's layout
		// stays the same whether or not the dot shows.
		if (recyclerBean.getShowRedPoint() != null && recyclerBean.getShowRedPoint()) {
			viewHolder.iv_msg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_msg.setVisibility(View.INVISIBLE);
		}
		// 判断是否点击选择来自点击的变成默认，没有点击时set默认
		if (getIsNavigationSelected() == position) {
			// Each bind resets both the underline and the count colour, so a recycled row never
			// keeps a highlight from another position.
			viewHolder.line_system_orange.setVisibility(View.VISIBLE);
			viewHolder.id_index_gallery_item_size.setTextColor(mContext.getResources().getColor(R.color.orange));
		} else {
			viewHolder.line_system_orange.setVisibility(View.GONE);
			viewHolder.id_index_gallery_item_size.setTextColor(mContext.getResources().getColor(R.color.gray1));
		}
		return convertView;
	};

	public class ViewHolder {
		TextView mTxt;
		TextView id_index_gallery_item_size;
		ImageView line_system_orange;
		ImageView iv_msg;
		LinearLayout linear;

		ViewHolder(View view) {
			mTxt = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
			line_system_orange = (ImageView) view.findViewById(R.id.line_system_orange);
			iv_msg = (ImageView) view.findViewById(R.id.iv_msg);
			id_index_gallery_item_size = (TextView) view.findViewById(R.id.id_index_gallery_item_size);
			// 此控件貌似没使用
			linear = (LinearLayout) view.findViewById(R.id.linear);
		}
	}
}
