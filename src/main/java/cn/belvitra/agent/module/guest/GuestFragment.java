/*
 * Builds the customer-finding screen: a horizontal header of customer categories loaded from the
 * server, a search box, and a child GuestListFragment that shows the actual list. onCreateView
 * finds the views and installs the child; onActivityCreated then wires the listeners, creates the
 * header adapter and requests the header items, and the first item's type is handed to the child
 * to load its data. Search text is debounced through a Handler before it reaches the child's
 * SearchGuest. Focus changes on the search box swap the header and add button for the cancel
 * button and the search history. The child and the search box are held in static fields, so
 * resetView can run without an instance.
 */
package cn.belvitra.agent.module.guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragment;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.guest.adapter.GalleryAdapter;
import cn.belvitra.agent.module.guest.bean.GuestRecyclerBean;
import cn.belvitra.agent.module.guest.view.HorizontalListView;
import cn.belvitra.agent.module.index.IndexBean;
import cn.belvitra.agent.module.index.IndexHelper;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 找客户
 */
public class GuestFragment extends BaseFragment implements View.OnClickListener {
    private View root;//根view
    private GalleryAdapter mAdapter;
    public HorizontalListView mRecyclerView;
    /**
     * Static, so it holds the child of whichever instance last ran initView; the header clicks,
     * the search handler and the focus listener all drive the list through it.
     */
    public static GuestListFragment newInstance;
    private Activity activity;
    /* 控件*/
    private Button btn_addguest;//添加客户
    /**
     * Static so that resetView can reach it; onDestroyView clears it only while it still belongs
     * to this fragment's own view.
     */
    public static EditText et_search;//搜索客户
    private TextView tv_cancel;//取消
    private View recyclerview_line;
    // 数据源
    private ArrayList<GuestRecyclerBean> mRecyclerDate;
    /**
     * Stays true until a successful header load returns at least one item, so the child is
     * auto-loaded with the first category only once.
     */
    private Boolean isRefresh = true;//是否自动刷新

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.activity_guest_list, null);
        initView();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOnclick();

        // init must run before getItems, because the success callback fills mRecyclerDate and
        // notifies the mAdapter created in init; onResume's getReadPointData also relies on the
        // list existing.
        init();
        getItems();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mRecyclerView = (HorizontalListView) root.findViewById(R.id.id_recyclerview_horizontal);
        recyclerview_line = root.findViewById(R.id.recyclerview_line);
        btn_addguest = (Button) root.findViewById(R.id.btn_addguest);
        et_search = (EditText) root.findViewById(R.id.et_search);
        tv_cancel = (TextView) root.findViewById(R.id.tv_cancel);

        //创建GuestListFragment实例，添加到fragment中
        newInstance = GuestListFragment.newInstance(this);
        // commitAllowingStateLoss does not throw if the host's state was already saved, and
        // replace drops any earlier child in ll_content.
        getChildFragmentManager().beginTransaction().replace(R.id.ll_content, newInstance).commitAllowingStateLoss();
    }

    /**
     * 初始化数据
     */
    private void init() {

        mRecyclerDate = new ArrayList<GuestRecyclerBean>();
        mAdapter = new GalleryAdapter(getActivity(), mRecyclerDate);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mAdapter.setIsNavigationSelected(position);//改变头部adapter状态为选中
                mAdapter.notifyDataSetChanged();
                // Paging and loading state are reset before the type changes, so the chosen
                // category starts from page 1 instead of appending to the previous category's
                // rows.
                newInstance.page = 1;
                newInstance.setContentEmpty(true);//恢复显示到空布局
                newInstance.setContentShown(false);//显示首次加载
                newInstance.setStateType(mRecyclerDate.get(position).getType());
                newInstance.getData();
            }
        });

        /* 设置搜索栏改变时搜索记录页面显示*/

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // After a rotation the saved text comes back before the new list has its views.
                if (newInstance.mSearchAutoAdapter != null) {
                    newInstance.mSearchAutoAdapter.performFiltering("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each edit drops the pending message and posts a new one 500 ms later.
                // Typing "a" then "b" 200 ms apart cancels the "a" search and runs only "ab", at
                // 700 ms.
                handler.removeCallbacksAndMessages(null);
                Message mes = handler.obtainMessage();
                mes.obj = CheckUtil.trim(s.toString());
                handler.sendMessageDelayed(mes, 500);
                // The first non-empty edit sets isEditData and hides both history and search
                // results; later non-empty edits show fl_search. Empty text changes neither view.
                if (!CheckUtil.isEmpty(s.toString())) {
                    if (newInstance.isEditData) {
                        newInstance.fl_search.setVisibility(View.VISIBLE);
                    } else {
                        newInstance.isEditData = true;
                        newInstance.mSearchAutoAdapter.performFiltering("");
                        newInstance.lv_history.setVisibility(View.GONE);
                        newInstance.fl_search.setVisibility(View.GONE);
                    }
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //回车键事件由此处消费，其余交给系统处理
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Enter key events are consumed here; editor actions that arrive with a null
                    // event fall through to the system.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 搜索客户编辑改变时提醒
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The keyword was already trimmed in afterTextChanged before being posted.
            String keyword = (String) msg.obj;
            newInstance.SearchGuest(keyword);
        }
    };

    private void setOnclick() {
        btn_addguest.setOnClickListener(this);
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(getActivity(), "Searchclient_click");
                    // On focus the history list is shown; if the child has no data, its empty view
                    // is turned off so the history is not covered.
                    newInstance.lv_history.setVisibility(View.VISIBLE);
                    if (null != newInstance.mSearchAutoAdapter) {
                        newInstance.mSearchAutoAdapter.initSearchHistory();

                        if (newInstance.is_no_data) {
                            newInstance.setContentEmpty(false);
                            newInstance.setContentShown(true);
                        }
                    }
                    tv_cancel.setVisibility(View.VISIBLE);
                    btn_addguest.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    // On focus loss the child's empty view and its text come back when there is no
                    // data, and the header and add button return.
                    if (newInstance.is_no_data) {
                        newInstance.setContentEmpty(true);
                        newInstance.setContentShown(true);
                        newInstance.setEmptyText("暂无数据");
                    }
                    newInstance.lv_history.setVisibility(View.GONE);
                    tv_cancel.setVisibility(View.GONE);
                    btn_addguest.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);

                }
            }
        });
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addguest://新增客户
                startActivity(new Intent(getActivity(), AddCustomerActivity.class));
                break;
            case R.id.tv_cancel://搜索页点击取消
                newInstance.fl_search.setVisibility(View.GONE);
                // resetView clears the text, which also queues a debounced empty search, and drops
                // focus so the focus listener restores the normal layout; Refresh then reloads the
                // list.
                resetView();
                newInstance.Refresh();
                CommonUtil.hideIme(getActivity());
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        getReadPointData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The identity check keeps a newer instance's search box from being cleared when an older
        // view is destroyed.
        if (root != null && et_search == root.findViewById(R.id.et_search)) {
            et_search = null;
        }
    }

    /**
     * 获取首页二手房推荐的红点是否显示
     */
    public void getReadPointData() {
        // A new Handler is made on each call; only what == 1 is acted on, and any other value is
        // ignored.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                BaseResponse baseObj = (BaseResponse) msg.obj;
                switch (what) {
                    case 1:
                        String dataStr = baseObj.data;
                        IndexBean bean = CommonUtil.strToBean(dataStr, IndexBean.class);
                        Boolean secondHouseRedSHow = false;
                        // The dot shows when the client value is non-empty and not "0": "3" shows
                        // it, "0" or an empty value hides it.
                        if (!CheckUtil.isEmpty(bean.getClient()) && !bean.getClient().equals("0")) {
                            secondHouseRedSHow = true;
                        }
                        //设置二手房推荐的标签按钮和底部二手推荐按钮的红点是否显示
                        if (mRecyclerDate.size() > 2) {
                            mRecyclerDate.get(2).setShowRedPoint(secondHouseRedSHow);
                            mAdapter.notifyDataSetChanged();
                        }
                        //获取底部集合单例
                        AppManager manager = AppManager.getInstance();
                        if (manager != null) {
                            MainActivity mainActivity = (MainActivity) manager.getActivityByClass(MainActivity.class);
                            if (mainActivity != null) {
                                //设置底部二手推荐的标签红点是否显示
                                mainActivity.setRedDotVisible(secondHouseRedSHow);
                            }
                        }
                        break;

                }
            }
        };
        RequestParams requestParams = new RequestParams();
        // Uses the activity saved in onAttach rather than getActivity.
        IndexHelper.request(activity, "http://app.example:210/partner-mobile-app/login/getReadPointMsg.do",
                requestParams, handler);

    }

    public static void resetView() {
        if (et_search == null) {
            return;
        }
        et_search.setText("");
        // Requesting then clearing focus makes sure a focus-loss callback fires even when the box
        // was not focused, so the header and add button are always restored.
        et_search.requestFocus();
        et_search.clearFocus();
    }

    /**
     * 获取头部列表
     */
    public void getItems() {
        RequestParams params = new RequestParams();
        // The header request carries the current search text, trimmed.
        params.put("searchKey", et_search.getText().toString().trim());
        RequestClient.request(getActivity(), "http://app.example:210/partner-mobile-app/clients/items.do", params,
                new ITextResponseCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String responseString) {
                BaseResponse strToBean = CommonUtil.strToBean(responseString, BaseResponse.class);
                if (strToBean.isOk()) {
                    // The separator line and header are shown again once a response reports ok.
                    if (recyclerview_line.getVisibility() == View.GONE) {
                        recyclerview_line.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    ArrayList<GuestRecyclerBean> guestRecyclerBeans = CommonUtil.strToList(strToBean.data,
                            GuestRecyclerBean.class);
                    // An empty list shows the empty view and keeps the previous header items.
                    if (guestRecyclerBeans != null && !guestRecyclerBeans.isEmpty()) {
                        mRecyclerDate.clear();
                        mRecyclerDate.addAll(guestRecyclerBeans);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        noList();
                    }


                    // Only the first successful load with items picks category 0 for the child;
                    // later reloads leave the child's current type alone.
                    if (mRecyclerDate.size() > 0 && isRefresh) {
                        isRefresh = false;
                        newInstance.setStateType(mRecyclerDate.get(0).getType());
                        newInstance.getData();
                    }
                } else {
                    noList();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
                // On a network failure the child shows its empty view with the no-wifi image and a
                // network-error message.
                newInstance.setContentShown(true);
                newInstance.setContentEmpty(true);
                newInstance.setEmptyImageId(R.drawable.no_wifi);
                newInstance.setEmptyText("网络异常");
            }
        });

    }


    /**
     * Shared by the not-ok response and the empty-list case: the child shows its empty view with
     * the no-list image and the no-data text.
     */
    private void noList() {
        newInstance.setContentShown(true);
        newInstance.setContentEmpty(true);
        newInstance.setEmptyImageId(R.drawable.no_list);
        newInstance.setEmptyText("暂无数据");

    }
}
