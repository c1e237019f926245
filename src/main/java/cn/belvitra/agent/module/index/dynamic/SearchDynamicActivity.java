/*
 * Runs a search screen made of a text box, a history list kept as one comma-joined string in
 * SharedPreferences, and a SearchDynamicFragment placed in rl_search_list that fetches and shows
 * the results. A search starts from the search button or from a history row. Both paths store the
 * term through setSearch, call the fragment's searchData(true), save the term into history and
 * call CloseHide. The fragment reads the term back through getSearch, so setSearch must run before
 * searchData. The history list appears when the box gains focus or is tapped, and it is reloaded
 * from preferences each time.
 */
package cn.belvitra.agent.module.index.dynamic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.index.mydownline.bean.DownLineSearchBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class SearchDynamicActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	public SearchDynamicActivity activity;
	private EditText et_search;
	private Button tv_search;
	private ImageView img_back;
	private ListView lv_search_history;
	private LinearLayout ll_search_clear;//清除搜索历史
	private ImageView iv_remove_search;
	private SearchDynamicAdapter searchAdapter;
	private SearchDynamicFragment fragment;
	String search;
	/**
	 * Tap toggle for the box: false means the next tap shows the history, true means it hides it.
	 * CloseHide resets it to false, so a search or a loss of focus starts the cycle again.
	 */
	private boolean isOnlick = false;
	/**
	 * Serves both as the SharedPreferences file name and as the key of the single history string
	 * inside that file.
	 */
	private static final String HISTORY_NAME = "history_name";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_mydownline_search);
		
		initView();
	}

	private void initView() {
		activity =this;
		
		img_back  = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		
		tv_search = (Button) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setHint("楼盘搜索");
		iv_remove_search = (ImageView)findViewById(R.id.iv_remove_search);
		
		// The fragment keeps this activity reference and calls getSearch on it for every request.
		fragment =SearchDynamicFragment.newInstance(activity);
		
		getSupportFragmentManager().beginTransaction().replace(R.id.rl_search_list, fragment).commitAllowingStateLoss();
		
		lv_search_history = (ListView) findViewById(R.id.lv_search_history);
		ll_search_clear = (LinearLayout) findViewById(R.id.ll_search_clear);
		ll_search_clear.setOnClickListener(this);
		searchAdapter = new SearchDynamicAdapter(activity, -1);
		
		lv_search_history.setAdapter(searchAdapter);
		
		setOnClick();
	}

	private void setOnClick() {
		CheckUtil.addlistenerForEditText(et_search, iv_remove_search, 11, false);
  
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// Returns true only for Enter key events, which consumes them without searching.
				// Editor actions that arrive without an event return false.
				return event != null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER;
			}
		});
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus shows the reloaded history. Losing focus also reloads it, then
				// hides the history, the clear button and the keyboard.
				if(hasFocus){
					lv_search_history.setVisibility(View.VISIBLE);
					if(searchAdapter!=null){
						searchAdapter.initSearchHistory();
					}
				}else{
					if(searchAdapter!=null){
						searchAdapter.initSearchHistory();
					}
					CloseHide();
				}
			}
		});
		et_search.setOnClickListener(new View.OnClickListener() {	//点击或取消输入框时的操作
			
			@Override
			public void onClick(View v) {
				// A second tap hides the history. A first tap shows it and empties the fragment's
				// results; cliearList also resets the fragment's page to 1.
				if(isOnlick){
					if(searchAdapter!=null){
						searchAdapter.initSearchHistory();
					}
					CloseHide();
					isOnlick = false;
				}else{
					lv_search_history.setVisibility(View.VISIBLE);
					if(searchAdapter!=null){
						searchAdapter.initSearchHistory();
					}
					fragment.cliearList();
					isOnlick = true;
				}
			}
		});
		
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The button is enabled only while the box holds at least one character, and
				// spaces count as characters.
				if(et_search.length()>0){
					tv_search.setEnabled(true);
				}else{
					tv_search.setEnabled(false);
				}
			}
		});
		
	}
	public String getSearch() {
		// Returns "" in place of any term CheckUtil.isEmpty flags, so the fragment's houseName
		// parameter always gets a string.
		return CheckUtil.isEmpty(search)?"":search;
	}

	public void setSearch(String search) {
		this.search = search;
	}
	/**
	 * Adapter over the history entries parsed from the preferences string. Tapping a row runs a
	 * search with that entry.
	 */
	public class SearchDynamicAdapter extends BaseAdapter{
		private Context context;
		public ArrayList<DownLineSearchBean> beanlist;
		public SearchDynamicAdapter(Context context,int maxMatch) {
			this.context = context;
			mMaxMatch = maxMatch;
			initSearchHistory();
		}

		private ArrayList<DownLineSearchBean> mObjects;
		private int mMaxMatch = 10;
		@Override
		public int getCount() {
			// mObjects stays null until a non-empty history string has been read, so the list
			// shows no rows until then.
			return mObjects == null ? 0 : mObjects.size();
		}
		@Override
		public Object getItem(int position) {
			return mObjects == null ? Integer.valueOf(0) : (Serializable) mObjects.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history,null);
				viewHolder = new ViewHolder(convertView);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final DownLineSearchBean searchListBean = mObjects.get(position);
			
			final String content = searchListBean.getContent();
			
			// This is always true here because a row is being built, so every drawn row shows the
			// clear button. CloseHide and the clear handler hide it again.
			if(mObjects.size()>0){
				ll_search_clear.setVisibility(View.VISIBLE);
			}else{
				ll_search_clear.setVisibility(View.GONE);
			}
			viewHolder.tv_housename.setText(searchListBean.getContent()); 
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Follows the same order as the search button, then fills the box. setText
					// triggers afterTextChanged, which enables the button.
					CloseHide();
					saveSearchHistory(content);
					
					setSearch(content);
					fragment.searchData(true);
					et_search.setText(content);
				}
			});
			return convertView;
		}
		/**
		 * 初始化搜索历史
		 */
		public void initSearchHistory(){
			// An empty stored string leaves mObjects as it was. split drops trailing empty
			// strings, so "a,b," gives [a,b].
			String longhistory = context.getSharedPreferences(HISTORY_NAME, 0).getString(HISTORY_NAME, "");
			if(!CheckUtil.isEmpty(longhistory)){
				String[] hisArrays = longhistory.split(",");
				beanlist = new ArrayList<DownLineSearchBean>();
				if(hisArrays.length!=0){
					for(int i=0;i<hisArrays.length;i++){
						beanlist.add(new DownLineSearchBean().setContent(hisArrays[i]));
					}
					mObjects = beanlist;
					notifyDataSetChanged();
				}
			}
			
		}
		/**
		 * 清除所有的搜索的历史
		 */
		public void cleanSearchHistory(){
			SharedPreferences sp = context.getSharedPreferences(HISTORY_NAME, 0);
			sp.edit().putString(HISTORY_NAME, "").commit();
			clearList();
		}
		/**
		 * Clears the list data.
		 */
		public void clearList() {
			// After initSearchHistory, mObjects is the same list object as beanlist, so clearing
			// one empties both.
			if (beanlist != null) {

				if (mObjects != null) {
					mObjects.clear();
				}
				notifyDataSetChanged();

			}
		}
		private class ViewHolder {
			TextView tv_housename;
			ViewHolder(View view) {
				tv_housename = (TextView) view.findViewById(R.id.tv_housename);
				
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_back:
			finish();
			CommonUtil.hideIme(activity);
			break;
		case R.id.tv_search:
			// Clears the old results and resets paging before the new term is fetched. setSearch
			// gets the untrimmed text, while history stores the trimmed text.
			fragment.cliearList();
			setSearch(et_search.getText().toString());
			fragment.searchData(true);
			saveSearchHistory( et_search.getText().toString().trim());
			CloseHide();
			break;
		case R.id.ll_search_clear:
			searchAdapter.cleanSearchHistory();
			ll_search_clear.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the history, the clear button and the keyboard, and resets the tap toggle so the next
	 * tap on the box shows history again.
	 */
	private void CloseHide() {
		lv_search_history.setVisibility(View.GONE);
		ll_search_clear.setVisibility(View.GONE);
		CommonUtil.hideIme(activity);
		isOnlick = false;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		CommonUtil.hideIme(activity);
	}

	/**
	 * 保存搜索历史
	 */
	public void saveSearchHistory(String search_key) {
		// Empty keys, and keys containing the separator comma, are never stored.
		if(search_key.length()>=1 && search_key.indexOf(',')<0){
			SharedPreferences sp = activity.getSharedPreferences(HISTORY_NAME, 0);
			// split always returns at least one element, and an empty stored string yields [""],
			// so the list is never empty here.
			String[] tmpHistory = sp.getString(HISTORY_NAME, "").split(",");
			ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
			int i;
			// Example with stored "a,b,c,d,e,": saving "c" removes it and puts it first, giving
			// "c,a,b,d,e,". Saving "f" instead makes six entries, and only the first five (i<=4)
			// are written, giving "f,a,b,c,d,".
			if(history.size()>0){
				for(i=0;i<history.size();i++){
					if(search_key.equals(history.get(i))){
						history.remove(i);
						break;
					}
				}
				history.add(0,search_key);
			}
			
			if (history.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (i = 0; i < history.size(); i++) {
					if(i<=4){
						sb.append(history.get(i) + ",");
					}
				}
				sp.edit().putString(HISTORY_NAME, sb.toString()).commit();
			} else {
				sp.edit().putString(HISTORY_NAME, search_key+",").commit();
			}
		}
	
	}
	
}
