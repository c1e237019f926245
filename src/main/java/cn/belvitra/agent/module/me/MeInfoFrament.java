/*
 * Builds the personal-center screen: it inflates a layout, routes every row tap through one click
 * handler, and fills the screen from four server requests. onActivityCreated binds the views and
 * then fetches the index data. onResume fetches the index data again only when the static refresh
 * flag or the sign flag is set, and it fetches the message count and broker info on every resume.
 * The broker-info callback merges fields into the saved user and then calls getUserInfo, which
 * toggles rows by broker type and requests the bind-store status. Fields such as authStatus and
 * rouletteUrl are written by the index callback and read later by the click handler, so taps act
 * on the last index response received.
 */
package cn.belvitra.agent.module.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragment;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.calculation.MortgageCalculatorActivity;
import cn.belvitra.agent.module.calculation.TaxCounterActivity;
import cn.belvitra.agent.module.coupon.CollectListActivity;
import cn.belvitra.agent.module.index.mydownline.MyDownLineActivity;
import cn.belvitra.agent.module.index.rank.RankActivity;
import cn.belvitra.agent.module.loginAndRegister.bean.User;
import cn.belvitra.agent.module.me.bean.MeInfoDataObj;
import cn.belvitra.agent.module.me.calendarsign.SignTimeActivity;
import cn.belvitra.agent.module.me.coupon.MyCouponActivity;
import cn.belvitra.agent.module.me.realname.RealNameOneActivity;
import cn.belvitra.agent.module.me.store.bindingStoreActivity;
import cn.belvitra.agent.module.message.MessageListActivity;
import cn.belvitra.agent.module.message.MyWebViewActivity;
import cn.belvitra.agent.module.redbag.MyRedActivity;
import cn.belvitra.agent.module.schedule.ScheduleMainActivity;
import cn.belvitra.agent.module.setting.SettingActivity;
import cn.belvitra.agent.module.wallet.WalletMainActivity;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 我的信息页面
 *
 */

public class MeInfoFrament extends BaseFragment implements View.OnClickListener {
	/**
	 * Request code for the store-binding screen; a RESULT_OK return with this code makes
	 * onActivityResult re-request the bind-store status.
	 */
	private static final int BINDING = 300;
	/**
	 * Request code for the user-info screen opened from the head image; a RESULT_OK return with
	 * this code reloads the head image.
	 */
	private static final int REFRESHHEAD = 200;
	protected static final String TAG = "MeInfoActivity";
    /**
     * Static so other screens can set it; ModifyNameActivity sets it after a successful rename.
     * onResume reads it, reloads the index data once and clears it.
     */
    public static boolean MeInfoActivityOnRefresh = false;
    /**
     * Set when the sign button is tapped, so the onResume that follows the return from the sign
     * screen reloads the index data; it is then cleared.
     */
    private Boolean isSignBtn = false;
    private TextView xx_veiw,tv_subnum;
    /**
     * Empty until the index response fills it; while it is empty, tapping the turntable row does
     * nothing.
     */
    public String rouletteUrl = "";
    private ImageView iv_personal_center;
    /**
     * Start empty and are replaced by each index response. authStatus picks the badge image and
     * decides whether the badge opens the real-name flow; authStatus and authReason are both
     * passed to the screen opened from the head image.
     */
    private String authStatus = "",authReason = "",realName = "";
    private View mContentView;
    private RelativeLayout xx_downline;
    private View xx_downline_line;
    private ImageView headView;
    private TextView nameTextView;
    private TextView agentNameTextView;

