/*
 * Sends app requests through one shared loopj AsyncHttpClient, using POST when the caller passes
 * RequestParams and GET when it passes null. request adds the user key and version fields to the
 * params. post and get then sign them with makeEncrypt and pass each loopj callback on to the
 * caller's IBaseResponseCallback. Every successful body first goes through processRelogin, which
 * may log the user out and open LoginActivity, or start a forced update through checkUpdate,
 * before the caller sees the body. checkUpdate calls itself again from its retry and
 * failed-download paths, so the update dialogs come back until a download completes or the user
 * exits.
 */
package cn.belvitra.agent.implement.request.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.implement.encrypt.Encrypt;
import cn.belvitra.agent.implement.request.IRequestor;
import cn.belvitra.agent.implement.request.callback.IBaseResponseCallback;
import cn.belvitra.agent.module.loginAndRegister.LoginActivity;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.RequestParamsAccess;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用loopj的网络请求,封装
 */
public class LoopjHttpRequestor implements IRequestor{

    /**
     * Static, so every instance and every request share this one client; setTimeout is applied to
     * it again before each call, and a request uses whatever timeout was set last.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    @Override
    public void request(final Context mContext, String url,
                        Serializable params, final IBaseResponseCallback responseCallback) {
        // The user key decides whether the extra fields are added; with an empty key the params go
        // out with only what the caller put in, plus the digest.
        String key = UserBiz.getUser(mContext).getKey();
        // A RequestParams argument always takes the POST path and is changed in place, so a caller
        // that reuses the object will find key, os, appVersion, versionCode and digest already
        // set; appVersion and versionCode both carry the version code.
        if(params != null && params instanceof RequestParams){
            if(!CheckUtil.isEmpty(key)){
                ((RequestParams)params).put("key", key);
                ((RequestParams)params).put("os", "android");
                ((RequestParams)params).put("appVersion", CommonUtil.getVersionCode(mContext) + "");
                ((RequestParams)params).put("versionCode", CommonUtil.getVersionCode(mContext) + "");
            }
            post(mContext, url, (RequestParams)params, responseCallback);
        }else if(params == null || params instanceof RequestParams){
            // Only a null params reaches this branch, because any RequestParams was taken by the
            // first branch, so the inner puts are skipped and get receives null. A Serializable of
            // any other type matches neither branch: nothing is sent and no callback fires.
            if(!CheckUtil.isEmpty(key)){
                if(params!=null){
                    ((RequestParams)params).put("key", key);
                    ((RequestParams)params).put("os", "android");
                    ((RequestParams)params).put("appVersion", CommonUtil.getVersionCode(mContext) + "");
                    ((RequestParams)params).put("versionCode", CommonUtil.getVersionCode(mContext) + "");
                }
            }
            get(mContext, url, (RequestParams)params, responseCallback);
        }
    }

    private void post(final Context mContext, final String url,
                      final RequestParams params, final IBaseResponseCallback responseCallback) {
        // 添加digest参数
        makeEncrypt(params);

        client.setTimeout(MyApplication.TIMEOUT);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // The caller's onStart runs before the logging, so an exception while logging
                // cannot keep the caller from being told; the empty catch swallows any such
                // exception.
                responseCallback.onStart();
                try {
                    MyLog.d(mContext.getClass().getSimpleName() + "====>OnStart--url",
                            url);
                    MyLog.d(mContext.getClass().getSimpleName()
                            + "====>OnStart--params", params.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // processRelogin runs before the caller's onSuccess, so on a -99 status the logout
                // and the LoginActivity launch have already happened when the caller handles the
                // body; the body is still passed on either way.
                processRelogin(mContext, responseBody);
                responseCallback.onSuccess(responseBody);
                try {
                    MyLog.d(mContext.getClass().getSimpleName()
                            + "====>onFailure", new String(responseBody, "UTF-8"));
                } catch (Exception e) {
                }
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                responseCallback.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The failure is passed on unchanged first; decoding a null responseBody for the
                // log then throws, and the empty catch absorbs it.
                responseCallback.onFailure(statusCode, error, headers, responseBody);
                try {
                    MyLog.d(mContext.getClass().getSimpleName()
                            + "====>onFailure", new String(responseBody, "UTF-8"));
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {
                responseCallback.onFinish();
            }
        });
    }

    private void get(final Context mContext, final String url,
                     RequestParams params, final IBaseResponseCallback responseCallback) {
        // 添加digest参数
        if (params != null) {
            // makeEncrypt reads and edits the params, so it only runs when there are params; a GET
            // without params carries no digest.
            makeEncrypt(params);
        }

        client.setTimeout(MyApplication.TIMEOUT);
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                responseCallback.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                processRelogin(mContext, responseBody);
                responseCallback.onSuccess(responseBody);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                responseCallback.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                responseCallback.onFailure(statusCode, error, headers, responseBody);
            }

            @Override
            public void onFinish() {
                responseCallback.onFinish();
            }
        });
    }

    /**
     * 去掉空参数后对请求参数签名
     *
     * @param params
     */
    private void makeEncrypt(RequestParams params) {
        // An old digest is dropped first, so it is not signed over and not left stale when the
        // same params are signed again.
        if (params.has("digest")) {
            params.remove("digest");
        }
        Set<Map.Entry<String, String>> entries = RequestParamsAccess.stringEntrySet(params);
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Each flag is true when its string is non-empty, so the test below removes every
            // entry whose key or value is empty. Example: {key=abc, remark=""} leaves only key=abc
            // to be signed and sent.
            boolean isKeyNull = CheckUtil.isEmpty(key) ? false : true;
            boolean isValueNull = CheckUtil.isEmpty(value) ? false : true;
            if (!isKeyNull || !isValueNull) {
                params.remove(key);
            }
        }
        // Keys and values of the remaining string entries go into one set, so the signature input
        // has no order and a value equal to a key or to another value counts once.
        HashSet<String> set = new HashSet<String>();
        Set<Map.Entry<String, String>> entries2 = RequestParamsAccess.stringEntrySet(params);
        for (Map.Entry<String, String> entry : entries2) {
            set.add(entry.getKey());
            set.add(entry.getValue());
        }
        // The signature is put back into the same params as digest, so it travels with the fields
        // it was computed from.
        Encrypt encrypt = new Encrypt(set);
        String signatrue = encrypt.getSignature();
        params.put("digest", signatrue);
    }

    /**
     * 判断是否需要重新登陆
     *
     * @param mContext
     * @param responseBody
     */
    private void processRelogin(final Context mContext,
                                byte[] responseBody) {
        // Declared outside the try so the final log line prints whatever was decoded, or an empty
        // string if decoding failed.
        String responseString = "";
        try {
            responseString = new String(responseBody, "UTF-8");
            // A body that is not a JSON object, or has no integer status, throws JSONException; it
            // is only printed, so such a response gets no relogin or update handling and still
            // reaches the caller.
            JSONObject jsonObject = new JSONObject(responseString);
            int status = jsonObject.getInt("status");
            // Any status other than -99 and -100 is left to the caller.
            switch (status) {
                case -99:// 需要重新登陆
                    // 强制注销，销毁各个页面
                    UserBiz.logout(mContext.getApplicationContext());

                    // All tracked activities are finished before the login screen starts, so back
                    // navigation cannot return to pages of the logged-out session.
                    AppManager.getInstance().finishAllActivity();

                    Intent mIntent = new Intent(mContext.getApplicationContext(),
                            LoginActivity.class);
                    // NEW_TASK lets the login screen start when mContext is not an Activity, since
                    // the intent is built from the application context and the other screens have
                    // just been finished.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ToastUser.showToastShort(mContext, "请重新登录");
                    mContext.startActivity(mIntent);
                    break;

                case -100:// 需要强制更新
                    checkUpdate(mContext);
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyLog.d(mContext.getClass().getSimpleName()
                + "====>onSuccess", responseString);
    }

    /**
     * 检查更新
     *
     * @param mContext
     */
    private void checkUpdate(final Context mContext) {
        // Resets the Umeng agent and turns off its automatic popup, so only the listener below
        // decides what the user sees; the check is also allowed off Wi-Fi.
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(mContext);

        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Only status 0 (update available) and 3 (check timed out) are handled; for any
                // other status no dialog appears.
                switch (updateStatus) {
                    case 0:// 有更新
                        // The dialog is shown on the current activity, cast to FragmentActivity,
                        // and offers only continuing or quitting the app.
                        DialogManager.showSimpleDialog(
                                (FragmentActivity) AppManager.getInstance().currentActivity(),
                                "提示", "抱歉，由于应用重大改版，您必须升级才能正常使用应用", "继续更新", "退出应用",
                                new ISimpleDialogListener() {
                                    @Override
                                    public void onPositiveButtonClicked(int requestCode) {
                                        UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
                                            // Created when the download listener is built, that is
                                            // when the user taps continue, and then updated with
                                            // the download progress.
                                            ProgressDialog dialog = DialogManager.showProgressDialog(AppManager.getInstance().currentActivity(), "正在下载中,请稍侯...");

                                            @Override
                                            public void OnDownloadStart() {
                                            }

                                            @Override
                                            public void OnDownloadUpdate(int progress) {
                                                dialog.setProgress(progress);
                                            }

                                            @Override
                                            public void OnDownloadEnd(int result, String file) {
                                                dialog.setProgress(100);
                                                // A failed download closes the progress dialog and
                                                // reruns the whole check, which shows the update
                                                // prompt again; after a successful download the
                                                // dialog stays open at 100.
                                                if (result != UpdateStatus.DOWNLOAD_COMPLETE_SUCCESS) {
                                                    dialog.dismiss();
                                                    checkUpdate(mContext);
                                                }
                                            }
                                        });
                                        UmengUpdateAgent.startDownload(AppManager.getInstance().currentActivity(), updateInfo);
                                    }

                                    @Override
                                    public void onNeutralButtonClicked(int requestCode) {
                                    }

                                    @Override
                                    public void onNegativeButtonClicked(int requestCode) {
                                        // Declining the forced update exits the app through
                                        // AppManager.
                                        AppManager.getInstance().AppExit(mContext);
                                    }
                                }, false);
                        break;
                    case 3:// 获取更新超时
                        DialogManager.showSimpleDialog(
                                (FragmentActivity) AppManager.getInstance().currentActivity(),
                                "提示", "获取更新失败，请重试", "重试", "退出应用",
                                new ISimpleDialogListener() {
                                    @Override
                                    public void onPositiveButtonClicked(int requestCode) {
                                        // Retry reruns the full check, so timeouts bring this
                                        // dialog back until a check succeeds or the user exits.
                                        checkUpdate(mContext);
                                    }

                                    @Override
                                    public void onNeutralButtonClicked(int requestCode) {
                                    }

                                    @Override
                                    public void onNegativeButtonClicked(int requestCode) {
                                        AppManager.getInstance().AppExit(mContext);
                                    }
                                }, false);
                        break;
                }
            }
        });
    }
}
