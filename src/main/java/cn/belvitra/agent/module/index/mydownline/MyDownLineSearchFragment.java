/*
 * Shows the paged search results for the activity's current search word and fetches them from the
 * server. searchData builds a request from getSearch and pageNumber with a page size of 10. A
 * Handler created on each call receives the outcome on the calling thread's looper: success feeds
 * freshDownLineData, and failures show empty-state text. pageNumber starts at 1, is reset by
 * pull-to-refresh and cliearList, and advances after each non-empty page, so load-more requests
 * the next page. The activity calls cliearList and searchData, and both need initView to have run
 * because they use views it looks up.
 */
package cn.belvitra.agent.module.index.mydownline;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.index.mydownline.adapter.DownLineSearchAdapter;
import cn.belvitra.agent.module.index.mydownline.bean.DownLineDayBean;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestHelper;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class MyDownLineSearchFragment extends BaseProgressFragment {
    private MyDownLineSearchActivity activity;
    private View                     v;
    /**
     * Empty-result view, shown when the first page comes back with nothing.
     */
    public RelativeLayout            rl_no_search;
    
    private ArrayList<DownLineDayBean.DownLineDayItemBean>   mDownLineDayList  = new ArrayList<DownLineDayBean.DownLineDayItemBean>();
    /**
     * 1-based page to request next.
     */
    public int                    pageNumber = 1;
    private PullToRefreshEndlessListView pull_search_list;
    private EndlessListview              search_list;
    private DownLineSearchAdapter adapter;
    private TextView             tv_num;
    
    public static MyDownLineSearchFragment newInstance(MyDownLineSearchActivity activity) {
        MyDownLineSearchFragment fragment = new MyDownLineSearchFragment();
        fragment.activity = activity; // 获取activity
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated here, but it is handed to the base class only in
        // onActivityCreated through setContentView, after super has built its own view.
        v = inflater.inflate(R.layout.fragment_mydownline_search, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces the reference from newInstance with the host activity, which must be a
        // MyDownLineSearchActivity or the cast fails.
        activity = (MyDownLineSearchActivity) getActivity();
        setContentView(v);
        setContentShown(true);
        initView(v);
    }

    private void initView(View view) {
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        rl_no_search = (RelativeLayout) view.findViewById(R.id.rl_no_search);
        pull_search_list = (PullToRefreshEndlessListView) view
                .findViewById(R.id.search_list);
        search_list = pull_search_list.getRefreshableView();
        // The adapter is built over mDownLineDayList; freshDownLineData and cliearList change that
        // list and then call notifyDataSetChanged.
        adapter = new DownLineSearchAdapter(activity, mDownLineDayList);
        pull_search_list.setAdapter(adapter);
        setOnRefresh();
    }
    
    private void setOnRefresh() {
        pull_search_list
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<EndlessListview> refreshView) {
                        String label = DateUtils.formatDateTime(
                                activity,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // Pull-to-refresh restarts at page 1 without the full-screen progress
                        // view; freshDownLineData clears the old rows when the response arrives.
                        pageNumber = 1;
                       
                        searchData(false);
                    }
                });        
        search_list.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {
            @Override
            public void onLoading() {
                // Load-more reuses the current pageNumber, which freshDownLineData has already
                // moved past the last page received.
                searchData(false);
            }
        });
    }
    
    public void searchData(boolean isroad) {
        if (isroad) {
            // Only searches the user starts hide the content behind the base class progress view;
            // refresh and load-more keep the list visible.
            setContentShown(false);
        }
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every outcome first ends both the pull and load-more indicators and shows the
                // content again.
                pull_search_list.onRefreshComplete();
                search_list.loadingCompleted();
                setContentShown(true);
                int what = msg.what;
                BaseResponse baseObj = (BaseResponse) msg.obj;
                // A missing response object is replaced by an empty BaseResponse so the cases
                // below can read it.
                baseObj = baseObj == null ? new BaseResponse() : baseObj;
                ArrayList<DownLineDayBean.DownLineDayItemBean> dataList = new ArrayList<DownLineDayBean.DownLineDayItemBean>();
                String dataStr;
                switch (what) {
                    // 1 is success: the count text uses getTotalSize and the data is parsed into
                    // items. A null data string shows the no-result view before freshDownLineData
                    // decides again.
                    case 1:
                        dataStr = baseObj.data;
                        tv_num.setText("共" +baseObj.getTotalSize()+"个下线");
                        dataList = CommonUtil.strToList(dataStr, DownLineDayBean.DownLineDayItemBean.class);
                        if (dataStr == null) {
                            rl_no_search.setVisibility(View.VISIBLE);
                        } else {
                            rl_no_search.setVisibility(View.GONE);
                        }
                        freshDownLineData(dataList);
                        break;
                    // -1 is a network failure, shown as empty-state text together with an error
                    // toast.
                    case -1:
                        setEmptyText("网络异常");
                        setContentEmpty(true);
                        ToastUser.showToastNetError(activity);
                        break;
                    // 0 carries the server's detail message, which becomes the empty-state text if
                    // present; with no detail nothing changes.
                    case 0:
                        if(baseObj.getDetail()!= null){
                            setContentEmpty(true);
                            setEmptyText(baseObj.getDetail());
                        }
                        break;
                }
            } 
        }; 
        RequestParams params = new RequestParams();
        params.put("searchWord", activity.getSearch());
        params.put("pageNumber", pageNumber);
        // Must stay in step with the size check in freshDownLineData, which treats a page with
        // fewer than 10 items as the last one.
        params.put("pageSize", 10);
        
        MyLog.d("MyLog",activity.getSearch()+"---------"+pageNumber);
        
        RequestHelper.request(activity, "http://api.example:210/partner-mobile-app/personalCenter/subBrokerList.do",
                params, handler);
    }

    private void freshDownLineData(ArrayList<DownLineDayBean.DownLineDayItemBean> dataList) {
        setContentEmpty(false);
        // Page 1 replaces the list instead of appending to it.
        if(pageNumber == 1){
            mDownLineDayList.clear();
            adapter.notifyDataSetChanged();
        }
        if (pageNumber == 1 && (dataList == null || dataList.isEmpty())) {
            rl_no_search.setVisibility(View.VISIBLE);
        }    
        // A short page stops load-more and a full page turns it back on. Example: 10 items on page
        // 1 set pageNumber to 2 and leave load-more on; 3 items on page 2 set it to 3 and stop
        // load-more.
        if (dataList == null || dataList.size() < 10) {
            search_list.allLoadingComplete();
        } else {
            search_list.resetAllLoadingComplete();
        }
        // The page advances only when items arrived, so an empty reply asks for the same page next
        // time.
        if (dataList != null && !dataList.isEmpty()) {
            pageNumber++;
        }
        if (dataList != null && dataList.size() > 0) {
            for (DownLineDayBean.DownLineDayItemBean downlinebean : dataList) {
                // Items already in the list, as judged by the bean's equals, are not added again.
                if (!mDownLineDayList.contains(downlinebean)) {
                    mDownLineDayList.add(downlinebean);
                }
            }
            tv_num.setVisibility(View.VISIBLE);
            rl_no_search.setVisibility(View.GONE);
        } else if (pageNumber == 1) {
            tv_num.setVisibility(View.GONE);
            rl_no_search.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }
    
    
    /**
     * Resets paging and empties the list; the activity calls it before a new search so the next
     * request asks for page 1.
     */
    public void cliearList() {
        pageNumber = 1;
        tv_num.setVisibility(View.GONE);
        rl_no_search.setVisibility(View.GONE);
        search_list.allLoadingComplete();
        mDownLineDayList.clear();
        adapter.notifyDataSetChanged();
    }
}