    /**
     * Callback for the index request. It parses the body into MeInfoObj, copies fields into this
     * fragment's state and updates the views; failure, start, finish and progress do nothing, so
     * the screen keeps earlier values when a request fails.
     */
    ITextResponseCallback iTextResponseCallback = new ITextResponseCallback() {
        @Override
        public void onSuccess(String responseString) {
            MeInfoObj meInfoObj = CommonUtil.strToBean(responseString, MeInfoObj.class);
            if (meInfoObj != null) {
                MeInfoDataObj dataObj = meInfoObj.getData();
                if (dataObj != null) {
                    rouletteUrl=dataObj.getRouletteUrl();
                    authStatus=dataObj.getAuthStatus();
                    authReason=dataObj.getAuthReason();
                    realName=dataObj.getRealName();
                    tv_subnum.setText(dataObj.getMySubNum());
                    // Status "0" to "3" each select one badge drawable; any other value leaves the
                    // current image unchanged.
                    if(authStatus.equals("0")) {
					iv_personal_center.setImageResource(R.drawable.personal_center2);
				}else if(authStatus.equals("1")) {
					iv_personal_center.setImageResource(R.drawable.personal_center1);
				}else if(authStatus.equals("2")) {
					iv_personal_center.setImageResource(R.drawable.personal_center2_1);
				}else if(authStatus.equals("3")) {
					iv_personal_center.setImageResource(R.drawable.personal_center1_1);
				}

                    // A non-empty real name from the server is shown and written back into the
                    // saved user so later reads of the name see it; otherwise the name already
                    // saved locally is shown.
                    if(!CheckUtil.isEmpty(realName)) {
						nameTextView.setText(realName);
						User.UserInfo user = UserBiz.getUser(getActivity());
						user.setName(realName);
						UserBiz.saveUser(getActivity(), user);
					}else {
						nameTextView.setText(UserBiz.getUser(getActivity()).getName());
					}

                }
            }
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {

        }

        @Override
        public void onProgress(int bytesWritten, int totalSize) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept in mContentView, because initView finds every child
        // view through it.
        mContentView = inflater.inflate(R.layout.activity_meinfo, null);
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: the index callback started by initData writes into views that
        // initView binds.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are cleared after one reload, so a later resume without a new trigger skips
        // the index request.
        if (MeInfoActivityOnRefresh || isSignBtn) {
            initData();
            MeInfoActivityOnRefresh = false;
            isSignBtn = false;
        }
        // These two requests run on every resume regardless of the flags, so the unread badge and
        // the broker-type row visibility are refreshed each time the screen returns.
        getMsgList();
        getBrokerInfo();// 获取用户信息
    }
    private void initData() {
        // No parameters are added here; the request goes out with empty params.
        RequestParams rp = new RequestParams();
        RequestClient.request(getActivity(), "http://app.example:210/partner-mobile-app/personalCenter/index.do", rp, iTextResponseCallback);
    }

    @Override
    public void setRightOnclick() {
        Intent mi = new Intent(getActivity(), SettingActivity.class);
        startActivity(mi);
    }

    private void initView() {

        nameTextView = (TextView) mContentView.findViewById(R.id.tv_name);

        xx_veiw = (TextView) mContentView.findViewById(R.id.xx_veiw);
        tv_subnum=(TextView) mContentView.findViewById(R.id.tv_subnum);
        agentNameTextView = (TextView) mContentView.findViewById(R.id.tv_agent_name);
        headView = (ImageView) mContentView.findViewById(R.id.iv_head);
        xx_downline_line = mContentView.findViewById(R.id.xx_downline_line);
        xx_downline = (RelativeLayout) mContentView.findViewById(R.id.xx_downline);
        // This row and every view registered below share onClick, which dispatches on the view id.
        xx_downline.setOnClickListener(this);
        iv_personal_center=(ImageView) mContentView.findViewById(R.id.iv_personal_center);
        mContentView.findViewById(R.id.yj_rtl).setOnClickListener(this);
        agentNameTextView.setOnClickListener(this);
        mContentView.findViewById(R.id.jf_rtl).setOnClickListener(this);
        mContentView.findViewById(R.id.qb_rtl).setOnClickListener(this);
        mContentView.findViewById(R.id.hb_rtl).setOnClickListener(this);
        mContentView.findViewById(R.id.xx_collection).setOnClickListener(this);
        mContentView.findViewById(R.id.phb_rtl).setOnClickListener(this);
        mContentView.findViewById(R.id.yhq_rtl).setOnClickListener(this);
        mContentView.findViewById(R.id.xx_mortgage).setOnClickListener(this);
        mContentView.findViewById(R.id.xx_tax).setOnClickListener(this);
        headView.setOnClickListener(this);
        iv_personal_center.setOnClickListener(this);
        mContentView.findViewById(R.id.rl_customer_service).setOnClickListener(this);
        mContentView.findViewById(R.id.xx_setting).setOnClickListener(this);
        mContentView.findViewById(R.id.xx_schedule).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_sign_btn).setOnClickListener(this);
        mContentView.findViewById(R.id.xx_mess).setOnClickListener(this);
        mContentView.findViewById(R.id.rl_lucky_turntable).setOnClickListener(this);
        // The head image is loaded from the saved user's pic key right away, before any request
        // returns.
        setHead();



    }
    /**
     * Called only after broker info has been saved. Broker type "C" shows the downline row and its
     * divider and hides the badge; any other type shows the badge and hides the downline; type "E"
     * then hides the badge again, so "E" ends with neither shown. The "E" check must come after
     * the if/else, or that branch would show the badge again.
     */
    private void getUserInfo() {
        // Requested first, so the agent-name label refreshes even when the broker type matches
        // neither branch.
        getBindStore();//获取绑定门店状态

        if ("C".equals(UserBiz.getUser(getActivity()).getBrokerType())) {
            xx_downline.setVisibility(View.VISIBLE);
            xx_downline_line.setVisibility(View.VISIBLE);
            iv_personal_center.setVisibility(View.GONE);
        } else {
            iv_personal_center.setVisibility(View.VISIBLE);
            xx_downline.setVisibility(View.GONE);
            xx_downline_line.setVisibility(View.GONE);
        }
        if ("E".equals(UserBiz.getUser(getActivity()).getBrokerType())) {
            iv_personal_center.setVisibility(View.GONE);
        }
    }

