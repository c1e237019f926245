package com.selvobex.view;

/**
 * An item of a UITableView.
 */
public interface IListItem {
	boolean isClickable();

	void setClickable(boolean clickable);
}
