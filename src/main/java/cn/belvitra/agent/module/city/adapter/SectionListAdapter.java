package cn.belvitra.agent.module.city.adapter;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.city.bean.CityVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Wraps a city adapter and puts one letter header row before the first city of each letter. The
 * letter is the upper-cased first character of the city's quanpin, so the linked list must be
 * sorted by it. With sections A and B, letter k's header sits at position (index of its first
 * city) + k, which is what the side index of the city screens expects.
 */
public class SectionListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final BaseAdapter linkedAdapter;

	/**
	 * One entry per row: -1 - k for the header of section k, otherwise the linked position.
	 */
	private final List<Integer> rows = new ArrayList<Integer>();
	/**
	 * Letter of each section, and for each row the section it belongs to.
	 */
	private final List<String> sections = new ArrayList<String>();
	private final List<Integer> rowSections = new ArrayList<Integer>();

	public SectionListAdapter(LayoutInflater inflater, BaseAdapter linkedAdapter) {
		this.inflater = inflater;
		this.linkedAdapter = linkedAdapter;
		linkedAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				updateSections();
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				updateSections();
				notifyDataSetInvalidated();
			}
		});
		updateSections();
	}

	private void updateSections() {
		rows.clear();
		sections.clear();
		rowSections.clear();
		String current = null;
		for (int i = 0; i < linkedAdapter.getCount(); i++) {
			String letter = getLetter(i);
			if (!letter.equals(current)) {
				current = letter;
				sections.add(letter);
				rows.add(-sections.size());
				rowSections.add(sections.size() - 1);
			}
			rows.add(i);
			rowSections.add(sections.size() - 1);
		}
	}

	private String getLetter(int linkedPosition) {
		CityVo city = (CityVo) linkedAdapter.getItem(linkedPosition);
		String quanpin = city.getCity_quanpin();
		return quanpin.substring(0, 1).toUpperCase(Locale.US);
	}

	public boolean isSectionHeader(int position) {
		return rows.get(position) < 0;
	}

	/**
	 * Letter of the section the row at position belongs to, or null when there is no such row.
	 */
	public String getSectionName(int position) {
		if (position < 0 || position >= rowSections.size()) {
			return null;
		}
		return sections.get(rowSections.get(position));
	}

	/**
	 * Header row showing the given letter; convertView is reused when it is a header row.
	 */
	public View getSectionHeaderView(String sectionName, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.item_section_header, parent, false);
		}
		TextView text = (TextView) view.findViewById(R.id.section_header_text);
		text.setText(sectionName);
		return view;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		int row = rows.get(position);
		return row < 0 ? sections.get(-row - 1) : linkedAdapter.getItem(row);
	}

	@Override
	public long getItemId(int position) {
		int row = rows.get(position);
		return row < 0 ? row : linkedAdapter.getItemId(row);
	}

	@Override
	public int getViewTypeCount() {
		return linkedAdapter.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		int row = rows.get(position);
		return row < 0 ? linkedAdapter.getViewTypeCount() : linkedAdapter.getItemViewType(row);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		int row = rows.get(position);
		return row >= 0 && linkedAdapter.isEnabled(row);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int row = rows.get(position);
		if (row < 0) {
			return getSectionHeaderView(sections.get(-row - 1), convertView, parent);
		}
		return linkedAdapter.getView(row, convertView, parent);
	}
}
