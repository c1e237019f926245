/*
 * Shows a store's brokers as a paged list, ten per request, fetched for the storeId in the host
 * activity's intent. Pull-to-refresh, the failure view and onResume restart from page 1, while the
 * endless list's loading callback asks for the current page. All of them go through
 * brokerRequestParams, whose success callback passes the parsed list to setListData. pageNo and
 * the shared params object carry state between these calls, and the static ismodify flag lets the
 * edit screen ask for a reload the next time this fragment resumes.
 */
package cn.belvitra.agent.module.organization.broker;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.ProgressFragment;
import cn.belvitra.agent.module.organization.broker.adapter.BrokerAdapter;
import cn.belvitra.agent.module.organization.broker.bean.AddBrokerBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class BrokerFragment extends BaseProgressFragment {
    /**
     * Set by AddBrokerActivity after an edit; onResume reloads and clears it.
     */
    public  static  boolean ismodify=false;
    private FragmentActivity activity;
    private View view;
    private BrokerAdapter brokeradapter;
    /**
     * Reused for every request; brokerRequestParams rewrites all of its keys each time, so earlier
     * values are overwritten.
     */
    public RequestParams params;
    public PullToRefreshEndlessListView pullToEndlessListView;
    public EndlessListview listview;
    private ArrayList<AddBrokerBean> brokerlist = new ArrayList<AddBrokerBean>();
    /**
     * The page to request next; it is reset to 1 on refresh and advanced only after a full page of
     * 10.
     */
    private int pageNo = 1;

    public static BrokerFragment newInstance() {
        BrokerFragment fragment = new BrokerFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_broker, null);
        // The fragment's own layout is kept in view and handed to the progress container in
        // onActivityCreated; the returned view is the base class's container.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        setContentView(view);
        setEmptyText("暂无数据");
        params = new RequestParams();
        initView();
    }

    /**
     * 初始视图
     */
    public void initView() {
        pullToEndlessListView = (PullToRefreshEndlessListView) view.findViewById(R.id.pull_broker_listview);
        listview = pullToEndlessListView.getRefreshableView();

        brokeradapter = new BrokerAdapter(activity, brokerlist);
        listview.setAdapter(brokeradapter);

        setRefresh();
        setFailViewOnClick(new ProgressFragment.failViewOnClick()
        {

            @Override
            public void onClick()
            {
                onRefresh();
            }
        });
    }

    public void setRefresh() {
        listview.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {
            @Override
            public void onLoading() {
                // Asks for the current pageNo, which setListData has already moved past the last
                // full page.
                params.put("pageNumber", pageNo);
                brokerRequestParams(params, true);

            }
        });
        pullToEndlessListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {
            @Override
            public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {

                // 更新刷新时间
                String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Re-enables load-more before restarting at page 1, since allLoadingComplete may
                // have turned it off.
                listview.resetAllLoadingComplete();

                pageNo = 1;
                params.put("pageNumber", pageNo);
                brokerRequestParams(params, true);
            }
        });
        // Initial load once the view is set up.
        brokerRequestParams(params, true);
    }

    public void onRefresh()
    {

        // Unlike pull-to-refresh, this clears the list at once, so the old rows vanish while the
        // request runs.
        listview.resetAllLoadingComplete();
        pageNo = 1;
        brokerlist.clear();
        brokeradapter.notifyDataSetChanged();
        brokerRequestParams(params, true);
    }

    // 获取经纪人列表
    public void brokerRequestParams(RequestParams params, final boolean isrefresh) {
        // Without a network no request is sent; the empty view shows the network message instead.
        if (!CheckUtil.isNetworkAvailable(activity, false)) {
            setEmptyText("网络异常");
            setContentEmpty(true);
            setContentShown(true);
        } else {
            String storeId = activity.getIntent().getStringExtra("storeId");

            // key is always sent empty and pageSize is fixed at 10, the page size that setListData
            // tests against.
            params.put("key", "");
            params.put("storeId", storeId);
            params.put("pageNumber", pageNo);
            params.put("pageSize", 10);

            String URL = "http://server.example:210/partner-mobile-app/admin/getPartnerBrokerList.do";//获取经纪人列表
            RequestClient.request(activity, URL, params, new ITextResponseCallback()
            {
                @Override
                public void onSuccess(String responseString)
                {
                    JSONObject parseObject = JSON.parseObject(responseString);
                    int status = parseObject.getInteger("status");
                    // Status 1 carries the list in data; status 0 shows the network message as the
                    // empty view; other statuses change nothing beyond what onFinish does.
                    switch (status) {
                        case 1:
                            String data = parseObject.getString("data");
                            ArrayList<AddBrokerBean> list = CommonUtil.strToList(data, AddBrokerBean.class);
                            setListData(list);

                            break;

                        case 0:
                            setEmptyText("网络异常");
                            setContentEmpty(true);
                            break;
                    }
                }

                @Override
                public void onStart()
                {
                    // Every caller passes true, so each request hides the content behind the
                    // progress view until onFinish.
                    if (isrefresh) {
                        setContentShown(false);
                    }
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize)
                {

                }

                @Override
                public void onFinish()
                {
                    // Runs after success or failure alike, clearing the progress view and both
                    // loading indicators.
                    setContentShown(true);
                    listview.loadingCompleted();

                    pullToEndlessListView.onRefreshComplete();
                }

                @Override
                public void onFailure(int statusCode, Throwable error,
                                      Header[] headers, String content)
                {
                    setEmptyText("网络异常");
                    setContentEmpty(true);
                }
            });

        }

    }

    /**
     * 设置数据源
     */
    private void setListData(ArrayList<AddBrokerBean> list) {
        setContentEmpty(false);
        // Page 1 replaces the list instead of appending to it.
        if (pageNo == 1) {
            brokerlist.clear();
            brokeradapter.notifyDataSetChanged();
        }
        if (list.size() > 0) {
            // A short page means there is no more data, so 7 rows stops load-more. Exactly 10 rows
            // moves pageNo from 1 to 2, so the next load asks for page 2.
            if (list.size() < 10) {
                listview.allLoadingComplete();
            } else {
                pageNo++;
            }
        } else {
            // An empty first page shows the empty view; an empty later page just ends load-more.
            if (pageNo == 1 && (list == null || list.isEmpty())) {
                setContentEmpty(true);
            } else {
                listview.allLoadingComplete();
            }
        }

        for (AddBrokerBean bean : list) {
            // Rows already found in the list by contains are skipped, so a page fetched twice adds
            // nothing new.
            if (!brokerlist.contains(bean)) {
                brokerlist.add(bean);
            }
        }
        brokeradapter.notifyDataSetChanged();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the reload starts, so one edit triggers one refresh.
        if (ismodify == true){
            onRefresh();
            ismodify = false;
        }

    }



}
