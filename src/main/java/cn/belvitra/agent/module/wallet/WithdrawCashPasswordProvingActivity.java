/*
 * Checks the current withdrawal password for several callers and then does what the caller asked
 * for. The extras read in onCreate decide which branch runs after a successful check. A non-empty
 * fromExtractSueecss returns the password as a result, and delete removes the card on an open
 * MyBankCardDetailActivity. fromFirstBindCard, with or without fromExtract, records a first-card
 * flag and opens MyBankCardAddActivity. A rejected password brings up a dialog that leads to
 * WithdrawCashPasswordForget1Activity, and a network failure clears the editor for another try.
 */
package cn.belvitra.agent.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cn.belvitra.agent.implement.cache.preference.SharedPreferenceGenerator;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.wallet.view.PayEditorView;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import org.apache.http.Header;

/**
 * <br>
 * 类描述: 验证提现密码 <br>
 */
public class WithdrawCashPasswordProvingActivity extends BaseFragmentActivity implements PayEditorView.IPayListener{

    private PayEditorView payEditorView;
    /**
     * Used as the Context for the dialogs, toasts, preferences and intents started from the
     * callbacks.
     */
    private WithdrawCashPasswordProvingActivity instance;
    /**
     * 从提现成功界面验证密码 */
    private String fromExtractSueecss;
    /**
     * 从提现界面验证密码 */
    private String fromExtract;
    /**
     * 从第一次绑定银行卡验证密码 */
    private String fromFirstBindCard;
    /**
     * 删除银行卡 */
    private String delete;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        payEditorView = new PayEditorView(this);
        setContentView(payEditorView);
        payEditorView.setIPayListener(this);
        setTitle("验证提现密码");
        payEditorView.setHintText("请输入提现密码");
        //从提现成功界面跳转而来
        fromExtractSueecss = getIntent().getStringExtra("fromExtractSueecss");
        //从提现界面跳转而来
        fromExtract = getIntent().getStringExtra("fromExtract");
        //获取第一次绑定银行卡
        fromFirstBindCard = getIntent().getStringExtra("fromFirstBindCard");
		// Any extra the caller did not set is null here; pass() tests each one with
		// CheckUtil.isEmpty.
		delete = getIntent().getStringExtra("delete");
    }

    @Override
    public void onPayEdiSubmit() {
        // Each submit from the editor sends the entered password to the server for validation.
        requestSetWithdrawPasswd();
    }
    
    /**
     * <br>
     * 方法描述:校验提现密码 <br>
     */
    private void requestSetWithdrawPasswd() {
        RequestClient
        .request(this,
                "http://partner-api.example:210/partner-mobile-app/withdraw/validateWithdrawPasswd.do",
                getRequestParams(),
                new ITextResponseCallback() {
                    // Stored in onStart and read in onFinish, so the loading dialog can be
                    // dismissed when the request ends.
                    DialogFragment dialog;

                    @Override
                    public void onStart() {
                        dialog = DialogManager.showLoadingDialog(instance,
                                "密码验证中...", false);
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        BaseResponse obj = CommonUtil.strToBean(
                                responseString, BaseResponse.class);

                        if (obj != null) {
                            if (obj.isOk()) {
                            	pass();                            	
                            } else {
                                // The server parsed and rejected the password; notPass shows its
                                // detail and offers the reset flow.
                                notPass(obj);
                            }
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
                        // The editor is cleared before the toast, so the next attempt starts from
                        // empty input.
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
        String alltext = payEditorView.getAllText();
        
        params.put("withdrawPasswd", alltext);
        
        return params;
    }
    
    /**
     * <br>
     * 方法描述:验证提现密码时，密码输入不对 <br>
     */
    private void  notPass(BaseResponse obj){
        String detail = obj.getDetail();
        // The positive button, labelled forgot password, opens the reset flow, and the negative
        // button's handler is empty. The trailing false is passed to DialogManager unchanged.
        DialogManager.showSimpleDialog(instance,"提示",detail,"忘记密码","取消",new ISimpleDialogListener() {
            
            @Override
            public void onPositiveButtonClicked(int requestCode) {
                Intent intent = new Intent(instance,WithdrawCashPasswordForget1Activity.class);
                startActivity(intent);
                // This screen finishes here, so when the reset flow ends it does not return to
                // this check.
                finish();
            }
            
            @Override
            public void onNegativeButtonClicked(int requestCode) {
                
            }
            
            @Override
            public void onNeutralButtonClicked(int requestCode) {
                
            }
        },false);
        
        // Cleared as soon as the dialog is shown, so retrying after Cancel starts with an empty
        // editor.
        payEditorView.clearText();
    }

    /**
     * <br>
     * 方法描述: 验证提现密码时，正常通过 <br>
     */
    private void pass() {
        // The branches are tested in order and only the first match runs. For example, with both
        // fromFirstBindCard and fromExtract set, the third branch runs and forwards fromExtract;
        // with only fromFirstBindCard set, the fourth branch runs.
        if (!CheckUtil.isEmpty(fromExtractSueecss)) {// 从提现成功--------
            // 将提现密码返回
            Intent intent = new Intent();
            // The caller gets the checked password under the key pwd, together with RESULT_OK.
            intent.putExtra("pwd", payEditorView.getAllText());
            setResult(RESULT_OK, intent);
            finish();
        } else if (!CheckUtil.isEmpty(delete)) {
			// 从我的银行卡详情界面删除--------
			//获取 AppManager 单例对象
			AppManager manager = AppManager.getInstance();
			// Card deletion happens only when AppManager can find an open
			// MyBankCardDetailActivity; otherwise this branch just falls through to finish.
			if(manager != null){
				//获取银行卡详情界面
				MyBankCardDetailActivity activity = (MyBankCardDetailActivity) manager.getActivityByClass(MyBankCardDetailActivity.class);
				if(activity != null){
					//删除银行卡
					activity.deleteBankCard();
				}
			}
		} else if (!CheckUtil.isEmpty(fromFirstBindCard) && !CheckUtil.isEmpty(fromExtract)) {
			// 第一次添加银行卡--------
			// 已经第一次添加过银行卡了
			SharedPreferenceGenerator.setValueInSharedPreferences(instance, "isFirst", "isFirst");
			Intent intent = new Intent(instance,MyBankCardAddActivity.class);
			// The fromExtract marker is passed on, so the card screen also knows this flow began
			// from the withdrawal screen.
			intent.putExtra("fromExtract", fromExtract);
			startActivity(intent);
		} else if(!CheckUtil.isEmpty(fromFirstBindCard)){
			// 已经第一次添加过银行卡了
			SharedPreferenceGenerator.setValueInSharedPreferences(instance, "isFirst", "isFirst");
			Intent intent = new Intent(instance,MyBankCardAddActivity.class);
			startActivity(intent);
		}
		// Every successful check ends here, so the screen closes whichever branch ran, even when
		// no extra matched.
		finish();
    }
}
