/*
 * Shares content through ShareCommon, and when a reward type is given it first asks the server
 * whether a reward share is allowed. isReward stores the share arguments in fields because the
 * asynchronous callback and the dialog listener read them later. A reward type of "0" shares
 * immediately; otherwise isBeforeShare sends the activity id, the device MAC and the version code.
 * The reply's data value then decides the outcome: "1" records the given reward type on the
 * application object and shares, "3" records "0" and shares, and any other value leads to a toast
 * or a dialog, described below.
 */
package cn.belvitra.agent.module.redbag;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.housesource.newhouse.list.SearchNewHouseActivity;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.share.ShareCommon;

import com.loopj.android.http.RequestParams;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享的帮助类
 */
public class ShareHelper {
    /**
     * At runtime this must be a FragmentActivity, because the loading dialog and the prompt dialog
     * both cast it to one.
     */
    private Activity mContext;

    public ShareHelper(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * isReward fills these fields, and the request callback and dialog listener read them later. A
     * second isReward call made before the reply arrives overwrites them.
     */
    private String title, content, imageUrl, shareUrl, rewardType;

    private DialogFragment dialog;
    /**
     * The value 1 marks a call from the home screen and makes showDialog cast the context to
     * MainActivity.
     */
    private int type;

    /**
     * 是否受邀分享
     *
     * @param title      分享标题
     * @param content    分享内容
     * @param imageUrl   图片地址
     * @param shareUrl   分享后的地址
     * @param rewardType 奖励类型，为 0 时直接分享
     * @param type       为 1 时来自首页
     */
    public void isReward(String title, String content, String imageUrl, String shareUrl, String rewardType, int type) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
        this.rewardType = rewardType;
        this.type = type;

        // rewardType must not be null. "0" skips the server check. Every share call in this class
        // passes 5 and "" as its last two arguments.
        if (rewardType.equals("0")) {
            ShareCommon.share(mContext, title, content, imageUrl, shareUrl, 5, "");
        } else {
            isBeforeShare();
        }
    }

    /**
     * 判断是否可用
     */
    private void isBeforeShare() {
        RequestParams params = new RequestParams();
        params.put("activityId", MyApplication.getInstance().activityId);
        params.put("mac", CommonUtil.getMacAddress(mContext));
        params.put("versionCode", CommonUtil.getVersionCode(mContext));

        String url = "http://api.example:210/partner-mobile-app/app6/activity/beforeShare.do";
        RequestClient.request(mContext, url, params,
                new ITextResponseCallback() {
                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {

                    }

                    @Override
                    public void onFailure(int statusCode, Throwable throwable, Header[] headers,
                                          String responseString) {
                        ToastUser.showToastNetError(mContext);
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        //判断是否登录
                        if (CheckUtil.isResStrError(mContext, responseString)) {
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(responseString);

                            String date = jsonObject.getString("data");
                            // data is compared as text. "1" means eligible; "3" means not
                            // eligible, so the content is shared as a plain share; any other value
                            // counts as a refusal that carries a detail message.
                            if (date != null && date.equals("1")) {
                                //已获得了更新RewardType
                                MyApplication.getInstance().rewardType = rewardType;
                                ShareCommon.share(mContext, title, content, imageUrl, shareUrl, 5, "");

                            } else if (date != null && date.equals("3")) {
                                //不符合条件按普通分享
                                MyApplication.getInstance().rewardType = "0";
                                ShareCommon.share(mContext, title, content, imageUrl, shareUrl, 5, "");
                            } else {
                                String detail = jsonObject.getString("detail");
                                // If the detail contains the network-error phrase, the user only
                                // gets a retry toast; no list is refreshed and no dialog appears.
                                if (detail.indexOf("网络出现异常") >= 0) {
                                    ToastUser.showToastShort(mContext, "网络出现异常，请稍候重试");
                                } else {
                                    //刷新列表数据
                                    AppManager appManager = AppManager.getInstance();
                                    if (appManager != null) {
                                        MainActivity mainActivity = (MainActivity) appManager.getActivityByClass(MainActivity.class);
                                        if (mainActivity != null) {
                                            mainActivity.refreshNewHouseDate(null);
                                        }

                                        SearchNewHouseActivity houseActivity = (SearchNewHouseActivity) appManager.getActivityByClass(SearchNewHouseActivity.class);
                                        if (houseActivity != null) {
                                            houseActivity.refreshNewHouseDate(null);
                                        }
                                    }

                                    // For any other refusal the prompt shows the server's detail
                                    // text and offers to continue as a plain share.
                                    showDialog(detail);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        // The loading dialog cannot be canceled and is kept in a field so onFinish
                        // can close it.
                        dialog = DialogManager.showLoadingDialog((FragmentActivity) mContext,
                                "正在处理...", false);
                    }

                    @Override
                    public void onFinish() {
                        // Closes the loading dialog whether the request succeeded or failed.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 提示对话框，确认后按普通分享
     */
    private void showDialog(String detail) {
        FragmentActivity fragmentActivity;
        // Both branches yield the same context object; type only changes the cast. If type is 1
        // and the context is not a MainActivity, the cast throws ClassCastException.
        if (type == 1) {
            fragmentActivity = (MainActivity) mContext;
        } else {
            fragmentActivity = (FragmentActivity) mContext;
        }

        DialogManager.showSimpleDialog(fragmentActivity,
                "提示", detail,
                "继续分享", "取消", new ISimpleDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        //按普通分享
                        MyApplication.getInstance().rewardType = "0";
                        ShareCommon.share(mContext, title, content, imageUrl, shareUrl, 5, "");
                    }

                    @Override
                    public void onNegativeButtonClicked(int requestCode) {

                    }

                    @Override
                    public void onNeutralButtonClicked(int requestCode) {

                    }
                }, false
        );
    }
}
