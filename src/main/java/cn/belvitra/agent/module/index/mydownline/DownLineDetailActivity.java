/*
 * Shows one downline broker's detail page: a header with name, phone, client count and a result
 * figure, above a pull-to-refresh list with two tabs, that broker's clients and a performance
 * list. isClient picks the tab. Each tab keeps its own backing list, base adapter, endless wrapper
 * and page counter, and getData fetches 10 rows of the current tab per request. It starts over at
 * page 1 on pull-to-refresh or tap-to-retry, and appends when a wrapper calls endlessLoadNextPage.
 * The header also lets the user rename the broker through a dialog and call or text the phone, and
 * tapping a list row opens a client detail screen.
 */
package cn.belvitra.agent.module.index.mydownline;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.coupon.adapter.CommonEndlessAdapter;
import cn.belvitra.agent.module.guest.GuestDetailActivity;
import cn.belvitra.agent.module.index.mydownline.adapter.DownLineDetailAdapter;
import cn.belvitra.agent.module.index.mydownline.adapter.DownLinePermanceAdapter;
import cn.belvitra.agent.module.index.mydownline.bean.DownLineDetailBean;
import cn.belvitra.agent.module.index.mydownline.bean.DownLineDetailPermanceBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.ImageDisplayer;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的下线详情界面
 */
