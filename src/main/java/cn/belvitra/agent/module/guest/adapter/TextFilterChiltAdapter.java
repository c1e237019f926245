package cn.belvitra.agent.module.guest.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.bean.SeleBean;

import java.util.LinkedList;

/**
 * 筛选的子选项列表（右侧）
 * 
 * The list is held by reference. A tap marks the row as selected, refreshes the list and then
 * reports the row to the listener.
 */
public class TextFilterChiltAdapter extends BaseAdapter {
	private LinkedList<SeleBean> mListData;
	private LayoutInflater mInflater;
	private Context mContext;
	private int selectedPos = -1;
	private float textSize = 16f;
	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public TextFilterChiltAdapter(Context context, LinkedList<SeleBean> listData) {
		this.mContext = context;
		this.mListData = listData;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * 设置选中位置，不刷新列表
	 */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
	}

	/**
	 * 文字大小（sp）
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public SeleBean getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			view = (TextView) mInflater.inflate(R.layout.item_text_filter_chilt, parent, false);
		} else {
			view = (TextView) convertView;
		}
		view.setText(getItem(position).getName());
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		if (position == selectedPos) {
			view.setTextColor(mContext.getResources().getColor(R.color.orange));
		} else {
			view.setTextColor(mContext.getResources().getColor(R.color.text_01));
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPos = position;
				notifyDataSetChanged();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		return view;
	}
}
