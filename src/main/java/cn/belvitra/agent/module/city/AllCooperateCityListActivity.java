/*
 * Shows a searchable, alphabetically indexed list of cities and returns the tapped city's id and
 * name to the calling screen. onCreate loads and sorts the cities on a background thread, then on
 * the UI thread wraps them in StandardArrayAdapter inside SectionListAdapter and builds the letter
 * index with PoplulateSideview. Typing in the search box runs MyFilter, which matches names or
 * pinyin off the UI thread and then swaps in a fresh adapter pair. Dragging on the letter index
 * maps the touch height to an entry of sideIndexList and scrolls the list there. CITYS is shared
 * by the loader thread, the filter thread and the UI thread.
 */
package cn.belvitra.agent.module.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.city.adapter.SectionListAdapter;
import cn.belvitra.agent.module.city.bean.CityVo;
import cn.belvitra.agent.module.city.view.SectionListView;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.citylist.CityBiz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllCooperateCityListActivity extends BaseFragmentActivity {
	/**
	 * Stays null until the background load in onCreate assigns it; the filter and the index both
	 * read it afterwards.
	 */
	private ArrayList<CityVo> CITYS;
	EditText search;
	LinearLayout sideIndex;
	boolean isShowRelocate = true;
	private int sideIndexHeight;
	/**
	 * Each entry holds an uppercase first letter and the list row where that letter begins; its
	 * order matches the letter views in sideIndex.
	 */
	private final ArrayList<Object[]> sideIndexList = new ArrayList<Object[]>();
	private RelativeLayout mSectionToastLayout;
	private TextView mSectionToastText;
	private final List<String> pinyinAll = new ArrayList<String>();
	private boolean isShow = true;
	boolean isLogin = false;
	private StandardArrayAdapter arrayAdapter;
	private SectionListAdapter sectionAdapter;
	private SectionListView listView;
	private String city_name;
	private TextView tv_not_data;
	private ImageView relocateImageView;
	private TextView name;
	private RelativeLayout gpsRl;

	/**
	 * Highlights the index and shows the letter toast while a finger is down or moving, and hides
	 * both on any other action; returning true keeps later move events coming to this listener.
	 */
	private class Indextouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE
					|| event.getAction() == MotionEvent.ACTION_DOWN) {
				sideIndex
						.setBackgroundResource(R.drawable.rounded_rectangle_shape);
				float y = event.getY();
				float x = event.getX();
				// Only touches inside the view's top-left edge trigger a scroll, so a drag past
				// the top does not jump.
				if (x > 0 && y > 0) {
					displayListItem(y);
				}
				mSectionToastLayout.setVisibility(View.VISIBLE);
			} else {
				sideIndex.setBackgroundColor(Color.TRANSPARENT);
				mSectionToastLayout.setVisibility(View.GONE);
			}
			return true;
		}

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist_cooperate);
		setTitle("选择城市");
		gpsRl = (RelativeLayout) findViewById(R.id.gpsRl);
		name = (TextView) findViewById(R.id.name);
		tv_not_data = (TextView) findViewById(R.id.tv_not_data);
		relocateImageView = (ImageView) findViewById(R.id.relocateImageView);
		search = (EditText) findViewById(R.id.search_query);
		search.addTextChangedListener(filterTextWatcher);
		listView = (SectionListView) findViewById(R.id.section_list_view);
		sideIndex = (LinearLayout) findViewById(R.id.list_index);
		mSectionToastLayout = (RelativeLayout) findViewById(R.id.section_toast_layout);
		mSectionToastText = (TextView) findViewById(R.id.section_toast_text);
		name.setText(city_name);
		sideIndex.setOnTouchListener(new Indextouch());
		// Loading runs off the UI thread; all adapter and view work goes back through
		// runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				CITYS = new ArrayList<CityVo>(CityBiz
						.getAllCityList(AllCooperateCityListActivity.this));
				Collections.sort(CITYS);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						arrayAdapter = new StandardArrayAdapter(CITYS);
						sectionAdapter = new SectionListAdapter(
								getLayoutInflater(), arrayAdapter);
						listView.setAdapter(sectionAdapter);
						PoplulateSideview();
						// Text typed before loading finished is filtered now, so the list matches
						// the query.
						if (search.getText().length() > 0) {
							filterTextWatcher.afterTextChanged(search.getText());
						}
					}
				});

			}
		}).start();
		relocateImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isShow = true;

			}
		});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Caches the index height after layout, because displayListItem divides it among the
		// letters and the height is still zero during onCreate.
		sideIndexHeight = sideIndex.getHeight();
		super.onWindowFocusChanged(hasFocus);
	}

	public class MyFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// The query is read from the search box rather than from the constraint argument; the
			// two carry the same text when called through filterTextWatcher.
			CharSequence sequence = search.getText().toString();

			final FilterResults result = new FilterResults();
			if (sequence != null && sequence.toString().length() > 0) {
				// performFiltering runs on the filter's worker thread, so hiding the letter index
				// is posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LinearLayout list_index = (LinearLayout) findViewById(R.id.list_index);
						list_index.setVisibility(View.INVISIBLE);
					}
				});
				ArrayList<CityVo> filt = new ArrayList<CityVo>();
				ArrayList<CityVo> Items = new ArrayList<CityVo>();
				synchronized (this) {
					// If the cities are not loaded yet, the search runs over an empty list and
					// yields no matches.
					Items = CITYS != null ? CITYS : Items;
				}
				for (int i = 0; i < Items.size(); i++) {
					// 城市名与全拼拼接
					String icon = Items.get(i).getCity_name()
							+ Items.get(i).getCity_quanpin();
					String citynameIndatabase = Items.get(i).getCity_name();
					String pintinIndatabase = Items.get(i).getCity_quanpin();
					// A city matches when its name contains the lowercased query or its full
					// pinyin starts with it, e.g. "bei" matches a pinyin beginning "bei..." even
					// if the name does not contain it.
					if (citynameIndatabase.contains(sequence.toString()
							.toLowerCase())) {
						filt.add(Items.get(i));
					} else if (pintinIndatabase.startsWith(sequence.toString()
							.toLowerCase())) {
						filt.add(Items.get(i));
					}
				}
				result.count = filt.size();
				result.values = filt;
			} else {
				// An empty query restores the full list and shows the letter index again.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LinearLayout list_index = (LinearLayout) findViewById(R.id.list_index);
						list_index.setVisibility(View.VISIBLE);
					}
				});
				synchronized (this) {
					result.count = CITYS.size();
					result.values = CITYS;

				}
			}
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			ArrayList<CityVo> Items = (ArrayList<CityVo>) results.values;
			if (null == Items)
				Items = new ArrayList<CityVo>();
			// An empty ArrayList prints as "[]", so a trimmed length of 2 shows the no-data text.
			if (Items.toString() != null
					&& CheckUtil.trim(Items.toString()).length() == 2) {
				tv_not_data.setVisibility(View.VISIBLE);
			} else {
				tv_not_data.setVisibility(View.GONE);
			}
			// Results are shown by replacing both adapters rather than updating the existing ones.
			arrayAdapter = new StandardArrayAdapter(Items);
			sectionAdapter = new SectionListAdapter(getLayoutInflater(),
					arrayAdapter);
			listView.setAdapter(sectionAdapter);

		}
	}

	private Filter cityFilter;

	private final TextWatcher filterTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// One MyFilter is kept for all text changes, so the latest query publishes last; it
			// replaces the list's adapter when it publishes.
			if (cityFilter == null) {
				cityFilter = new StandardArrayAdapter(CITYS).getFilter();
			}
			cityFilter.filter(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	@SuppressLint("DefaultLocale")
	private void PoplulateSideview() {
		String latter = "";
		int index = 0;
		// Clearing first lets this run again without doubling the letters or index entries.
		sideIndex.removeAllViews();
		sideIndexList.clear();

		for (int i = 0; i < CITYS.size(); i++) {
			Object[] temp = new Object[2];
			// The index letter is the uppercased first character of the pinyin; a new entry starts
			// only when it differs from the previous city's letter.
			String latter_temp = CITYS.get(i).getCity_quanpin()
					.substring(0, 1).toUpperCase();
			if (!latter_temp.equals(latter)) {
				latter = latter_temp;
				temp[0] = latter;
				// The row is the city position plus the number of letters already added, one row
				// per earlier letter; a city at i = 10 under the fourth letter maps to row 13.
				temp[1] = i + index;
				index++;
				sideIndexList.add(temp);
				TextView latter_txt = getTextView(latter);
				pinyinAll.add(latter);
				sideIndex.addView(latter_txt);
			}
		}
		sideIndexSize = sideIndexList.size();
	}

	private int sideIndexSize;

	private TextView getTextView(String latter) {
		TextView latter_txt = new TextView(this);
		latter_txt.setText(latter);
		latter_txt.setSingleLine(true);
		latter_txt.setHorizontallyScrolling(false);
		latter_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, (getResources()
				.getDimension(R.dimen.city_list_letter_font)));
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			latter_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}
		// Weight 1 makes every letter take an equal share of the index height, which the touch
		// math in displayListItem assumes.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		latter_txt.setLayoutParams(params);
		return latter_txt;
	}

	private void displayListItem(float y) {
		// Each letter gets sideIndexHeight / sideIndexSize pixels; with height 520 and 26 letters
		// that is 20, so a touch at y = 65 selects entry 3.
		double numberInSection = ((double) sideIndexHeight / sideIndexSize);
		int position = (int) (y / numberInSection);
		// Touches below the last letter are ignored instead of indexing past the list.
		if (position < sideIndexList.size()) {
			Object[] indexItem = sideIndexList.get(position);
			listView.setSelectionFromTop((Integer) indexItem[1], 0);
			String latter_temp = pinyinAll.get(position);
			mSectionToastText.setText(latter_temp);
		}
	}

	private class StandardArrayAdapter extends BaseAdapter implements Filterable {
		private final ArrayList<CityVo> items;

		public StandardArrayAdapter(final ArrayList<CityVo> cityList) {
			this.items = cityList;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			View view = convertView;
			// Recycled rows are reused and only rebound; the click listener is set again every
			// time because the row's position changes.
			if (view == null) {
				final LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = li.inflate(R.layout.item_section_list, null);
			}
			final TextView tv = (TextView) view.findViewById(R.id.row_name);
			if (tv != null) {
				tv.setText(items.get(position).getCity_name());
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Intent intent = new Intent();
					// The id is sent as a string extra, with the name alongside, before the
					// activity closes with RESULT_OK.
					intent.putExtra("cityId", "" + items.get(position).getId());
					intent.putExtra("cityName", items.get(position).getCity_name());
					setResult(RESULT_OK, intent);
					AppManager.getInstance().finishActivity(AllCooperateCityListActivity.this);
				}
			});

			return view;
		}

		@Override
		public final int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Filter getFilter() {
			Filter listfilter;
			listfilter = new MyFilter();
			return listfilter;
		}

		@Override
		public long getItemId(final int position) {
			return 0;
		}

		@Override
		public Object getItem(final int position) {
			return items.get(position);
		}
	}

}
