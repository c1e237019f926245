package cn.belvitra.agent.module.servise.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.belvitra.agent.R;

import java.util.List;

/**
 * One-line text list of a filter dropdown. The selected row also gets the selected background.
 */
public class TextAdapter extends TextChoiceAdapter<String> {
	/** background of the selected row */
	private int selectedDrawable;
	/** background of the other rows, 0 for none */
	private int normalDrawable;

	public TextAdapter(Context context, List<String> listData, int selectedDrawable) {
		this(context, listData, selectedDrawable, 0);
	}

	public TextAdapter(Context context, List<String> listData, int selectedDrawable,
			int normalDrawable) {
		super(context, listData, R.layout.item_text_choose);
		this.selectedDrawable = selectedDrawable;
		this.normalDrawable = normalDrawable;
	}

	/**
	 * Selects the row and redraws the list.
	 */
	public void setSelectedPosition(int pos) {
		setSelectedPositionNoNotify(pos);
		notifyDataSetChanged();
	}

	@Override
	protected String textOf(String item) {
		return item;
	}

	@Override
	protected void mark(TextView view, boolean selected) {
		super.mark(view, selected);
		view.setBackgroundResource(selected ? selectedDrawable : normalDrawable);
	}
}
