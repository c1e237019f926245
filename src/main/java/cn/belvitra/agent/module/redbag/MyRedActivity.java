/*
 * Loads the user's red packets from a server endpoint, one page at a time, into a pull-to-refresh
 * list. Pulling down, or tapping the empty-state text, calls getData(true), which clears the list
 * and resets the page to 1. Pulling up calls getData(false), which appends the next page only
 * while the server reports more pages. reqData sends the current page number, and its success
 * callback appends the entries, then updates number and isUpToRefresh from the server's lastPage
 * and pageNumber fields, so the refresh listener and the callback share the list, the adapter and
 * both values.
 */
package cn.belvitra.agent.module.redbag;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.redbag.adapter.MyRedAdapter;
import cn.belvitra.agent.module.redbag.bean.Appointment;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的红包
 */
public class MyRedActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * 红包
     */
    private PullToRefreshListView pullPinnedListView;
    /**
     * This is the adapter's backing list. It is changed in place, each change is followed by
     * notifyDataSetChanged, and the list object is never replaced.
     */
    private ArrayList<Appointment> shareRedList;
    private MyRedAdapter myRedAdapter;

    //是否上拉刷新
    private Boolean isUpToRefresh = true;

    private ListView pListView;
    private ViewSwitcher emptySwit;
    private TextView textStatus;

    /**
     * The one-based page to request next. A refresh resets it to 1, and each reply that is not the
     * last page sets it to the server's pageNumber plus one.
     */
    int number = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red);
        setTitle("我的红包");
        initView();
        reqData();
    }

    private void initView() {
        pullPinnedListView = (PullToRefreshListView) findViewById(R.id.pullto_listview);
        emptySwit = (ViewSwitcher) findViewById(R.id.empty_view);
        pullPinnedListView.setEmptyView(emptySwit);
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        pullPinnedListView.setMode(PullToRefreshBase.Mode.BOTH);
        textStatus = (TextView) emptySwit.findViewById(R.id.text_status);
        // The adapter is set on this inner ListView; the pull-to-refresh widget only wraps it.
        pListView = pullPinnedListView.getRefreshableView();
        textStatus.setText("暂无红包哦!");
        textStatus.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                .getDrawable(R.drawable.no_list), null, null);

        shareRedList = new ArrayList<>();
        myRedAdapter = new MyRedAdapter(shareRedList, this);
        pListView.setAdapter(myRedAdapter);
        onClick();
    }

    private void onClick() {
        textStatus.setOnClickListener(this);
        pullPinnedListView.setOnRefreshListener(onRefreshListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_status:
                // Tapping the empty-state text reloads from the first page, which lets the user
                // retry after an empty or failed load.
                getData(true);
                break;
        }
    }

    PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(MyRedActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                    | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            getData(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(MyRedActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                    | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Once the last page has been loaded no request is sent, but the pull-up spinner still
            // has to be closed.
            if (isUpToRefresh) {
                getData(false);
            } else {
                // The completion call is posted so it runs after this callback returns, and it
                // ends the spinner that the gesture has just started.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        pullPinnedListView.onRefreshComplete();
                    }
                });
            }
        }
    };

    /**
     * isRefresh 是否是下拉刷新
     *
     * @return void
     */
    public void getData(Boolean isRefresh) {
        // A refresh empties the list and redraws it before requesting, so page 1 replaces the old
        // data instead of being appended. For example, with 40 items loaded and number at 3, a
        // pull-down shows an empty list and then requests page 1.
        if (isRefresh) {
            shareRedList.clear();
            myRedAdapter.notifyDataSetChanged();
            number = 1;
        }
        reqData();
    }

    private void reqData() {
        RequestParams params = new RequestParams();
        // Each request asks for page number with 20 items per page and includes the app version
        // code.
        params.put("pageNumber", number);
        params.put("pageSize", "20");
        params.put("versionCode", CommonUtil.getVersionCode(this));

        String url = "http://api.example:210/partner-mobile-app/app6/activity/myRedPackage.do";
        RequestClient.request(MyRedActivity.this, url, params,
                new ITextResponseCallback() {
                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {

                    }

                    @Override
                    public void onFailure(int statusCode, Throwable throwable, Header[] headers,
                                          String responseString) {
                        //上拉刷新加载数据
                        pullPinnedListView.onRefreshComplete();
                        // On failure the spinner closes and the ViewSwitcher shows child 1, the
                        // same child onFinish selects. onStart shows child 0.
                        emptySwit.setDisplayedChild(1);
                        ToastUser.showToastNetError(MyRedActivity.this);
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        //判断是否登录
                        if (CheckUtil.isResStrError(MyRedActivity.this, responseString)) {
                            // If CheckUtil.isResStrError flags the response, nothing is parsed,
                            // and the list and page state stay as they were.
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // Only status "1" carries data. Any other status shows the server's
                            // detail text as a toast.
                            if (jsonObject.getString("status").equals("1")) {
                                JSONObject dataStr = jsonObject.getJSONObject("data");
                                String content = dataStr.getJSONArray("content").toString();
                                // The content array is turned into Appointment objects and
                                // appended after any pages already loaded.
                                shareRedList.addAll(CommonUtil.strToList(content, Appointment.class));
                                myRedAdapter.notifyDataSetChanged();

                                //是否还可以加载数据
                                if (dataStr.getBoolean("lastPage")) {
                                    // A last page blocks further pull-up requests. The flag stays
                                    // false until a later reply reports a page that is not the
                                    // last.
                                    isUpToRefresh = false;
                                } else {
                                    isUpToRefresh = true;
                                    // The next page is derived from the server's own pageNumber: a
                                    // reply with pageNumber 2 sets number to 3.
                                    number = dataStr.getInt("pageNumber") + 1;
                                }
                            } else {
                                ToastUser.showToastShort(MyRedActivity.this,
                                        jsonObject.getString("detail"));
                            }
                        } catch (Exception e) {
                            // A malformed reply is only logged, and the list keeps what it already
                            // held.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        // Child 0 is shown while the request runs, and onFinish switches back to
                        // child 1.
                        emptySwit.setDisplayedChild(0);
                    }

                    @Override
                    public void onFinish() {
                        //上拉刷新加载数据
                        pullPinnedListView.onRefreshComplete();
                        // Closes the spinner for both pull directions once the request ends.
                        emptySwit.setDisplayedChild(1);
                    }
                });
    }
}
