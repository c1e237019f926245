/*
 * Lets a cooperating agent pick a new business city, either from a sorted list of cooperating
 * cities or from the city found by location lookup. onCreate loads the list on a background
 * thread, then on the UI thread builds StandardArrayAdapter inside SectionListAdapter and fills
 * the right-hand letter strip, which Indextouch uses to jump through the list. Typing in the
 * search box runs MyFilter, which swaps in a new adapter over the matches and hides the strip
 * while text is present. Confirming a city in the dialog calls changeCitys; on server success it
 * saves the new city on the stored user, returns RESULT_OK and closes the screen.
 */
package cn.belvitra.agent.module.city;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import cn.belvitra.agent.implement.location.LocationCommonAmap;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.city.adapter.SectionListAdapter;
import cn.belvitra.agent.module.city.bean.CityVo;
import cn.belvitra.agent.module.city.view.SectionListView;
import cn.belvitra.agent.module.housesource.newhouse.list.NewHouseListContentFragment;
import cn.belvitra.agent.module.loginAndRegister.bean.User;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;
import cn.belvitra.agent.usage.citylist.CityBiz;

import com.loopj.android.http.RequestParams;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

/**
 * 类说明：合作经纪人选择城市界面
 */
public class MyAllCooperateCityListActivity extends BaseFragmentActivity {

	/**
	 * Made visible by publishResults when a search matches no city, hidden otherwise.
	 */
	private TextView tv_not_data;
	private SectionListView listView;
	private ImageView relocateImageView;
	/**
	 * getRequestParams sends this cityId field, not the changeCitys argument, so each confirm
	 * handler sets it before calling changeCitys.
	 */
	private String cityName, cityId;
	/**
	 * Null until the background load in onCreate finishes; the letter strip and the filter both
	 * read it.
	 */
	private ArrayList<CityVo> CITYS;
	private StandardArrayAdapter arrayAdapter;
	private RelativeLayout mSectionToastLayout;
	private TextView mSectionToastText;
	private SectionListAdapter sectionAdapter;
	private TextView name, location_city;
	private RelativeLayout gpsRl;
	EditText search;
	boolean isShowRelocate = true;

