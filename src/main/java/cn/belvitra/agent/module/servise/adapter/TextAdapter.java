package cn.belvitra.agent.module.servise.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;

import java.util.List;

/**
 * One-line text list of a filter dropdown. The selected row gets the selected background and the
 * accent colour; a tap selects the row, redraws the list and reports the position.
 */
public class TextAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mListData;
	private int selectedPos = -1;
	private float textSize = 16f;
	/** background of the selected row */
	private int selectedDrawable;
	/** background of the other rows, 0 for none */
	private int normalDrawable;
	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			selectedPos = (Integer) view.getTag();
			notifyDataSetChanged();
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(view, selectedPos);
			}
		}
	};

	public TextAdapter(Context context, List<String> listData, int selectedDrawable) {
		this(context, listData, selectedDrawable, 0);
	}

	public TextAdapter(Context context, List<String> listData, int selectedDrawable,
			int normalDrawable) {
		mContext = context;
		mListData = listData;
		this.selectedDrawable = selectedDrawable;
		this.normalDrawable = normalDrawable;
	}

	/**
	 * Selects the row and redraws the list.
	 */
	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		notifyDataSetChanged();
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

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_text_choose,
					parent, false);
		} else {
			view = (TextView) convertView;
		}
		view.setTag(position);
		view.setText(mListData.get(position));
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		if (position == selectedPos) {
			view.setBackgroundResource(selectedDrawable);
			view.setTextColor(mContext.getResources().getColor(R.color.orange));
		} else {
			view.setBackgroundResource(normalDrawable);
			view.setTextColor(mContext.getResources().getColor(R.color.text_01));
		}
		view.setOnClickListener(onClickListener);
		return view;
	}
}
