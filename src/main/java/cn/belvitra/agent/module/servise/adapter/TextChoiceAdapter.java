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
 * A filter's list of options, one name per row. The list is held by reference; a tap marks the row
 * as selected, redraws the list and reports the row to the listener.
 */
public abstract class TextChoiceAdapter<T> extends BaseAdapter {
	private Context mContext;
	private List<T> mListData;
	private int rowLayout;
	private int selectedPos = -1;
	private float textSize = 16f;
	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	protected TextChoiceAdapter(Context context, List<T> listData, int rowLayout) {
		mContext = context;
		mListData = listData;
		this.rowLayout = rowLayout;
	}

	/** The name a row shows. */
	protected abstract String textOf(T item);

	/** Shows whether the row is the selected one: the accent colour, else the plain text colour. */
	protected void mark(TextView view, boolean selected) {
		view.setTextColor(mContext.getResources().getColor(selected ? R.color.orange : R.color.text_01));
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
	public T getItem(int position) {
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
			view = (TextView) LayoutInflater.from(mContext).inflate(rowLayout, parent, false);
		} else {
			view = (TextView) convertView;
		}
		view.setText(textOf(getItem(position)));
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		mark(view, position == selectedPos);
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
