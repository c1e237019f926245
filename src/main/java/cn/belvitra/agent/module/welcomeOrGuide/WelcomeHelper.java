/*
 * Runs a mandatory-update flow on the Umeng update agent and refreshes two server-side city lists
 * into `AppPreference`. `forceUpdate` starts an update check behind a loading dialog. An available
 * update leads to a prompt whose only choices are download or quit, and a failed check offers
 * retry or quit. A failed download and a retry both call `forceUpdate` again, so the flow repeats
 * until a download succeeds or the user exits. Each city-list method sends the version saved by
 * its previous success. On status 1 with non-empty data, it stores the returned list and then the
 * new version.
 */
package cn.belvitra.agent.module.welcomeOrGuide;

import android.app.ProgressDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.AppPreference;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestClient;

import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.text.DecimalFormat;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeHelper {
    // 数据
    private FragmentActivity fragmentActivity = null;
    /**
     * Raw `target_size` string from the last update response, parsed as bytes below.
     */
    private String size = "0d";
    /**
     * Update size in megabytes rounded to two decimals, or 0.0 when `size` is not numeric.
     */
    private double sizeDouble = 0d;

    // 构造方法
    public WelcomeHelper(FragmentActivity fragmentActivity) {
        // The activity is both the request context and the host of every dialog shown here.
        this.fragmentActivity = fragmentActivity;
    }

    public void forceUpdate() {
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateCheckConfig(false);
        // Auto popup is off so the agent's own dialog is suppressed and the custom prompt below is
        // used. Wi-Fi-only is off so the check runs on any network.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(fragmentActivity);

        // The listener dismisses this loading dialog as soon as any status arrives.
        final DialogFragment dialogFragment = DialogManager.showLoadingDialog(fragmentActivity, "获取更新信息中...",
                false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, final UpdateResponse updateInfo) {

                // Guards against a null dialog or one already hidden before dismissing.
                if (dialogFragment != null && !dialogFragment.isHidden()) {
                    dialogFragment.dismiss();
                }
                // Statuses other than 0 and 3 only dismiss the loading dialog and show nothing
                // else.
                switch (updateStatus) {
                    case 0: // 有可用更新
                        size = updateInfo.target_size;
                        try {
                            // For example, "5242880" gives 5242880 / 1024 / 1024 = 5.0, formatted
                            // "5.00", parsed back to 5.0. "12345678" gives about 11.7737,
                            // formatted "11.77".
                            sizeDouble = Double.parseDouble(size) / 1024 / 1024;
                            DecimalFormat df = new DecimalFormat("#####0.00");// 格式化小数，不足的补0
                            String formatString = df.format(sizeDouble);// 返回的是String类型的
                            sizeDouble = Double.parseDouble(formatString);
                        } catch (NumberFormatException e) {
                            sizeDouble = 0.00d;
                        }
                        // The positive button downloads, the negative one exits, and no button
                        // simply closes the prompt.
                        DialogManager.showSimpleDialog(fragmentActivity, "提示", "抱歉，由于应用重大改版，您必须升级才能正常使用应用", "继续更新",
                                "退出应用", new ISimpleDialogListener() {
                                    @Override
                                    public void onPositiveButtonClicked(int requestCode) {
                                        UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
                                            // The progress dialog is created when this listener is
                                            // built, at the tap on continue, before
                                            // `startDownload` begins.
                                            ProgressDialog dialog = DialogManager.showProgressDialog(fragmentActivity,
                                                    "正在下载中,请稍侯...");

                                            @Override
                                            public void OnDownloadStart() {
                                            }

                                            @Override
                                            public void OnDownloadUpdate(int progress) {
                                                dialog.setProgress(progress);
                                            }

                                            @Override
                                            public void OnDownloadEnd(int result, String file) {
                                                // Forces 100; a failed download closes the dialog and asks again.
                                                dialog.setProgress(100);
                                                if (result != UpdateStatus.DOWNLOAD_COMPLETE_SUCCESS) {
                                                    dialog.dismiss();
                                                    // `forceUpdate` reruns the whole check, so each
                                                    // failed download brings a fresh loading dialog and
                                                    // prompt.
                                                    forceUpdate();
                                                }
                                            }

                                        });
                                        // Uses the `updateInfo` captured from this check's result.
                                        UmengUpdateAgent.startDownload(fragmentActivity, updateInfo);
                                    }

                                    @Override
                                    public void onNeutralButtonClicked(int requestCode) {
                                    }

                                    @Override
                                    public void onNegativeButtonClicked(int requestCode) {
                                        // Quitting is the only way out of the prompt other than
                                        // updating.
                                        AppManager.getInstance().AppExit(fragmentActivity);
                                    }
                                }, false);
                        break;
                    case 3: // 获取更新信息失败
                        DialogManager.showSimpleDialog(fragmentActivity, "提示", "获取更新失败，请重试", "重试", "退出应用",
                                new ISimpleDialogListener() {
                                    @Override
                                    public void onPositiveButtonClicked(int requestCode) {
                                        // Retry repeats the full configuration and check from the
                                        // start.
                                        forceUpdate();
                                    }

                                    @Override
                                    public void onNeutralButtonClicked(int requestCode) {
                                    }

                                    @Override
                                    public void onNegativeButtonClicked(int requestCode) {
                                        AppManager.getInstance().AppExit(fragmentActivity);
                                    }
                                }, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 获取城市列表
    public void httpForCityList() {
        RequestParams params = new RequestParams();
        String dateVersion = AppPreference.getCityListDateVersion(fragmentActivity);
        params.put("version", dateVersion);
        RequestClient.request(fragmentActivity,
                "http://api.example:210/partner-mobile-app/city/findCooperateCityDetails.do", params,
                new ITextResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                try {
                    MyLog.d("==responseString===>" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    // A missing or non-integer `status` throws into the catch, leaving stored data
                    // unchanged.
                    int status = jsonObject.getInt("status");
                    switch (status) {
                        case 1:
                            String dataStr = jsonObject.getString("data");
                            // Empty `data` leaves the previously stored list and version as they
                            // are.
                            if (!CheckUtil.isEmpty(dataStr)) {
                                JSONObject dataObject = new JSONObject(dataStr);
                                String contentStr = dataObject.getString("json");
                                // The list is saved before the version. If `version` is missing,
                                // the new list is kept with the old version.
                                AppPreference.saveCityList(fragmentActivity, contentStr);
                                String dateVersion = dataObject.getString("version");
                                AppPreference.saveCityListDateVersion(fragmentActivity, dateVersion);
                            }
                            break;
                        case 0:
                            // The detail text is read and discarded, so status 0 changes nothing
                            // stored. A missing detail just lands in the catch.
                            jsonObject.getString("detail");
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
            }

            // Failure leaves the cached list and version untouched.
            @Override
            public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
            }

        });
    }

    /**
     * Works the same way as `httpForCityList`, but for the full city list, with its own preference
     * keys for the list and its version.
     */
    public void httpForAllCityList() {
        RequestParams params = new RequestParams();
        String dateVersion = AppPreference.getAllCityListDateVersion(fragmentActivity);
        params.put("version", dateVersion);
        RequestClient.request(fragmentActivity, "http://api.example:210/partner-mobile-app/city/findAllCity.do",
                params, new ITextResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int status = jsonObject.getInt("status");
                    switch (status) {
                        case 1:
                            String dataStr = jsonObject.getString("data");
                            if (!CheckUtil.isEmpty(dataStr)) {
                                JSONObject dataObject = new JSONObject(dataStr);
                                String contentStr = dataObject.getString("json");
                                // This overwrites the list that `WelcomeActivity` seeds from
                                // bundled data on a version change.
                                AppPreference.saveAllCityList(fragmentActivity, contentStr);
                                String dateVersion = dataObject.getString("version");
                                AppPreference.saveAllCityListDateVersion(fragmentActivity, dateVersion);
                            }
                            break;
                        case 0:
                            jsonObject.getString("detail");
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
            }

        });
    }
}
