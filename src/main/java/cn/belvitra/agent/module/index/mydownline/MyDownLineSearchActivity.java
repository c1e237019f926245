/*
 * Runs the downline search screen: a text field and search button drive a MyDownLineSearchFragment
 * that loads matching results page by page, while a drop-down list shows recent search terms kept
 * in SharedPreferences. The activity holds the current search word, and the fragment reads it
 * through getSearch each time it builds a request, so setSearch must run before searchData.
 * History is stored under one key as a comma-separated string, newest first and capped at five
 * entries. saveSearchHistory writes that string and the inner adapter's initSearchHistory reads it
 * back into rows. Focus changes, clicks and CloseHide toggle the history list's visibility, with
 * isOnlick tracking whether a click opened it.
 */
package cn.belvitra.agent.module.index.mydownline;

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

public class MyDownLineSearchActivity extends BaseFragmentActivity implements View.OnClickListener {
    private Button                  tv_search;
    private EditText                et_search;
    private MyDownLineSearchFragment fragment;
    private MyDownLineSearchActivity activity;
    private ListView                lv_search_history;
    private ImageView               iv_remove_search;
    private LinearLayout            ll_search_clear;
    private MyDownLineSearchAdapter searchAdapter;
    private ImageView               img_back;
    
    /**
     * True after a click on the field has opened the history list, so the next click closes it;
     * CloseHide sets it back to false.
     */
    private boolean                 isOnlick  = false;
    /**
     * Used both as the SharedPreferences file name and as the single key inside it that holds the
     * comma-separated history.
     */
    private static final String     HISTORY_NAME = "downline_history_name";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydownline_search);
        initView();
    }
    
    private void initView() {
        activity = this;
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        
        tv_search = (Button)findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        et_search = (EditText)findViewById(R.id.et_search);
        et_search.setHint("请输入下线姓名或手机号");
        
        iv_remove_search = (ImageView)findViewById(R.id.iv_remove_search);
        // The fragment gets this activity so it can call getSearch, and it is placed in the
        // rl_search_list container.
        fragment = MyDownLineSearchFragment.newInstance(activity);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.rl_search_list, fragment).commitAllowingStateLoss();
        lv_search_history = (ListView)findViewById(R.id.lv_search_history);
        ll_search_clear = (LinearLayout)findViewById(R.id.ll_search_clear);
        ll_search_clear.setOnClickListener(this);
        // Must come after ll_search_clear is looked up, because the constructor runs
        // initSearchHistory, which may set that view's visibility.
        searchAdapter = new MyDownLineSearchAdapter(activity,-1);
        lv_search_history.setAdapter(searchAdapter);
        setOnClick();
    }
    
    private void setOnClick() {
        CheckUtil.addlistenerForEditText(et_search, iv_remove_search, 11,false);
        // Events whose key code is Enter are consumed by returning true. Other editor actions,
        // including ones with a null event, fall through to default handling, so searches start
        // from tv_search or a history row.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
            	  if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            	         return true;

            	      }
                  return false;
            }
        });
        // Gaining focus shows the history list and reloads it from storage; losing focus hides it
        // along with the clear row and the keyboard.
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lv_search_history.setVisibility(View.VISIBLE);
                    if (searchAdapter != null) {
                        searchAdapter.initSearchHistory();
                    }
                } else {
                    CloseHide();
                    if (searchAdapter != null) {
                        searchAdapter.initSearchHistory();
                    }
                }
            }
        });
        // Clicks toggle the history list through isOnlick. The first click clears the current
        // results and shows history, and the next click hides it again.
        et_search.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                if (isOnlick) {
                    CloseHide();
                    if (searchAdapter != null) {
                        searchAdapter.initSearchHistory();
                    }
                } else {
                    lv_search_history.setVisibility(View.VISIBLE);
                    fragment.cliearList();
                    if (searchAdapter != null) {
                        searchAdapter.initSearchHistory();
                    }
                    isOnlick = true;
                }
           }
        });

        // After every edit the search button is enabled only while the field holds at least one
        // character.
        et_search.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,int count) {}
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
            public void afterTextChanged(Editable s) {
                if (et_search.length() > 0) {
                    tv_search.setEnabled(true);
                } else {
                    tv_search.setEnabled(false);
                }
            }
        });
        
    }
    
    /**
     * Current search word that the fragment reads when it builds a request; null until the first
     * search.
     */
    String search ;
    public String getSearch()
    {
        // Returns an empty string when CheckUtil.isEmpty reports the word as empty, otherwise the
        // word as set.
        return CheckUtil.isEmpty(search)?"":search;
    }

    public void setSearch(String search)
    {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                CommonUtil.hideIme(activity);
                break;
            case R.id.tv_search:
                // cliearList resets the fragment's pageNumber to 1 and empties its list, so the
                // new search starts from the first page. setSearch must precede searchData because
                // the request reads getSearch.
                fragment.cliearList();
                setSearch(et_search.getText().toString());
                fragment.searchData(true);
                // The word sent to the server is untrimmed, but the history entry is trimmed, so "
                // Li " is searched with its spaces and saved as "Li".
                saveSearchHistory(et_search.getText().toString().trim());
                CloseHide();
                break;
            case R.id.ll_search_clear:
                // Clears both the stored history and the shown rows, then hides the clear row.
                searchAdapter.cleanSearchHistory();
                ll_search_clear.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
    
    /**
     * Hides the history list and its clear row, closes the keyboard, and resets isOnlick so the
     * next click on the field opens history again.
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
     * Lists saved search terms. Each row is a DownLineSearchBean whose content is either a single
     * term or two parts joined by an underscore.
     */
    public class MyDownLineSearchAdapter extends BaseAdapter {
        private Context                   context;
        private ArrayList<DownLineSearchBean> mObjects;
        private int                       mMaxMatch = 10;
        
        public MyDownLineSearchAdapter(Context context, int maxMatch) {
            this.context = context;
            mMaxMatch = maxMatch;
            initSearchHistory();
        }
        
        @Override
        public int getCount() {
            return (mObjects == null) ? 0 : mObjects.size();
        }
        
        @Override
        public Object getItem(int position) {
            return (mObjects == null) ? 0 : (Serializable) mObjects.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Last list built by initSearchHistory. mObjects points at this same list once one is
         * loaded, so clearList empties the shown rows through either reference.
         */
        public ArrayList<DownLineSearchBean> beanlist;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_downlinesearch,null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final DownLineSearchBean searchListBean = mObjects.get(position);
            final String content = searchListBean.getContent();
            // Content with an underscore is shown as two parts: "Li_138" puts "Li" in the name
            // view and "138" in the phone view. split with limit -1 keeps a trailing empty part,
            // so "Li_" still yields two elements and bean[1] exists.
            if (content.contains("_")) {
                String[] bean= content.split("_", -1);
                viewHolder.tv_downline_name.setText(bean[0]);
                viewHolder.tv_downline_phone.setText(bean[1]);
            } else {
                viewHolder.tv_downline_name.setText(searchListBean.getContent());
                viewHolder.tv_downline_phone.setText("");
            }
            
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a row hides the history and moves that entry to the front of the
                    // stored history. It then searches with only the part before the first
                    // underscore, which is also written into the field.
                    CloseHide();
                    saveSearchHistory(content);
                    if (content.contains("_")) {
                        String[] bean= content.split("_", -1);
                        setSearch(bean[0]);
                        fragment.searchData(true);
                        et_search.setText(bean[0]);
                    } else {
                        setSearch(content);
                        fragment.searchData(true);
                        et_search.setText(content);
                    }
                }
            });
            return convertView;
        }
        
        /**
         * Rebuilds the rows from the stored string. When nothing is stored it returns without
         * touching mObjects, so the rows already shown stay. For example, "Li,Wang," splits into
         * two entries because split drops the trailing empty string, and the clear row is made
         * visible.
         */
        public void initSearchHistory() {
            SharedPreferences sp = context.getSharedPreferences(HISTORY_NAME, Context.MODE_PRIVATE);
            String longhistory = sp.getString(HISTORY_NAME, "");
            if (!CheckUtil.isEmpty(longhistory)) {
                String[] hisArrays = longhistory.split(",");
                beanlist = new ArrayList<DownLineSearchBean>();
                    if (hisArrays.length != 0) {
                        for (int i = 0; i < hisArrays.length; i++) {
                            beanlist.add(new DownLineSearchBean().setContent(hisArrays[i]));
                        }
                        if (hisArrays.length > 0) {
                            ll_search_clear.setVisibility(View.VISIBLE);
                        } else {
                            ll_search_clear.setVisibility(View.GONE);
                        }
                        mObjects = beanlist;
                        notifyDataSetChanged();
                    }
            }
        }
        
        public void cleanSearchHistory() {
            SharedPreferences sp = context.getSharedPreferences(HISTORY_NAME, Context.MODE_PRIVATE);
            // Stores an empty string, which initSearchHistory treats as no history.
            sp.edit().putString(HISTORY_NAME, "").commit();
            clearList();
        }
        
        /**
         * Does nothing until a history list has been loaded; otherwise it empties that list and
         * refreshes the rows.
         */
        public void clearList() {
            if(beanlist != null) {
                beanlist.clear();
                if (mObjects != null) {
                    mObjects.clear();
                }
                notifyDataSetChanged();
            }
        }
        
        private class ViewHolder 
        {
            TextView tv_downline_name;
            TextView tv_downline_phone;
            
            ViewHolder(View view) 
            {
                this.tv_downline_name = (TextView) view.findViewById(R.id.tv_downline_name);
                this.tv_downline_phone = (TextView) view.findViewById(R.id.tv_downline_phone);
            }
        }
    }
    
    /**
     * Empty keys and keys containing a comma are rejected because the comma separates entries. An
     * equal existing entry is removed and the key is re-added at the front. Example: with nothing
     * stored, "" splits to [""], so saving "Li" gives ["Li",""] and writes "Li,,", which later
     * splits back to ["Li"]. Saving "Wang" after that writes "Wang,Li,".
     */
    public void saveSearchHistory(String search_key) {
        if (search_key.length() < 1 || search_key.indexOf(',') >= 0) {
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences(HISTORY_NAME,
                Context.MODE_PRIVATE);
        String longhistory = sp.getString(HISTORY_NAME, "");
        String[] tmpHistory = longhistory.split(",");
        ArrayList<String> history = new ArrayList<String>(
                Arrays.asList(tmpHistory));
        int i = 0;
        if (history.size() > 0) {
            for (i = 0; i < history.size(); i++) {
                if (search_key.equals(history.get(i))) {
                    history.remove(i);
                    break;
                }
            }
            history.add(0, search_key);
        }
        if (history.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (i = 0; i < history.size(); i++) {
                // Only indices 0 to 4 are appended, each followed by a comma, so at most five
                // terms are kept and older ones are dropped.
                if (i <= 4) {
                    sb.append(history.get(i) + ",");
                }
            }
            sp.edit().putString(HISTORY_NAME, sb.toString()).commit();
        } else {
            sp.edit().putString(HISTORY_NAME, search_key + ",").commit();
        }
    }
}
