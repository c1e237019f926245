/*
 * A shared click listener reads the row position from each row's tag, records it in selectedPos,
 * redraws so the highlight moves, then calls the outside listener. getView paints the highlight
 * from selectedPos and reapplies the text size on every bind.
 */
package cn.belvitra.agent.module.housesource.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.bean.SeleBean;

import java.util.ArrayList;

/**
 * Left-hand list of ScreeningCityRegionalView: one row per area group, showing its name. The
 * selected row is highlighted; a tap selects the row and reports its position.
 */
public class TextCityAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<SeleBean> mList;
	/**
	 * -1 leaves no row highlighted.
	 */
	private int selectedPos = -1;
	private float textSize;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * A single listener serves all rows; it relies on the tag set in getView being the row's
	 * current position.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			selectedPos = (Integer) view.getTag();
			// Redraws before the callback, so the new highlight is already in place when the
			// caller reacts.
			notifyDataSetChanged();
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(view, selectedPos);
			}
		}
	};

	public TextCityAdapter(Context context, ArrayList<SeleBean> list) {
		mContext = context;
		mList = list;
	}

	/**
	 * Marks the row at pos as selected without redrawing the list.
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
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_text_city, parent, false);
		} else {
			view = (TextView) convertView;
		}
		// Set on every bind because rows are recycled, and a reused row would otherwise report its
		// old position.
		view.setTag(position);
		view.setText(mList.get(position).getName());
		// The default 0 keeps the size from the row layout.
		if (textSize > 0) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		// Both branches set a background, so a recycled row never keeps the highlight of its
		// earlier position.
		if (position == selectedPos) {
			view.setBackgroundResource(R.drawable.choose_item_selected);
		} else {
			view.setBackgroundResource(R.drawable.choose_eara_item_selector);
		}
		view.setOnClickListener(onClickListener);
		return view;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