	/**
	 * Each entry is {first letter, list position}, in strip order and parallel to pinyinAll, so
	 * one touch index selects from both.
	 */
	private final ArrayList<Object[]> sideIndexList = new ArrayList<Object[]>();
	/**
	 * 首字母集合
	 */
	private final List<String> pinyinAll = new ArrayList<String>();
	/**
	 * Pixel height of the letter strip, read once the window has focus; it stays 0 before then.
	 */
	private int sideIndexHeight;
	private int sideIndexSize;
	LinearLayout sideIndex;
	private boolean isShow = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mycitylist_cooperate);
		setTitle("选择城市");
		gpsRl = (RelativeLayout) findViewById(R.id.gpsRl);
		name = (TextView) findViewById(R.id.name);
		location_city = (TextView) findViewById(R.id.location_city);
		tv_not_data = (TextView) findViewById(R.id.tv_not_data);

		relocateImageView = (ImageView) findViewById(R.id.relocateImageView);
		search = (EditText) findViewById(R.id.search_query);
		search.addTextChangedListener(filterTextWatcher);
		listView = (SectionListView) findViewById(R.id.section_list_view);
		sideIndex = (LinearLayout) findViewById(R.id.list_index);
		mSectionToastLayout = (RelativeLayout) findViewById(R.id.section_toast_layout);
		mSectionToastText = (TextView) findViewById(R.id.section_toast_text);

		// A failed location lookup is caught here so the city list still loads.
		try {
			locationCity();
		} catch (Exception e) {
			e.printStackTrace();
		}

		sideIndex.setOnTouchListener(new Indextouch());

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Loads and sorts off the UI thread; the views are only touched in the
				// runOnUiThread block below.
				CITYS = new ArrayList<CityVo>(CityBiz.getCooperateCityList(MyAllCooperateCityListActivity.this));
				Collections.sort(CITYS);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						arrayAdapter = new StandardArrayAdapter(CITYS);
						sectionAdapter = new SectionListAdapter(getLayoutInflater(), arrayAdapter);
						listView.setAdapter(sectionAdapter);
						PoplulateSideview();
						// Text typed before the list arrived ran the filter against a null list,
						// so the filter is run again once the data exists.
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

	/**
	 * 获取定位城市
	 */
	private void locationCity() {
		LocationCommonAmap.location(new LocationCommonAmap.AmapLocationCommonListener() {
			@Override
			public void onReceiveLocation(LocationCommonAmap.MyLocationInfo myLocationInfo) {
				// A null result means the lookup failed; the label is made unclickable so it
				// cannot start a switch.
				if (myLocationInfo == null) {
					ToastUser.showToastShort(mActivity, "定位当前城市失败");

					location_city.setText("定位失败");
					location_city.setClickable(false);
				} else {
					cityName = myLocationInfo.getCityName();
					location_city.setText(cityName);
					location_city.setClickable(true);
					location_city.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogManager.showSimpleDialog(MyAllCooperateCityListActivity.this, "提示", "您的业务城市将从" + UserBiz.getUser(MyAllCooperateCityListActivity.this).getCityName() + "切换到定位城市" + cityName + "，是否确认？", "确定", "取消", new ISimpleDialogListener() {
								@Override
								public void onPositiveButtonClicked(int requestCode) {
									// Maps the located name to a cooperating city id; the new
									// adapter is only a carrier for changeCitys and is never
									// attached to the list.
									cityId = CityBiz.getCooperateCityIdByName(mActivity, cityName);
									arrayAdapter = new StandardArrayAdapter(CITYS);
									arrayAdapter.changeCitys(cityName, cityId);
								}

								@Override
								public void onNeutralButtonClicked(int requestCode) {

								}

								@Override
								public void onNegativeButtonClicked(int requestCode) {

								}
							}, true);

						}
					});

				}

			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Layout is finished once the window has focus, so the strip height is valid here for
		// displayListItem.
		sideIndexHeight = sideIndex.getHeight();
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 设置当前所选中的list
	 * 
	 * @param sideIndexY
	 */
	private void displayListItem(float sideIndexY) {
		// Splits the strip into equal bands per letter: height 520 with 26 letters gives 20 px
		// each, so a touch at y=45 gives position 2, the third letter. With a height of 0 the
		// quotient becomes infinite, the cast yields a huge position and the check below skips it.
		double pixelPerIndexItem = (double) sideIndexHeight / sideIndexSize;
		int itemPosition = (int) (sideIndexY / pixelPerIndexItem);
		if (itemPosition < sideIndexList.size()) {
			Object[] indexItem = sideIndexList.get(itemPosition);
			// Scrolls so the first row of the touched letter's section sits at the top of the
			// list.
			listView.setSelectionFromTop(((Integer) indexItem[1]), 0);// 选择指定的项目并确保他是可以移动的部分(如果可能)在看到的列表。这对要求每个条目有一个固定的视图类型的列表进行了优化。
			String latter_temp = pinyinAll.get(itemPosition);// 依次是A,B,C....
			mSectionToastText.setText(latter_temp);

		}

	}

	@SuppressLint("DefaultLocale")
	private void PoplulateSideview() {
		String latter = "";
		int index = 0;
		// Clears old letter views so a rebuild does not duplicate the strip.
		sideIndex.removeAllViews();

		// 为右侧竖直排列相同的部分分块
		sideIndexList.clear();
		for (int i = 0; i < CITYS.size(); i++) {
			Object[] temp = new Object[2];
			// Only a change of first letter between neighbouring cities starts a new entry, so the
			// strip follows the order left by the sort in onCreate.
			String latter_temp = CITYS.get(i).getCity_quanpin().substring(0, 1).toUpperCase();
			if (!latter_temp.equals(latter)) {

				// add section
				latter = latter_temp;
				temp[0] = latter;
				// The stored position is the city index plus the number of letters already added:
				// for cities A1, A2, B1, A gets 0 and B gets 2 + 1 = 3.
				temp[1] = i + index;
				index++;
				sideIndexList.add(temp);

				// add to side index
				final TextView latter_txt = getTextView(latter);

				pinyinAll.add(latter);
				sideIndex.addView(latter_txt);

			}
		}
		sideIndexSize = sideIndexList.size();
	}

	private TextView getTextView(String latter) {
		TextView latter_txt = new TextView(this);
		latter_txt.setText(latter);
		latter_txt.setSingleLine(true);
		latter_txt.setHorizontallyScrolling(false);
		latter_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.city_list_letter_font));
		// Below API 11 the dimension-based size is replaced by a fixed 12 sp.
		if (android.os.Build.VERSION.SDK_INT < 11) {
			latter_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		latter_txt.setLayoutParams(params);
		return latter_txt;
	}

	private class Indextouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Down and move both update the selection, so dragging a finger scrolls the list
			// letter by letter; any other action hides the letter toast.
			if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
				sideIndex.setBackgroundResource(R.drawable.rounded_rectangle_shape);
				float sideIndexX = event.getX();
				float sideIndexY = event.getY();
				// Coordinates at or below zero lie outside the strip and do not scroll the list.
				if (sideIndexX > 0 && sideIndexY > 0) {
					displayListItem(sideIndexY);
				}
				mSectionToastLayout.setVisibility(View.VISIBLE);
			} else {
				sideIndex.setBackgroundColor(0);
				mSectionToastLayout.setVisibility(View.GONE);
			}
			// Consuming every event keeps the move events arriving for this view.
			return true;
		}
	}

	/**
	 * 将数据绑定在listview上的Adapter
	 */
	private class StandardArrayAdapter extends BaseAdapter implements Filterable {

		private final ArrayList<CityVo> items;// 数组对象来装数据
		private String cityName;// 城市名字

		/**
		 * 构造函数
		 * 
		 * @param cities
		 */
		public StandardArrayAdapter(ArrayList<CityVo> cities) {
			// Keeps the caller's list itself, so the adapter shows whatever that list holds.
			items = cities;
		}

		/**
		 * 此处得到对应position{下标} 的view
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.item_section_list, null);
			}

			TextView textView = (TextView) view.findViewById(R.id.row_name);// 控件

			if (textView != null) {
				textView.setText(items.get(position).getCity_name());
			}
			// The listener captures this row's position, and it is set again on every bind so
			// recycled views point at their current city.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogManager.showSimpleDialog(MyAllCooperateCityListActivity.this, "提示", "您的业务城市将从" + UserBiz.getUser(MyAllCooperateCityListActivity.this).getCityName() + "切换到" + items.get(position).getCity_name() + "，是否确认？", "确定", "取消", new ISimpleDialogListener() {
						@Override
						public void onPositiveButtonClicked(int requestCode) {
							// Sets the adapter's own cityName field but the activity's cityId
							// field, which getRequestParams later reads.
							cityName = items.get(position).getCity_name();
							long cityid = items.get(position).getId();
							cityId = String.valueOf(cityid);
							changeCitys(cityName, cityId + "");
						}

						@Override
						public void onNeutralButtonClicked(int requestCode) {

						}

						@Override
						public void onNegativeButtonClicked(int requestCode) {

						}
					}, true);

				}
			});
			return view;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Filter getFilter() {
			// Each call returns a new MyFilter, and that filter reads the activity's search box
			// and CITYS, not this adapter's items.
			return new MyFilter();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void changeCitys(final String cityName, final String cityId) {
			String url = "http://app-server.example:210/partner-mobile-app/personalCenter/changeCity.do";
			// The request carries the stored user key and the activity's cityId; the cityName and
			// cityId arguments are only written to the saved user on success.
			RequestClient.request(MyAllCooperateCityListActivity.this, url, getRequestParams(), new ITextResponseCallback() {
				DialogFragment dialog;

				@Override
				public void onStart() {
					dialog = DialogManager.showLoadingDialog(mActivity, "切换中...", false);
				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {

				}

				@Override
				public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
					ToastUser.showToastNetError(MyAllCooperateCityListActivity.this);
					if (dialog != null) {
						dialog.dismiss();
					}
				}

				@Override
				public void onSuccess(String responseString) {
					// An unparsable response counts as a network error; a parsed but failed one
					// shows the server's detail text.
					BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
					if (obj != null && obj.isOk()) {
						ToastUser.showToastShort(MyAllCooperateCityListActivity.this, "切换成功");
						User.UserInfo user = UserBiz.getUser(MyAllCooperateCityListActivity.this);
						user.setCityName(cityName);
						user.setCityId(cityId + "");
						UserBiz.saveUser(MyAllCooperateCityListActivity.this, user);
						// RESULT_OK and the refresh flag tell the caller and the new-house list
						// that the business city changed.
						setResult(Activity.RESULT_OK, new Intent());
						NewHouseListContentFragment.NEWREFRESH = true;

						finish();
					} else if (obj == null) {
						ToastUser.showToastNetError(MyAllCooperateCityListActivity.this);
					} else {
						ToastUser.showToastShort(MyAllCooperateCityListActivity.this, obj.getDetail());
					}
					if (dialog != null) {
						dialog.dismiss();
					}
				}

				@Override
				public void onFinish() {
					// Dismissal also runs here, so the loading dialog is closed even on paths that
					// did not close it earlier.
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}

		private RequestParams getRequestParams() {
			RequestParams params = new RequestParams();
			String key = UserBiz.getUser(MyAllCooperateCityListActivity.this).getKey();
			params.put("key", key);
			// Sends the activity's cityId field.
			params.put("cityId", cityId);
			MyLog.d("MyLog", "城市id：" + cityId);
			return params;
		}

	}


	boolean isLogin = false;

	public class MyFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults result = new FilterResults();
			// The text is read straight from the search box, so the constraint argument has no
			// effect on the result.
			CharSequence charSequence = search.getText().toString();

			if (charSequence != null && charSequence.toString().length() > 0) {
				// 将首字母导航隐藏
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LinearLayout sideview = (LinearLayout) findViewById(R.id.list_index);
						sideview.setVisibility(View.INVISIBLE);
					}
				});

				ArrayList<CityVo> filt = new ArrayList<CityVo>();
				ArrayList<CityVo> Items = new ArrayList<CityVo>();
				synchronized (this) {
					Items = CITYS != null ? CITYS : Items;
				}
				for (int i = 0; i < Items.size(); i++) {
					@SuppressWarnings("unused")
					String allStrings = Items.get(i).getCity_name()+ Items.get(i).getCity_quanpin();
					String citynameIndatabase = Items.get(i).getCity_name();
					String pintinIndatabase = Items.get(i).getCity_quanpin();
					// A city matches when its name contains the lower-cased query or its full
					// pinyin starts with it: "bei" matches a pinyin of "beijing" but not "nanbei".
					if (citynameIndatabase.contains(charSequence.toString().toLowerCase())) {
						filt.add(Items.get(i));
					} else if (pintinIndatabase.startsWith(charSequence.toString().toLowerCase())) {
						filt.add(Items.get(i));
					}

				}

				result.count = filt.size();
				result.values = filt;
			} else {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LinearLayout sideview = (LinearLayout) findViewById(R.id.list_index);
						sideview.setVisibility(View.VISIBLE);
					}
				});

				// With an empty query the full list is the result and the letter strip is shown
				// again.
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

			ArrayList<CityVo> newlocations = (ArrayList<CityVo>) results.values;
			if (newlocations == null) {
				newlocations = new ArrayList<CityVo>();
			}

			String result = newlocations.toString();
			// An empty ArrayList prints as "[]", length 2, which shows the no-data message.
			if (result != null && CheckUtil.trim(result).length() == 2) {
				tv_not_data.setVisibility(View.VISIBLE);
			} else {
				tv_not_data.setVisibility(View.GONE);
			}

			// Replaces the list's adapter with one over the matches; the letter strip is not
			// rebuilt and still points at full-list positions.
			arrayAdapter = new StandardArrayAdapter(newlocations);
			sectionAdapter = new SectionListAdapter(getLayoutInflater(), arrayAdapter);
			listView.setAdapter(sectionAdapter);
		}
	}

	private Filter cityFilter;

	private final TextWatcher filterTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			// The filter is made once and reused; since it reads CITYS and the search box
			// directly, it can be created before the list loads.
			if (cityFilter == null) {
				cityFilter = new StandardArrayAdapter(CITYS).getFilter();
			}
			cityFilter.filter(s.toString());
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	
}