public class DownLineDetailActivity extends BaseFragmentActivity implements CommonEndlessAdapter.ILoadNextListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Public so the activity can reach the header's child views directly; it is built in code and
     * added to ll_detail, not attached as a list header.
     */
    public DownLineDetailHeadView mDownLineDetailHeadView;
    //下线详情list类表
    private ArrayList<DownLineDetailBean.DownLineClientBean> mDownLineClientList = new ArrayList<DownLineDetailBean.DownLineClientBean>();
    /**
     * Backing rows for the performance tab; the performance response yields the same client bean
     * type, so both tabs share it. It is cleared and refilled on page 1 and appended on later
     * pages.
     */
    private ArrayList<DownLineDetailBean.DownLineClientBean> performanceList = new ArrayList<>();
    /**
     * Base adapter over mDownLineClientList; the list instance is kept and mutated, never
     * replaced, so appends only need notifyDataSetChanged.
     */
    private DownLineDetailAdapter mDownLineDetailAdapter;
    /**
     * adapter
     */
    private DownLinePermanceAdapter downLinePermanceAdapter;
    /**
     * list底部信息适配器
     */
    private CommonEndlessAdapter commonEndlessAdapter;
    /**
     * Wrapper for the performance tab; the activity is the load listener of both wrappers, so
     * endlessLoadNextPage cannot tell them apart and relies on isClient.
     */
    private CommonEndlessAdapter commonEndlessAdapterPerformance;

    private PullToRefreshListView ptrl_my_downline;
    /**
     * ListView的实际展示View
     */
    private ListView actualListView;

    /**
     * 列表的空视图
     */
    private ViewSwitcher emptyView;
    private LinearLayout ll_detail;
    /**
     * Id of the broker being shown, read from the launching intent and sent with every request.
     */
    private String brokerId = "";
    /**
     * Selected tab: true for clients, false for performance. getData, the tab clicks and the
     * adapter-attaching guards in onSuccess all read it.
     */
    private boolean isClient = true;

    /**
     * Status line inside the empty view, set to the no-data or tap-to-reload message.
     */
    private TextView textStatus;
    /**
     * 下线url
     */
    private String url = "";
    /**
     * Number used by call and sendSms; it starts from the intent extra and is replaced by the
     * broker phone from a client-tab response when that is non-empty.
     */
    private String dialnumber = "";
    /**
     * Limits avatar loading to the first successful client-tab response.
     */
    private boolean isFirst = true;
    private DialogFragment dialog;
    private String name = "";

    /**
     * Rebuilt by every showAlert call; et_name is re-pointed at the new dialog's field, so the
     * confirm handler reads what was typed in the dialog that is open.
     */
    private Dialog alertDialog;
    private EditText et_name;
    /**
     * Last requested page, counted from 1, for the client tab here and for the performance tab in
     * pageIndex2; onSuccess compares them with 1 to choose between replacing and appending.
     */
    private int pageIndex=1;
    private int pageIndex2=1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_down_line_detail);
        this.setTitle("下线详情");
        // These extras may be null; name and phone are only shown when non-empty, while brokerId
        // goes straight into the request parameters.
        brokerId = this.getIntent().getStringExtra("brokerId");
        name = getIntent().getStringExtra("name");
        dialnumber = getIntent().getStringExtra("phone");
        this.initView();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        mDownLineDetailHeadView = new DownLineDetailHeadView(this);
        mDownLineDetailHeadView.rl_client.setOnClickListener(this);
        mDownLineDetailHeadView.rl_performance.setOnClickListener(this);
        ptrl_my_downline = (PullToRefreshListView) this.findViewById(R.id.ptrl_my_downline);
        // The adapter and item clicks are set on the inner ListView, not on the pull-to-refresh
        // wrapper.
        actualListView = ptrl_my_downline.getRefreshableView();
        actualListView.setOnItemClickListener(this);
        mDownLineDetailHeadView.iv_edit.setOnClickListener(this);
        mDownLineDetailHeadView.iv_cell.setOnClickListener(this);
        mDownLineDetailHeadView.iv_sms.setOnClickListener(this);

        if (!CheckUtil.isEmpty(name)) {
            mDownLineDetailHeadView.tv_name.setText(name);
        }

        if (!CheckUtil.isEmpty(dialnumber)) {
            mDownLineDetailHeadView.tv_cell.setText(dialnumber);
        }
        ptrl_my_downline.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                //设置最后一次刷新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull always reloads page 1 of whichever tab is selected at that moment.
                DownLineDetailActivity.this.getData(true);
            }
        });
        mDownLineDetailAdapter = new DownLineDetailAdapter(this, mDownLineClientList);
        // Both tabs' wrappers are built up front but only put on the list when their first page
        // arrives, or when the tab is reselected while it holds rows.
        commonEndlessAdapter = new CommonEndlessAdapter(this, mDownLineDetailAdapter, this);

        downLinePermanceAdapter = new DownLinePermanceAdapter(this, performanceList);
        commonEndlessAdapterPerformance = new CommonEndlessAdapter(this, downLinePermanceAdapter, this);
        emptyView = (ViewSwitcher) findViewById(R.id.empty_view);
        actualListView.setEmptyView(emptyView);
        emptyView.setOnClickListener(this);
        textStatus = (TextView) emptyView.findViewById(R.id.text_status);
        ll_detail.addView(mDownLineDetailHeadView);
        // isClient starts true, so the first load fetches the client tab.
        getData(true);
    }

    /**
     * isreload true asks for page 1 and the response replaces the tab's rows; false asks for the
     * page after the rows already held and appends. The tab is captured in forClient at call time,
     * so the response is parsed as the type that was requested even if the user switches tabs
     * before it returns.
     */
    private void getData(boolean isreload) {

        if (this.emptyView != null) {
            // Shows the empty view's first child while loading; onFinish and the no-data and
            // failure paths switch it to the second child.
            this.emptyView.setDisplayedChild(0);
        }
        final RequestParams params = new RequestParams();
        final boolean forClient = isClient;
        if (isClient) {
            if (isreload) {
                pageIndex =1;
            } else {
                // Page after the rows already held: with the adapter reporting 20 rows, 20 / 10 is
                // 2, so page 3. The division is done on ints before Math.ceil, so 25 rows also
                // gives page 3.
                pageIndex =  (int) Math.ceil(mDownLineDetailAdapter.getCount() / 10) + 1;
            }
            params.put("pageNumber", pageIndex);

        } else {
            if (isreload) {
                pageIndex2 = 1;
            } else {
                // Same page arithmetic over the performance adapter's count.
                pageIndex2 =  (int) Math.ceil(downLinePermanceAdapter.getCount() / 10) + 1;
            }
            params.put("pageNumber", pageIndex2);
        }

        params.put("brokerId", this.brokerId);
        // Fixed page size; the checks against 10 in onSuccess depend on it.
        params.put("pageSize", 10);
        if (isClient) {
            url = "http://app.example:210/partner-mobile-app/personalCenter/subBrokerDetail.do";
        } else {
            url = "http://app.example:210/partner-mobile-app/personalCenter/clientPerformance.do";
        }

        RequestClient.request(this, url, params, new ITextResponseCallback() {

            @Override
            public void onStart() {
                if (isClient) {
                    MyLog.d("devuser", "下线客户列表" + url + String.valueOf(params));
                } else {
                    MyLog.d("devuser", "下线业绩列表" + url + String.valueOf(params));
                }
            }

            @Override
            public void onFinish() {
                // Switches the empty view to its status child and ends the pull-to-refresh
                // spinner.
                emptyView.setDisplayedChild(1);
                if (ptrl_my_downline != null) {
                    ptrl_my_downline.onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(final String responseString) {
                // A response flagged as an error only shows a toast; the rows and page counters
                // are left as they were.
                if (CheckUtil.isResStrError(DownLineDetailActivity.this, responseString)) {
                    CheckUtil.showToastShortError(DownLineDetailActivity.this, null);
                } else {
                    // Parses by the tab captured when the request was made, not by the current
                    // isClient.
                    if (forClient) {
                        DownLineDetailBean downLineDetailBean = CommonUtil.strToBean(responseString, DownLineDetailBean.class);
                        if (downLineDetailBean != null) {
                            // A parsed but not-ok response falls through with no message and no
                            // list change.
                            if (downLineDetailBean.isOk()) {
                                final DownLineDetailBean.DownLineDetailMode bean = downLineDetailBean.getDataBean();
                                MyLog.d("test", "经纪人姓名" + bean.getBrokerName());
                                // Values from the response overwrite the header only when
                                // non-empty, so a blank server field keeps what was already shown.
                                if (!CheckUtil.isEmpty(bean.getBrokerName())) {
                                    name = bean.getBrokerName();
                                    mDownLineDetailHeadView.tv_name.setText(name);
                                }

                                if (!CheckUtil.isEmpty(bean.getBrokerPhone())) {
                                    // Only the stored number changes here; tv_cell keeps the text
                                    // taken from the intent, while call and sms use this newer
                                    // number.
                                    dialnumber = bean.getBrokerPhone();
                                }

                                String guest = bean.getClientNum();
                                if (!CheckUtil.isEmpty(guest)) {
                                    mDownLineDetailHeadView.tv_guest.setText(guest);
                                }

                                String setText = bean.getSingleResult();
                                if (!CheckUtil.isEmpty(setText)) {
                                    try {
                                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                                        // Formats to two decimals, e.g. "1234.5" becomes
                                        // "1234.50". A non-numeric value throws and is caught, and
                                        // tv_result keeps its previous text.
                                        setText = df.format(Double.parseDouble(setText));
                                        mDownLineDetailHeadView.tv_result.setText(setText);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Loads the avatar only once, so refreshes and later pages do not
                                // load it again.
                                if (isFirst) {
                                    ImageDisplayer idp = new ImageDisplayer();
                                    idp.normalLoad(DownLineDetailActivity.this, mDownLineDetailHeadView.iv_head, bean.getPicKey(), 360, R.drawable.personal_2);
                                    isFirst = false;
                                }

                                List<DownLineDetailBean.DownLineClientBean> dataList = bean.getDownLineClientBeanList();

                                if (dataList != null && dataList.size() > 0) {

                                    // Page 1 replaces the rows in place; clear plus addAll keeps
                                    // the list the adapter holds. The wrapper is attached only if
                                    // the client tab is still selected, so a late response for a
                                    // tab the user has left fills its list without taking over the
                                    // ListView.
                                    if (pageIndex == 1) {//初始化当前页面adapter
                                        mDownLineClientList.clear();
                                        mDownLineClientList.addAll(dataList);
                                        if (isClient) {
                                            actualListView.setAdapter(commonEndlessAdapter);
                                        }

                                    } else {
                                        mDownLineClientList.addAll(dataList);
                                        mDownLineDetailAdapter.notifyDataSetChanged();
                                    }
                                    // Fewer rows than the 10 requested, e.g. 7, passes false; a
                                    // full page of 10 passes true.
                                    if (dataList.size() < 10) {
                                        commonEndlessAdapter.appendDataEnd(false);
                                    } else {
                                        commonEndlessAdapter.appendDataEnd(true);
                                    }
                                } else {
                                    // An empty first page shows the no-data text; an empty later
                                    // page only passes false to the wrapper.
                                    if (pageIndex == 1) {
                                        if (emptyView != null) {
                                            emptyView.setDisplayedChild(1);
                                            textStatus.setText("暂无数据");

                                        }
                                    } else {
                                        commonEndlessAdapter.appendDataEnd(false);
                                    }

                                }

                            }
                        } else {
                            ToastUser.showToastNetError(DownLineDetailActivity.this);
                        }
                    } else {
                        // Mirrors the client branch over performanceList, pageIndex2 and the
                        // performance wrapper, but leaves the header untouched.
                        DownLineDetailPermanceBean downLineDetailPermanceBean = CommonUtil.strToBean(responseString, DownLineDetailPermanceBean.class);
                        if (downLineDetailPermanceBean != null) {
                            if (downLineDetailPermanceBean.isOk()) {
                                List<DownLineDetailBean.DownLineClientBean> dataList = downLineDetailPermanceBean.getDataList();
                                MyLog.d("test", "业绩列表" + (dataList == null ? 0 : dataList.size()));
                                if (dataList != null && dataList.size() > 0) {
                                    if (pageIndex2 == 1) {//初始化当前页面adapter
                                        performanceList.clear();
                                        performanceList.addAll(dataList);
                                        // Same guard as the client branch: attach only if the
                                        // performance tab is still selected.
                                        if (!isClient) {
                                            actualListView.setAdapter(commonEndlessAdapterPerformance);
                                        }
                                    } else {
                                        performanceList.addAll(dataList);
                                        downLinePermanceAdapter.notifyDataSetChanged();
                                    }
                                    if (dataList.size() < 10) {
                                        commonEndlessAdapterPerformance.appendDataEnd(false);
                                    } else {
                                        commonEndlessAdapterPerformance.appendDataEnd(true);
                                    }

                                } else {
                                    if (pageIndex2 == 1) {
                                        if (emptyView != null) {
                                            emptyView.setDisplayedChild(1);
                                            textStatus.setText("暂无数据");
                                        }
                                    } else {
                                        commonEndlessAdapterPerformance.appendDataEnd(false);
                                    }

                                }

                            }

                        } else {
                            ToastUser.showToastNetError(DownLineDetailActivity.this);
                        }

                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
                // On failure the refresh ends and the empty view shows the tap-to-reload text;
                // tapping it goes through onClick to getData(true).
                if (ptrl_my_downline != null) {
                    ptrl_my_downline.onRefreshComplete();
                }
                if (emptyView != null) {
                    emptyView.setDisplayedChild(1);
                    textStatus.setText("点击屏幕 重新加载");

                }

            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {

            }
        });
    }

    /**
     * 自定义adapter上拉加载更多.
     */
    @Override
    public void endlessLoadNextPage() {
        // Either wrapper calls this; the next page is fetched for whichever tab is selected now.
        getData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_view:
                // Tapping the empty view reloads page 1 of the current tab.
                getData(true);
                break;
            case R.id.tv_canle:
                alertDialog.dismiss();
                break;
            case R.id.tv_comfirm:
                // The dialog is dismissed as soon as the request is sent, without waiting for its
                // result.
                String name = et_name.getText().toString().trim();
                editName(name);
                alertDialog.dismiss();
                break;

            case R.id.iv_edit:
                showAlert();
                break;
            case R.id.iv_sms:
                sendSms(dialnumber);
                break;
            case R.id.iv_cell:
                call(dialnumber);
                break;
            // Switching to a tab reuses its cached rows if it has any and fetches page 1 only when
            // it has none. The header backgrounds mark the selected tab.
            case R.id.rl_client:
                //客户
                isClient = true;
                if (mDownLineClientList.size() > 0) {
                    actualListView.setAdapter(commonEndlessAdapter);
                } else {
                    getData(true);
                }
                mDownLineDetailHeadView.rl_client.setBackgroundResource(R.color.line1);
                mDownLineDetailHeadView.rl_performance.setBackgroundResource(R.color.background);
                MyLog.d("DU", "客户");
                break;
            case R.id.rl_performance:
                //业绩
                MyLog.d("DU", "业绩");
                isClient = false;
                if (performanceList.size() > 0) {
                    actualListView.setAdapter(commonEndlessAdapterPerformance);
                } else {
                    getData(true);
                }
                mDownLineDetailHeadView.rl_client.setBackgroundResource(R.color.background);
                mDownLineDetailHeadView.rl_performance.setBackgroundResource(R.color.line1);
                break;
        }
    }

    /**
     * Sends the new name for brokerId, with a loading dialog from onStart to onFinish. On success
     * the header shows the parameter, which shadows the name field, so that field keeps its old
     * value; it also sets the application-wide isEditName flag.
     */
    private void editName(final String name) {
        final RequestParams reportParams = new RequestParams();
        reportParams.put("brokerId", brokerId);
        reportParams.put("nameComment", name);
        RequestClient.request(this, "http://app.example:210/partner-mobile-app/personalCenter/subBrokerComment.do",
                reportParams, new ITextResponseCallback() {

                    @Override
                    public void onStart() {
                        dialog = DialogManager.showLoadingDialog(DownLineDetailActivity.this, null, "正在修改", false);
                        MyLog.d("test", "修改姓名http://app.example:210/partner-mobile-app/personalCenter/subBrokerComment.do?" + String.valueOf(reportParams));
                    }

                    @Override
                    public void onFinish() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }

                    @Override
                    public void onSuccess(final String responseString) {
                        if (CheckUtil.isResStrError(DownLineDetailActivity.this, responseString)) {
                            CheckUtil.showToastShortError(DownLineDetailActivity.this, null);
                        } else {
                            BaseResponse baseBean = CommonUtil.strToBean(responseString, BaseResponse.class);
                            if (baseBean != null) {
                                if (baseBean.isOk()) {
                                    ToastUser.showToastShort(DownLineDetailActivity.this, "修改成功");
                                    MyApplication.isEditName = true;
                                    mDownLineDetailHeadView.tv_name.setText(name);
                                } else {
                                    // A not-ok response shows the server's detail text as a toast.
                                    ToastUser.showToastShort(DownLineDetailActivity.this, baseBean.getDetail());
                                }
                            } else {
                                ToastUser.showToastNetError(DownLineDetailActivity.this);
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
                        ToastUser.showToastNetError(DownLineDetailActivity.this);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {

                    }
                });
    }

    /**
     * Builds a new centred, full-width dialog from edit_downline_name on every call and keeps the
     * soft keyboard hidden when it opens. Its cancel and confirm views route back through this
     * activity's onClick.
     */
    private void showAlert() {
        View contentView = getLayoutInflater().inflate(R.layout.edit_downline_name, null);
        alertDialog = new Dialog(this, R.style.no_title);
        alertDialog.setContentView(contentView);
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);

        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        TextView tv_canle = (TextView) contentView.findViewById(R.id.tv_canle);
        TextView tv_comfirm = (TextView) contentView.findViewById(R.id.tv_comfirm);
        et_name = (EditText) contentView.findViewById(R.id.et_name);
        tv_canle.setOnClickListener(this);
        tv_comfirm.setOnClickListener(this);
        alertDialog.show();
    }


    /**
     * 拨打电话
     *
     * @param dialnumber
     */
    private void call(String dialnumber) {
        if (CheckUtil.isEmpty(dialnumber)) {
            ToastUser.showToastShort(this, "没有电话号码");
        } else if (CheckUtil.getSimState(this)) {
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + dialnumber));
            startActivity(intent);
        }
    }

    /**
     * 发短信
     */
    private void sendSms(String dialnumber) {
        if (CheckUtil.isEmpty(dialnumber)) {
            ToastUser.showToastShort(this, "没有电话号码");
        } else {
            // Opens a messaging app addressed to the number, with an empty message body.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + dialnumber));
            intent.putExtra("sms_body", "");
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the adapter the list holds, which is the endless wrapper. The
        // instanceof check skips positions that do not hold a client bean, and a null item fails
        // it too.
        Object object = parent.getAdapter().getItem(position);
        if (object != null && object instanceof DownLineDetailBean.DownLineClientBean) {
            DownLineDetailBean.DownLineClientBean downLineClientBean = (DownLineDetailBean.DownLineClientBean) object;
            Intent intent = new Intent();
            intent.setClass(this, GuestDetailActivity.class);//到客户详情界面
            // The client type is passed under the key clientSourceWay.
            intent.putExtra("clientInfoId", downLineClientBean.getClientInfoId());
            intent.putExtra("clientName", downLineClientBean.getClientName());
            intent.putExtra("clientSourceWay", downLineClientBean.getClientType());
            this.startActivity(intent);
        }
    }
}
