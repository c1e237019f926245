/*
 * Builds a table of rows from queued items. addBasicItem only records an item. commit rebuilds
 * every row view from the list, picking a layout by position and filling it from the item.
 * removeAllItem clears both the list and the shown rows, and a click listener is looked up only
 * when a row is tapped.
 */
package com.selvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.uitableview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grouped list in the style of a settings table: rows are added with addBasicItem and drawn by
 * commit(), the first and last with rounded corners. A tap on a clickable row tells the
 * ClickListener the row's index (the order of addBasicItem).
 */
public class UITableView extends LinearLayout {
	private LayoutInflater mInflater;
	private LinearLayout mListContainer;
	/**
	 * Only addBasicItem fills it, so each element is a BasicItem; commit relies on that in its
	 * cast.
	 */
	private List<IListItem> mItemList = new ArrayList<IListItem>();
	private ClickListener mClickListener;

	public UITableView(Context context) {
		super(context);
		init(context);
	}

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		mInflater = LayoutInflater.from(context);
		// Rows go into the inner itemContainer, not into this view directly.
		View container = mInflater.inflate(R.layout.view_list_container, this, false);
		addView(container);
		mListContainer = (LinearLayout) container.findViewById(R.id.itemContainer);
	}

	public void addBasicItem(BasicItem item) {
		mItemList.add(item);
	}

	/**
	 * Drops every row; commit() then shows an empty table.
	 */
	public void removeAllItem() {
		mItemList.clear();
		mListContainer.removeAllViews();
	}

	/**
	 * Draws the rows added so far, replacing those drawn before.
	 */
	public void commit() {
		// Clearing first makes a repeated commit replace rows rather than append them.
		mListContainer.removeAllViews();
		int count = mItemList.size();
		for (int index = 0; index < count; index++) {
			BasicItem item = (BasicItem) mItemList.get(index);
			View row = mInflater.inflate(layoutFor(item, index, count), mListContainer, false);
			setupBasicItem(row, item, index);
			mListContainer.addView(row);
		}
		// With no items the whole container is hidden, borders included.
		mListContainer.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * A head item takes the head layout whatever its place; otherwise a lone row is single. For
	 * three rows, indexes 0, 1 and 2 get top, middle and bottom.
	 */
	private int layoutFor(BasicItem item, int index, int count) {
		if (item.isShowHead()) {
			return R.layout.view_list_item_head;
		}
		if (count == 1) {
			return R.layout.view_list_item_single;
		}
		if (index == 0) {
			return R.layout.view_list_item_top;
		}
		if (index == count - 1) {
			return R.layout.view_list_item_bottom;
		}
		return R.layout.view_list_item_middle;
	}

	private void setupBasicItem(View row, BasicItem item, final int index) {
		ImageView image = (ImageView) row.findViewById(R.id.image);
		item.setImage(image);
		// A drawable value above -1 means one was set; otherwise the image's wrapper is hidden,
		// not just the image.
		if (item.getDrawable() > -1) {
			image.setImageResource(item.getDrawable());
		} else {
			row.findViewById(R.id.rl_image).setVisibility(View.GONE);
		}

		TextView title = (TextView) row.findViewById(R.id.title);
		title.setText(item.getTitle());
		if (item.getColor() > -1) {
			title.setTextColor(getResources().getColor(item.getColor()));
		}

		TextView subtitle = (TextView) row.findViewById(R.id.subtitle);
		if (item.getSubtitle() == null || item.getSubtitle().length() == 0) {
			subtitle.setVisibility(View.GONE);
		} else {
			subtitle.setText(item.getSubtitle());
			if (item.getSubtitleColor() > -1) {
				subtitle.setTextColor(getResources().getColor(item.getSubtitleColor()));
			}
		}

		// the value on the right: the item's text, else its count
		TextView value = (TextView) row.findViewById(R.id.itemCount);
		// The text wins over the count; when both are empty the value view is hidden.
		if (item.getText() != null && item.getText().length() > 0) {
			value.setText(item.getText());
			if (item.getTextColor() > -1) {
				value.setTextColor(getResources().getColor(item.getTextColor()));
			}
		} else if (item.getCount() != null && item.getCount().length() > 0) {
			value.setText(item.getCount());
			if (item.getCountColor() > -1) {
				value.setTextColor(getResources().getColor(item.getCountColor()));
			}
		} else {
			value.setVisibility(View.GONE);
		}

		ImageView chevron = (ImageView) row.findViewById(R.id.chevron);
		// A custom right drawable replaces the chevron image, but the checks below can still hide
		// it.
		if (item.getRightDrawable() > -1) {
			chevron.setImageResource(item.getRightDrawable());
		}
		// The chevron shows only on a clickable row that shows its arrow and does not hide it.
		if (item.isHideArrow() || !item.isShowArrow() || !item.isClickable()) {
			chevron.setVisibility(View.GONE);
		}

		if (item.isClickable()) {
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener field is read at tap time, so a listener set after commit still
					// receives taps.
					if (mClickListener != null) {
						// The index is the row's place in add order, fixed when commit ran.
						mClickListener.onClick(index);
					}
				}
			});
		} else {
			row.setClickable(false);
		}
	}

	public void setClickListener(ClickListener listener) {
		mClickListener = listener;
	}

	/**
	 * Told the index of the row tapped.
	 */
	public interface ClickListener {
		void onClick(int index);
	}
}
