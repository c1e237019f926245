/*
 * Shows the pictures of one feed item in a grid, with a click listener set on each picture at
 * every bind. A tap passes the whole feed item along with the tapped position.
 */
package cn.belvitra.agent.module.index.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.index.dynamic.DynamicPhotoViewActivity;
import cn.belvitra.agent.module.index.dynamic.bean.DynamicBean;

import java.util.ArrayList;

/**
 * Grid of the pictures of one feed item. A tap on a picture opens them all full screen, starting
 * at the tapped one.
 */
public class DynamicGridAdapter extends BaseAdapter {
	private Context context;
	private DynamicBean bean;
	private ArrayList<DynamicBean.ImgBean> list;

	public DynamicGridAdapter(Context context, DynamicBean bean, ArrayList<DynamicBean.ImgBean> list) {
		this.context = context;
		this.bean = bean;
		this.list = list;
	}

	public int getCount() {
		// A null list gives an empty grid instead of failing.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView iv_grid;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_grid, parent, false);
		}
		// The image view is looked up on every bind, since no holder is kept.
		iv_grid = (ImageView) convertView.findViewById(R.id.iv_grid);
		MyApplication.getInstance().getDisplayer().listLoad(context, iv_grid, list.get(position).getImgUrl(), 0,
				R.drawable.ic_loading_small_round);
		// Rebuilt per bind so the captured position matches the cell's current picture.
		iv_grid.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(context, DynamicPhotoViewActivity.class);
				// The whole feed item is passed, not only the tapped picture, so the gallery has
				// every picture of the item to page through.
				intent.putExtra("data", bean);
				intent.putExtra("indexInner", position);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
