/*
 * Shows a searchable, letter-indexed list of cooperating cities and returns the chosen city's id
 * and name to the caller as an activity result. onCreate loads and sorts the cities on a
 * background thread, then on the UI thread builds the section adapter and the letter strip, while
 * the located-city row is filled at once from the application's location info. Typing in the
 * search box runs MyFilter, which reads CITYS and the search text and swaps in new adapters
 * holding the matches. Picking the located city or a list row sets RESULT_OK with "cityId" and
 * "cityName" extras and finishes through AppManager.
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

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.location.LocationCommonAmap;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.city.adapter.SectionListAdapter;
import cn.belvitra.agent.module.city.bean.CityVo;
import cn.belvitra.agent.module.city.view.SectionListView;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.citylist.CityBiz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市列表
 */
public class CooperateCityListActivity extends BaseFragmentActivity {

	boolean isShowRelocate = true;
	private RelativeLayout gpsRl;
	private TextView name;
	private TextView tv_not_data;
	private ImageView relocateImageView;
	private SectionListView listView;


	/**
	 * Pixel height of the letter strip, captured in onWindowFocusChanged. It stays 0 until the
	 * window first gains focus.
	 */
	private int sideIndexHeight;
	private int sideIndexSize;
	private RelativeLayout mSectionToastLayout;
	private TextView mSectionToastText;

	/**
	 * Each entry is {letter, list row}, one per distinct first letter in CITYS order, and it lines
	 * up by position with pinyinAll and with the strip's child views.
	 */
	private final ArrayList<Object[]> sideIndexList = new ArrayList<Object[]>();
	private final List<String> pinyinAll = new ArrayList<String>();

	private StandardArrayAdapter arrayAdapter;
	private SectionListAdapter sectionAdapter;
	EditText search;
	LinearLayout sideIndex;
	
	/**
	 * Written by the loader thread and read by the filter and the side index, so it is null until
	 * loading finishes.
	 */
	private ArrayList<CityVo> CITYS;

