package cn.belvitra.agent.module.servise.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.city.bean.PlateVo;

import java.util.List;

/**
 * Right-hand list of the city region filter: the plates of the chosen area, by name. The list is
 * held by reference; a tap marks the row as selected, redraws the list and reports the row.
 */
public class TextCityChiltAdapter extends BaseAdapter {
	private Context mContext;
	private List<PlateVo> mListData;
	private int selectedPos = -1;
	private float textSize = 16f;
	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public TextCityChiltAdapter(Context context, List<PlateVo> listData) {
		mContext = context;
		mListData = listData;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	/**
	 * Selects the row without redrawing the list.
	 */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
	}

	/**
	 * Text size of the rows, in sp.
	 */
	public void setTextSize(float tSize) {
		textSize = tSize;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public PlateVo getItem(int position) {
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
			view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_text_choose,
					parent, false);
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
