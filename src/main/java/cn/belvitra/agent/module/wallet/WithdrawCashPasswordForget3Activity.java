/*
 * Final step of the forgotten-password flow: the user types the new withdrawal password again, and
 * it is compared with the first entry carried in the alltext extra. Only an exact match posts the
 * password as withdrawPasswd to the set-password endpoint. A mismatch clears the editor and asks
 * again without sending any request. On success AppManager finishes both Forget2 and this
 * activity, which ends the flow. A rejection or a failure clears the editor so the confirmation
 * can be typed again.
 */
package cn.belvitra.agent.module.wallet;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.wallet.view.PayEditorView;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * <br>
 * 类描述: 忘记密码，再次输入新密码<br>
 */
public class WithdrawCashPasswordForget3Activity extends BaseFragmentActivity implements PayEditorView.IPayListener{
    private PayEditorView payEditorView;
    /**
     * Used as the Context for toasts and the loading dialog, and passed to AppManager to finish
     * this screen.
     */
    private WithdrawCashPasswordForget3Activity instance;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        payEditorView = new PayEditorView(this);
        setContentView(payEditorView);
        payEditorView.setIPayListener(this);
        setTitle("忘记提现密码");
        payEditorView.setHintText("请再次输入新提现密码");
    }

    @Override
    public void onPayEdiSubmit() {
        // The first entry from Forget2. String.equals compares it character for character, so the
        // two entries must be identical.
        String alltextold = getIntent().getStringExtra("alltext");
        String alltextnew = payEditorView.getAllText();
        
        if(alltextold.equals(alltextnew)){
            requestSetWithdrawPasswd();
        }else{
            payEditorView.clearText();
            // The hint and the toast carry the same message, so it remains visible in the editor
            // after the toast disappears.
            payEditorView.setHintText("两次密码不一致，请重新设置");
            ToastUser.showToastShort(getApplicationContext(), "两次密码不一致，请重新设置");
        }
    }
    
    /**
     * <br>
     * 方法描述:修改提现密码 <br>
     */
    private void requestSetWithdrawPasswd() {
        RequestClient
        .request(this,
                "http://partner-api.example:210/partner-mobile-app/withdraw/setWithdrawPasswd.do",
                getRequestParams(),
                new ITextResponseCallback() {
                    // Stored in onStart and read in onFinish, so the loading dialog can be
                    // dismissed when the request ends.
                    DialogFragment dialog;

                    @Override
                    public void onStart() {
                        dialog = DialogManager.showLoadingDialog(instance,
                                "密码设置中...", false);
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        // A null result means the reply could not be parsed; it is treated like a
                        // network error and the editor is cleared.
                        BaseResponse obj = CommonUtil.strToBean(
                                responseString, BaseResponse.class);

                        if (obj != null) {
                            if (obj.isOk()) {
                                ToastUser.showToastShort(instance,"设置成功");
                                
                                final AppManager mAppManager;
                                mAppManager = AppManager.getInstance();
                                // Forget2 is still on the stack because it only clears its editor
                                // after starting this screen; finishing it here stops Back from
                                // returning into the flow. Forget1 has already finished itself.
                                mAppManager
                                        .finishActivity(WithdrawCashPasswordForget2Activity.class);
                                mAppManager.finishActivity(instance);

                            } else {
                                // On a rejection the server's detail is shown and the editor is
                                // cleared, so the user types the confirmation again against the
                                // same first entry.
                                ToastUser.showToastShort(instance,obj.getDetail());
                                payEditorView.clearText();
                            }
                        } else {
                            ToastUser.showToastNetError(instance);
                            payEditorView.clearText();
                        }

                    }

                    @Override
                    public void onFinish() {
                        if (dialog != null){
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {

                    }

                    @Override
                    public void onFailure(int statusCode, Throwable throwable,
                            Header[] headers, String responseString) {
                        // A failed request also clears the editor, so a retry starts from empty
                        // input.
                        payEditorView.clearText();
                        ToastUser.showToastNetError(instance);
                    }

                });
    }
    
    /**
     * <br>
     * 方法描述:请求参数 <br>
     */
    private RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        // Read at request time. This is the confirmation text, which has just been checked to
        // equal the first entry.
        params.put("withdrawPasswd", payEditorView.getAllText());
        
        return params;
    }
}
