/*
 * Shows a paged list of messages under two tabs, system messages and coupon messages, in a
 * pull-to-refresh list. The adapter's system-message flag is the shared state that decides which
 * endpoint each load calls. Tab clicks, pull-down and onResume reload from page 1, while pull-up
 * appends the next page. reLoadData sends pageNumber plus a fixed pageSize of 20, appends the
 * parsed items on success, and advances pageNum only after a non-empty page. The empty-view
 * switcher shows child 0 while a request runs and child 1 once it finishes.
 */
package cn.belvitra.agent.module.message;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.message.adapter.MessageListAdapter;
import cn.belvitra.agent.module.message.bean.MessageListBean;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 功能：消息列表展示
 */
public class MessageListActivity extends BaseFragmentActivity implements View.OnClickListener{


    private Button btv_system_mess,btv_coupons_mess;
    private View line_system_orange,line_system,line_coupons_orange,line_coupons;
    /**
     * Backing list handed to the adapter; it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<MessageListBean.MessageObj> mMessageList;
    private MessageListAdapter mAdapter;
    private ViewSwitcher emptySwit;
    private TextView textStatus;
    /**
     * Next page to request: set to 1 on reload and raised by one after a non-empty page. Example:
     * a reload fetches page 1 and gets 20 items, so pageNum becomes 2 and a pull-up asks for page
     * 2; if page 2 comes back empty, pageNum stays 2 and the next pull-up asks for page 2 again.
     */
    private int pageNum;
    private PullToRefreshListView pullPinnedListView;
    private ListView pListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagelist);
        setTitle("消息");

        iniview();
    }

    /**
     * Must run in onCreate because onResume's reLoadData relies on mMessageList and mAdapter
     * created here, and onCreate always precedes onResume.
     */
    private void iniview() {

        btv_system_mess=(Button)findViewById(R.id.btv_system_mess);
        btv_coupons_mess=(Button)findViewById(R.id.btv_coupons_mess);

        line_system_orange=findViewById(R.id.line_system_orange);
        line_system=findViewById(R.id.line_system);

        line_coupons_orange=findViewById(R.id.line_coupons_orange);
        line_coupons=findViewById(R.id.line_coupons);

        pullPinnedListView=(PullToRefreshListView)findViewById(R.id.pullto_listview);
        emptySwit=(ViewSwitcher)findViewById(R.id.empty_view);
        // The switcher is shown in place of the list whenever the adapter has no rows, so its two
        // children act as loading and empty/finished states.
        pullPinnedListView.setEmptyView(emptySwit);
        textStatus=(TextView)emptySwit.findViewById(R.id.text_status);

        btv_system_mess.setOnClickListener(this);
        btv_coupons_mess.setOnClickListener(this);
        textStatus.setOnClickListener(this);

        pullPinnedListView.setOnRefreshListener(onRefreshListener);
        pListView = pullPinnedListView.getRefreshableView();
        // BOTH enables pull-down (reload page 1) and pull-up (next page) on the same list.
        pullPinnedListView.setMode(PullToRefreshBase.Mode.BOTH);

        mMessageList = new ArrayList<MessageListBean.MessageObj>();
        mAdapter = new MessageListAdapter(this,mMessageList);
        pListView.setAdapter(mAdapter);

    }
    PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(MessageListActivity.this,System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // The current tab is read from the adapter flag, so both pull directions stay on the
            // tab the user last picked.
            if(mAdapter.getIsSystemMess()){
                reLoadData(true,true);
            }else {
                reLoadData(true,false);
            }
        }
        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            String label=DateUtils.formatDateTime(MessageListActivity.this, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            if(mAdapter.getIsSystemMess()){
                reLoadData(false,true);
            }else {
                reLoadData(false,false);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen reloads page 1 of whichever tab the adapter flag marks, falling
        // back to the coupon list when the flag is false.
        if(mAdapter!=null&&mAdapter.getIsSystemMess()){
            reLoadData(true,true);
        }else {
            reLoadData(true,false);
        }

    }

    /**
     * isReload clears the list and restarts at page 1; otherwise the current pageNum is fetched
     * and appended. isSystemUrl picks the system or coupon endpoint.
     */
    private void reLoadData(boolean isReload,Boolean isSystemUrl) {

        RequestParams rp = new RequestParams();
        if (isReload) {
            // Clearing before the request empties the list at once, so stale rows from the other
            // tab are never shown beside new ones.
            mMessageList.clear();
            mAdapter.notifyDataSetChanged();
            pageNum = 1;
        }
        rp.add("pageNumber", String.valueOf(pageNum));
        rp.add("pageSize", String.valueOf(20));

        String url=null;

        if(isSystemUrl){
            url= "http://api.example:210/partner-mobile-app/login/getInMsgList.do";
        }else {
            url= "http://api.example:210/partner-mobile-app/login/getCouponMsgList.do";
        }

        RequestClient.request(this,url,rp,new ITextResponseCallback() {
            @Override
            public void onStart(){
                emptySwit.setDisplayedChild(0);
            }
            @Override
            public void onSuccess(String responseString) {
                MessageListBean integralObj = CommonUtil.strToBean(responseString, MessageListBean.class);
                // An unparsable response only refreshes the view; a response whose isOk is false
                // leaves the list and pageNum untouched.
                if (integralObj==null) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (integralObj.isOk()) {
                        ArrayList<MessageListBean.MessageObj> messageObjs = integralObj.getData();
                        if (messageObjs != null && !messageObjs.isEmpty()) {
                            pageNum += 1;
                        }
                        if (messageObjs != null) {
                            mMessageList.addAll(messageObjs);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }
            @Override
            public void onFinish() {
                // onRefreshComplete stops the pull header's spinner; without it the list stays in
                // the refreshing state.
                emptySwit.setDisplayedChild(1);
                pullPinnedListView.onRefreshComplete();
            }
            @Override
            public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
                ToastUser.showToastShort(MessageListActivity.this, "请求超时，请重试");
            }
            @Override
            public void onProgress(int bytesWritten, int totalSize) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btv_system_mess:

                // Making the active tab unclickable keeps a second tap on it from reloading again.
                btv_system_mess.setClickable(false);
                btv_coupons_mess.setClickable(true);

                btv_system_mess.setTextColor(getResources().getColor(R.color.orange));
                btv_coupons_mess.setTextColor(getResources().getColor(R.color.black));

                line_system_orange.setVisibility(View.VISIBLE);
                line_system.setVisibility(View.GONE);

                line_coupons_orange.setVisibility(View.GONE);
                line_coupons.setVisibility(View.VISIBLE);

                // The flag is set before the reload so that later pulls and onResume use the same
                // tab.
                mAdapter.setIsSystemMess(true);
                reLoadData(true,true);

                break;
            case R.id.btv_coupons_mess:

                btv_system_mess.setClickable(true);
                btv_coupons_mess.setClickable(false);

                btv_system_mess.setTextColor(getResources().getColor(R.color.black));
                btv_coupons_mess.setTextColor(getResources().getColor(R.color.orange));

                line_system_orange.setVisibility(View.GONE);
                line_system.setVisibility(View.VISIBLE);

                line_coupons_orange.setVisibility(View.VISIBLE);
                line_coupons.setVisibility(View.GONE);

                mAdapter.setIsSystemMess(false);
                reLoadData(true,false);

                break;
        }
    }

    /**
     * When true, onDestroy reports RESULT_OK to the activity that started this one.
     */
    boolean  changeReadStatic  = false;
    @Override
    protected void onDestroy() {
        if (changeReadStatic){
            setResult(RESULT_OK);
        }
        super.onDestroy();
    }
}
