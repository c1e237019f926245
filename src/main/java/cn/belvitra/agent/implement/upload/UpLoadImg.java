/*
 * Uploads one local file as the multipart field file through RequestClient and turns the text
 * reply into an UploadResponse. uploadImage can show a loading dialog in onStart. It closes that
 * dialog on success or failure while the activity is still alive. It passes start, progress,
 * finish and failure on to the caller's IUploadListener, and the listener's onSuccess runs only
 * when the reply status is 1.
 */
package cn.belvitra.agent.implement.upload;

import android.support.v4.app.DialogFragment;

import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

public class UpLoadImg {
    public static final String TAG = "UpLoadImg";

    /**
     * 上传图片
     *
     * @param mContext 上下文
     * @param iListener 上传监听器
     * @param filePath 文件地址
     * @param isProgress 是否显示loading
     */
    public static void uploadImage(final BaseFragmentActivity mContext,
                                   String filePath, final IUploadListener iListener,
                                   final boolean isProgress) {
        RequestParams rp = new RequestParams();
        File file = new File(filePath);
        // A missing file only shows a toast: no request is made and no listener callback fires, so
        // a caller waiting for onFinish gets nothing.
        if (!file.exists()) {
            ToastUser.showToastShort(mContext, "文件不存在");
        } else {
            try {
                rp.put("file", file); // 添加新上传的
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // If the file cannot be added to the params, the method also returns without a
                // request, without a toast and without any listener call.
                return;
            }
            RequestClient.request(mContext, "http://api.example:210/partner-mobile-app/sys/upload.do", rp,
                    new ITextResponseCallback() {
                        // Set only in onStart when isProgress is true; without a loading dialog it
                        // stays null and the dismiss checks skip it.
                        private DialogFragment upDialog;

                        @Override
                        public void onSuccess(String responseString) {
                            // The dialog is closed only while the activity is not finishing and a
                            // dialog was actually shown.
                            if (mContext != null && !mContext.isFinishing() && upDialog != null) {
                                upDialog.dismiss();
                            }
                            MyLog.d("上传图片的结果" + responseString);
                            UploadResponse cataUploadResponse = CommonUtil.strToBean(responseString,
                                    UploadResponse.class);
                            // Status is compared with the string 1. Any other status shows the
                            // server's detail text and skips both the listener's onSuccess and its
                            // onFailure.
                            if ("1".equals(cataUploadResponse.getStatus())) {
                                iListener.onSuccess(cataUploadResponse);
                            } else {
                                ToastUser.showToastShort(mContext,
                                        cataUploadResponse.getDetail());
                            }
                        }

                        @Override
                        public void onStart() {
                            MyLog.d(TAG, "开始上传");
                            iListener.onStart();
                            if(isProgress) {
                                upDialog = DialogManager.showLoadingDialog(mContext,
                                        "正在上传...", false);
                            }
                        }

                        @Override
                        public void onFinish() {
                            iListener.onFinish();
                            MyLog.d(TAG, "上传结束");
                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error,
                                              Header[] headers, String responseString) {
                            if (mContext != null && !mContext.isFinishing()
                                    && upDialog != null) {
                                upDialog.dismiss();
                            }
                            MyLog.d(TAG, "上传失败" + statusCode);
                            // Every failure, whatever the status code, is reported to the user as
                            // an upload timeout before the listener hears of it.
                            ToastUser.showToastShort(mContext, "上传超时");
                            iListener.onFailure();
                        }

                        @Override
                        public void onProgress(int bytesWritten, int totalSize) {
                            iListener.onProgress(bytesWritten, totalSize);
                        }
                    });
        }
    }

    /**
     * Receives the upload callbacks passed on by uploadImage; onSuccess carries the parsed
     * response, and onFailure carries no details of the error.
     */
    public interface IUploadListener {
        /**
         * 上传成功，返回resp
         * @param resp
         */
        void onSuccess(UploadResponse resp);

        /**
         * 上传结束时做的回调
         */
        void onFinish();

        /**
         * 上传开始时做的操作
         */
        void onStart();

        /**
         * 上传失败回调
         */
        void onFailure();

        /**
         * 上传进度回调函数
         * @param bytesWritten 已经上传的长度
         * @param totalSize 上传的文件长度
         */
        void onProgress(int bytesWritten, int totalSize);
    }
}