	private String city_name = "";
	private String cityId = "";
	private boolean isShow = true;
	boolean isLogin = false;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist_cooperate);
		setTitle("选择城市");
		gpsRl = (RelativeLayout) findViewById(R.id.gpsRl);
		name = (TextView)findViewById(R.id.name);
		tv_not_data = (TextView) findViewById(R.id.tv_not_data);
		relocateImageView = (ImageView) findViewById(R.id.relocateImageView);

		search = (EditText) findViewById(R.id.search_query);
		search.addTextChangedListener(filterTextWatcher);

		listView = (SectionListView) findViewById(R.id.section_list_view);
		sideIndex = (LinearLayout) findViewById(R.id.list_index);
		mSectionToastLayout = (RelativeLayout) findViewById(R.id.section_toast_layout);
		mSectionToastText = (TextView) findViewById(R.id.section_toast_text);

		sideIndex.setOnTouchListener(new Indextouch());

		  new Thread(new Runnable() {
			

				@Override
				public void run() {
					// Loads and sorts off the UI thread. The adapters and the strip are then built
					// on the UI thread because they touch views.
					CITYS = new ArrayList<CityVo>(CityBiz.getCooperateCityList(CooperateCityListActivity.this));
					Collections.sort(CITYS); 
						runOnUiThread(new Runnable() { 
						@Override
						public void run() {
							arrayAdapter = new StandardArrayAdapter(CITYS);
							sectionAdapter = new SectionListAdapter(getLayoutInflater(), arrayAdapter);
							listView.setAdapter(sectionAdapter);
							PoplulateSideview();
							// A query typed while loading could not filter a list that did not
							// exist yet, so it is applied again once the data is in place.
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
		cityLocation();
	}

	private void cityLocation(){
		LocationCommonAmap.MyLocationInfo ion = MyApplication.getInstance().getLocationInfo();
		ArrayList<CityVo> citys = new ArrayList<>(CityBiz.getCooperateCityList(this));
			         
				 
				if (ion != null) {
					gpsRl.setVisibility(View.VISIBLE);
					 city_name = ion.getCityName();
					 if(citys != null){
						 // Only a matching city breaks out of the loop, so the row ends visible
						 // with a name only if some city matches. Each mismatch before the match
						 // hides it again. With an empty list the row stays visible and no name is
						 // set here.
						 for (CityVo city : citys) {
							 if(city_name.equals(city.getCity_name())){
								 gpsRl.setVisibility(View.VISIBLE);
								 name.setText(city_name);
								 cityId = CityBiz.getCooperateCityIdByName(CooperateCityListActivity.this, city_name);
								 MyLog.d("MyLog", "定位到的：" + "ID--" + cityId + ",name--" + city_name + ",CityName--" + city.getCity_name());
								 break;
							}else{
								gpsRl.setVisibility(View.GONE);
								name.setText("");
								 cityId = "";
							}
						}
					 }
					
					// Returns the located city with the id looked up by name. That id is "" when
					// no cooperating city matched.
					gpsRl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("cityId",cityId);
							intent.putExtra("cityName",city_name);
							setResult(RESULT_OK,intent);
							AppManager.getInstance().finishActivity(CooperateCityListActivity.this);
						}
					});
					
				}else{
					gpsRl.setVisibility(View.GONE);
				}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The height is read here rather than in onCreate because views have no measured size
		// before layout.
		sideIndexHeight = sideIndex.getHeight();
		super.onWindowFocusChanged(hasFocus);
	}

	private void displayListItem(float sideIndexY) {
		// Maps a touch height to a strip entry. With a strip 520 px high and 26 letters, each
		// letter gets 20 px, so y = 65 gives entry 3. With height 0, y/0 is infinite and casts to
		// Integer.MAX_VALUE, which fails the size check, so nothing scrolls.
		double pixelPerIndexItem = (double) sideIndexHeight / sideIndexSize;
		int itemPosition = (int) (sideIndexY / pixelPerIndexItem);
		if (itemPosition < sideIndexList.size()) {
			Object[] indexItem = sideIndexList.get(itemPosition);
			listView.setSelectionFromTop((Integer) indexItem[1], 0);

			String latter_temp = pinyinAll.get(itemPosition);
			mSectionToastText.setText(latter_temp);
		}
	}

	/**
	 * 滑动字母索引栏实现
	 */
	private class Indextouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Down and move both highlight the strip and jump. Any other action, such as up or
			// cancel, hides the toast and clears the highlight.
			if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
				sideIndex.setBackgroundResource(R.drawable.rounded_rectangle_shape);
				float sideIndexX = event.getX();
				float sideIndexY = event.getY();
				// Touches at or past the strip's top or left edge are ignored for scrolling, but
				// the toast is still shown.
				if (sideIndexX > 0 && sideIndexY > 0) {
					displayListItem(sideIndexY);
				}

				mSectionToastLayout.setVisibility(View.VISIBLE);

			} else {
				sideIndex.setBackgroundColor(Color.TRANSPARENT);
				mSectionToastLayout.setVisibility(View.GONE);
			}
			// Returning true keeps the rest of the gesture coming to this listener.
			return true;
		}
	}

	/**
	 * 设置标题字母排序
	 */
	@SuppressLint("DefaultLocale")
	private void PoplulateSideview() {

		String latter = "";
		int index = 0;
		sideIndex.removeAllViews();
		sideIndexList.clear();
		 // CITYS must already be sorted by quanpin so that each letter appears in one run.
		 // Otherwise a letter would get a second strip entry.
		 for (int i = 0; i < CITYS.size(); i++) {
			Object[] temp = new Object[2];

			String latter_temp = CITYS.get(i).getCity_quanpin().substring(0, 1).toUpperCase();

			// 遍历返回 首字母相同的第一个，用来设置 分区标题
			if (!latter_temp.equals(latter)) {
				latter = latter_temp;
				temp[0] = latter;
				// The row is offset by the count of letters already seen. For cities A, A, B, the
				// B run starts at i = 2 with index 1, giving row 3, one extra row for each earlier
				// section.
				temp[1] = i + index;
				index++;
				sideIndexList.add(temp);
				// 设置字母排序List
				TextView latter_txt = getTextView(latter);

				// 设置拼音排序List
				pinyinAll.add(latter);

				sideIndex.addView(latter_txt);
			}

		}
		sideIndexSize = sideIndexList.size();
	}

	/**
	 * 设置字母排序list
	 * 
	 * @param latter
	 *            字母
	 */
	private TextView getTextView(String latter) {
		TextView latter_txt = new TextView(this);
		latter_txt.setText(latter);
		latter_txt.setSingleLine(true);
		latter_txt.setHorizontallyScrolling(false);
		latter_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.city_list_letter_font));
		if (Build.VERSION.SDK_INT < 11) {
			latter_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		latter_txt.setLayoutParams(params);
		return latter_txt;
	}

	private class StandardArrayAdapter extends BaseAdapter implements Filterable {

		public StandardArrayAdapter(ArrayList<CityVo> args) {
			items = args;
		}

		private final ArrayList<CityVo> items;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.item_section_list, null);
			}
			TextView textView = (TextView) view.findViewById(R.id.row_name);
			if (textView != null) {
				textView.setText(items.get(position).getCity_name());
			}
			// The listener is attached again on every bind and captures the current position, so
			// recycled views return the city they now show.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("cityId",""+items.get(position).getId());
					intent.putExtra("cityName",items.get(position).getCity_name());
					setResult(RESULT_OK,intent);
					AppManager.getInstance().finishActivity(CooperateCityListActivity.this);
				}
			});
			return view;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public Filter getFilter() {
			return new MyFilter();
		}
	}

	public class MyFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// The query comes from the search box rather than from the constraint argument, and
			// matching uses the name and quanpin of CITYS, not this adapter's items.
			CharSequence sequence = search.getText().toString();
			FilterResults result = new FilterResults();
			if (sequence != null && sequence.toString().length() > 0) {
				// performFiltering runs off the UI thread, so the strip's visibility is changed
				// through runOnUiThread. The strip is hidden while a query is active because its
				// rows point into the full list.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((LinearLayout) findViewById(R.id.list_index)).setVisibility(View.INVISIBLE);
					}
				});

				ArrayList<CityVo> filt = new ArrayList<CityVo>();
				ArrayList<CityVo> Items = new ArrayList<CityVo>();

				synchronized (this) {
					if (CITYS != null) {
						Items = CITYS;
					}

				}
				// For example, "bei" matches a city whose quanpin starts with "bei". A Chinese
				// name matches when it contains the typed text anywhere.
				for (int i = 0; i < Items.size(); i++) {

					String dataNames = new StringBuilder().append(Items.get(i).getCity_name())
							.append(Items.get(i).getCity_quanpin()).toString();

					String citynameIndatabase = Items.get(i).getCity_name();
					String pintinIndatabase = Items.get(i).getCity_quanpin();

					// The name is matched anywhere in it, but the quanpin only by its start. A
					// city passing both tests is added once.
					if (citynameIndatabase.contains(sequence.toString().toLowerCase())) {
						filt.add(Items.get(i));
					} else if (pintinIndatabase.startsWith(sequence.toString().toLowerCase())) {
						filt.add(Items.get(i));
					}
				}
				result.count = filt.size();
				result.values = filt;
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((LinearLayout) findViewById(R.id.list_index)).setVisibility(View.VISIBLE);
					}
				});
				synchronized (this) {
					result.count = CITYS.size();
					result.values = CITYS;
				}
			}
			return result;

		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// A null result is treated as no matches.
			ArrayList<CityVo> filtered = (ArrayList<CityVo>) results.values;
			if (filtered == null) {
				filtered = new ArrayList<CityVo>();
			}
			// An empty ArrayList prints as "[]", two characters, so this branch shows the no-data
			// label when nothing matched.
			if (filtered.toString() != null && CheckUtil.trim(filtered.toString()).length() == 2) {
				tv_not_data.setVisibility(View.VISIBLE);
			}else{
				tv_not_data.setVisibility(View.GONE);
			}
			// Builds a fresh pair of adapters for each result rather than updating the old ones in
			// place.
			arrayAdapter = new StandardArrayAdapter(filtered);
			sectionAdapter = new SectionListAdapter(getLayoutInflater(), arrayAdapter);
			listView.setAdapter(sectionAdapter);

		}
	}

	/**
	 * 文本输入框监听
	 */
	private Filter cityFilter;

	private final TextWatcher filterTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// One filter serves all text changes, so the latest query publishes last. Filtering
			// runs asynchronously, and publishResults swaps in new adapters.
			if (cityFilter == null) {
				// The adapter here only serves to create the filter. MyFilter reads CITYS itself,
				// so it still works if CITYS was null when this ran.
				cityFilter = new StandardArrayAdapter(CITYS).getFilter();
			}
			cityFilter.filter(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

}
