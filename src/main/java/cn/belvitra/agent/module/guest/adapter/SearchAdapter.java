/*
 * Shows a list of SearchListBean results, one getClinetName per item_search_auto_guest row. The
 * list passed in is used directly, so later changes to it appear after notifyDataSetChanged.
 */
package cn.belvitra.agent.module.guest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.bean.SearchListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 精确搜索结果（客户姓名）
 */
public class SearchAdapter extends BaseAdapter {
	private List<SearchListBean> searchList;
	private LayoutInflater mInflater;

	public SearchAdapter(Context context, List<SearchListBean> searchList) {
		// A null list is replaced by a private empty one, so getCount returns 0 instead of
		// failing. In that case, later data from the caller never reaches this adapter.
		this.searchList = searchList == null ? new ArrayList<SearchListBean>() : searchList;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return searchList.size();
	}

	@Override
	public SearchListBean getItem(int position) {
		return searchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is no recycled one; otherwise the old row is
			// reused.
			convertView = mInflater.inflate(R.layout.item_search_auto_guest, parent, false);
		}
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		tv_content.setText(getItem(position).getClinetName());
		return convertView;
	}
}