    private void getBindStore() {
        RequestParams rp = new RequestParams();
        // Status 1 puts the data object's "status" text on the agent-name label, status 0 shows
        // the "detail" text as a toast, and other codes are ignored. Errors caught in the try
        // block below are dropped, so the label keeps its previous text.
        RequestClient.request(getActivity(), "http://app.example:210/partner-mobile-app/bindStore/showBindStoreStatus.do", rp, new ITextResponseCallback() {
            @Override
            public void onStart() {

            }
            @Override
            public void onFinish() {
            }
            @Override
            public void onSuccess(String responseString) {
                if (CheckUtil.isResStrError(getActivity(), responseString)) {
                    return;
                }

                try {
                    JSONObject parseObject = JSON.parseObject(responseString);
                    Integer status = parseObject.getInteger("status");//获取状态码
                    switch (status) {
                        case 1:
                            String data = parseObject.getString("data");
                            JSONObject dataObject = JSON.parseObject(data);
                            agentNameTextView.setText(dataObject.getString("status"));
                            // A blank label is hidden so it takes no space; any text makes it
                            // visible again.
                            if (agentNameTextView.getText().toString().trim().equals("")) {
                                agentNameTextView.setVisibility(View.GONE);
                            } else {
                                agentNameTextView.setVisibility(View.VISIBLE);
                            }
                            // When the text contains the under-review marker, the saved user's
                            // store status becomes "2" and is persisted.
                            if (dataObject.getString("status").contains("审核中")) {
                                User.UserInfo user= UserBiz.getUser(getActivity());
                                user.setStoreStatus("2");
                                UserBiz.saveUser(getActivity(), user);
                            }
                            break;
                        case 0:
                            ToastUser.showToastShort(getActivity(), parseObject.getString("detail"));
                            break;
                        default:
                            break;
                    }


                } catch (Exception e) {


                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {

            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {

            }
        });

    }

    private void getBrokerInfo() {
        RequestParams rp = new RequestParams();
        // Refreshes the broker fields of the saved user. Status 1 merges them and updates row
        // visibility, status 0 shows the "detail" text as a toast, and other codes are ignored.
        RequestClient.request(getActivity(), "http://app.example:210/partner-mobile-app/login/getBrokerInfo.do", rp, new ITextResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String responseString) {
                if (CheckUtil.isResStrError(getActivity(), responseString)) {
                    return;
                }
                try {
                    JSONObject parseObject = JSON.parseObject(responseString);
                    Integer status = parseObject.getInteger("status");//获取状态码
                    switch (status) {
                        case 1:
                            String data = parseObject.getString("data");
                            // Only five fields are copied onto the saved user, so other saved
                            // fields such as the key and name stay unchanged. The save must happen
                            // before getUserInfo, because that method reads the broker type back
                            // from storage.
                            User.UserInfo userInfo = CommonUtil.strToBean(data, User.UserInfo.class);
                            User.UserInfo user = UserBiz.getUser(getActivity());
                            user.setOrgId(userInfo.getOrgId());
                            user.setStoreName(userInfo.getStoreName());
                            user.setBrokerType(userInfo.getBrokerType());
                            user.setPost(userInfo.getPost());
                            user.setOrgName(userInfo.getOrgName());
                            UserBiz.saveUser(getActivity(), user);
                            getUserInfo();
                            break;
                        case 0:
                            ToastUser.showToastShort(getActivity(), parseObject.getString("detail"));
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception still triggers the bind-store request, so the agent label
                    // refreshes even when the broker data cannot be merged.
                    getBindStore();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {

            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {

            }
        });

    }

    private void getMsgList() {
        RequestParams rp = new RequestParams();
        // Only the first element's "read" value drives the badge: read = 3 shows "3", and read = 0
        // hides the badge and clears its text. An empty array or a status other than 1 leaves the
        // badge unchanged, and parse errors are dropped.
        RequestClient.request(getActivity(), "http://app.example:210/partner-mobile-app/login/getMsgList.do", rp, new ITextResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String responseString) {
                if (CheckUtil.isResStrError(getActivity(), responseString)) {
                    return;
                }
                try {
                    JSONObject parseObject = JSON.parseObject(responseString);
                    Integer status = parseObject.getInteger("status");//获取状态码
                    switch (status) {
                        case 1:
                            String data = parseObject.getString("data");
                            JSONArray dataObject = JSON.parseArray(data);
                            if (dataObject.size() > 0) {
                                int read = dataObject.getJSONObject(0).getIntValue("read");
                                if (read > 0) {
                                    xx_veiw.setVisibility(View.VISIBLE);
                                    xx_veiw.setText(String.valueOf(read));
                                } else {
                                    xx_veiw.setVisibility(View.GONE);
                                    xx_veiw.setText("");
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {


                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {

            }
        });
    }

    /**
     * 获取从其他页面返回的结果，修改其中的信息
     *
     * @param data
     */
    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // Both request codes act only on RESULT_OK; a cancelled return changes nothing.
        if (requestcode == REFRESHHEAD && resultcode == getActivity().RESULT_OK) {
            setHead();
        } else if (requestcode == BINDING && resultcode == getActivity().RESULT_OK) {
            getBindStore();
        }
    }


    private void setHead() {
        // The pic key is read from the saved user on each call, so a reload after an edit picks up
        // whatever key is stored at that moment.
        MyApplication.getInstance().getDisplayer().normalLoad(getActivity(),headView, UserBiz.getUser(getActivity()).getPicKey(), 360, R.drawable.personal_1);
    }
    @Override
    public void onClick(View v) {
        // Cases with braces declare their own mIntent; the unbraced cases from the ranking row on
        // share one variable declared in that case.
        switch (v.getId()) {
            case R.id.iv_head:
            {
                // authStatus and authReason come from the last index response; starting with
                // REFRESHHEAD makes an OK result reload the head image.
                Intent mIntent = new Intent(getActivity(), ModifyUserInfoActivity.class);
				mIntent.putExtra("authStatus", authStatus);
				mIntent.putExtra("authReason", authReason);
                startActivityForResult(mIntent, REFRESHHEAD);

                break;
            }
            case R.id.iv_sign_btn:
            {
                // The flag is set before launching, so the resume after returning from the sign
                // screen reloads the index data.
                isSignBtn = true;
                Intent mIntent = new Intent(getActivity(), SignTimeActivity.class);
                startActivity(mIntent);
                break;
            }
            case R.id.tv_agent_name: {
                // The binding screen opens only when the label contains the bind-now marker; its
                // result comes back under BINDING.
                if (agentNameTextView.getText().toString().contains("立即绑定")) {
                    Intent mIntent = new Intent(getActivity(), bindingStoreActivity.class);
                    startActivityForResult(mIntent, BINDING);

                }
                break;
            }
            case R.id.iv_personal_center:{
                // Only status "0" opens the real-name flow; taps in any other state are ignored.
                if(authStatus.equals("0")) {
                    Intent mIntent = new Intent(getActivity(), RealNameOneActivity.class);
                    mIntent.putExtra("authStatus", authStatus);
                    startActivity(mIntent);
                }
                break;
            }
            case R.id.yj_rtl: {
                MobclickAgent.onEvent(getActivity(),"Performance_click");
                Intent mIntent = new Intent(getActivity(), PerformanceActivity.class);
                startActivity(mIntent);
                break;
            }
            case R.id.qb_rtl: {
                MobclickAgent.onEvent(getActivity(),"wallet_click");
                Intent mIntent = new Intent(getActivity(), WalletMainActivity.class);
                startActivity(mIntent);
                break;
            }
            case R.id.jf_rtl: {
                MobclickAgent.onEvent(getActivity(),"Integral_click");
                Intent mIntent = new Intent(getActivity(), IntegralActivity.class);
                startActivity(mIntent);
                break;
            }
            case R.id.rl_lucky_turntable: {
                // Needs an available network and a non-empty roulette URL. The user's key is
                // appended as a query parameter: for a base U and a key K the page loads U?key=K.
                if (CheckUtil.isNetworkAvailable(getActivity(), true) && !CheckUtil.isEmpty(rouletteUrl)) {
                    Intent mIntent = new Intent(getActivity(), MyWebViewActivity.class);
                    mIntent.putExtra("turntable", "lucky");
                    String url = rouletteUrl + "?key=" + UserBiz.getUser(getActivity()).getKey();
                    mIntent.putExtra("detailUrl", url);
                    startActivity(mIntent);
                }
                break;
            }
            case R.id.hb_rtl: {
                Intent mIntent = new Intent(getActivity(), MyRedActivity.class);
                startActivity(mIntent);
                break;
            }
            case R.id.yhq_rtl: {
                Intent mIntent = new Intent(getActivity(), MyCouponActivity.class);
                startActivity(mIntent);
                break;
            }
            case R.id.xx_downline: {
                Intent mIntent = new Intent(getActivity(), MyDownLineActivity.class);
                startActivity(mIntent);
                break;
            }
            case R.id.xx_collection: {
                Intent mIntent = new Intent(getActivity(), CollectListActivity.class);
                startActivity(mIntent);
                break;
            }
            case R.id.xx_mess: {
                Intent mIntent = new Intent(getActivity(), MessageListActivity.class);
                startActivity(mIntent);
                break;
            }
            case R.id.xx_schedule: {
                Intent mIntent = new Intent(getActivity(), ScheduleMainActivity.class);
                startActivity(mIntent);
                break;
            }
            case R.id.phb_rtl:
                MobclickAgent.onEvent(getActivity(),"Rankinglist_click");
                // Declared in this case without braces, so the following cases reuse this variable
                // instead of declaring their own.
                Intent mIntent = new Intent(getActivity(), RankActivity.class);
                startActivity(mIntent);
                break;
            case R.id.xx_mortgage:
                mIntent = new Intent(getActivity(), MortgageCalculatorActivity.class);
                startActivity(mIntent);
                break;
            case R.id.xx_tax:
                mIntent = new Intent(getActivity(), TaxCounterActivity.class);
                startActivity(mIntent);
                break;
            case R.id.xx_setting:
                mIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(mIntent);
                break;
            case R.id.rl_customer_service:// 跳转到客服电话
                // The call starts only when the SIM check passes; ACTION_CALL dials at once rather
                // than opening the dialer.
                if (CommonUtil.getSIMSTATE(getActivity())) {// 判断是否有sim卡
                    Intent mIntent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                    startActivity(mIntent1);
                }
                break;
            default:
                break;
        }
    }
    /**
     * 接口返回的MeInfoObj
     *
     */
    public static class MeInfoObj extends BaseResponse {
        private static final long serialVersionUID = 7521311857444453498L;
        /**
         * Cached result of parsing the inherited data string; it stays null until getData
         * succeeds.
         */
        private MeInfoDataObj meInfoDataObj;

        /**
         * Parses the inherited data string on the first call and caches the object, so later calls
         * return the same instance. Empty data returns null and is parsed again on the next call.
         */
        public MeInfoDataObj getData() {
            if (meInfoDataObj == null && !CheckUtil.isEmpty(data)) {
                meInfoDataObj = CommonUtil.strToBean(data, MeInfoDataObj.class);
            }
            return meInfoDataObj;
        }
    }
}
