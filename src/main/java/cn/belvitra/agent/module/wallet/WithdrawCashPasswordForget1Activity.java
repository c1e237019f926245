/*
 * First step of resetting a forgotten withdrawal password: the user must confirm the login
 * password before a new withdrawal password can be entered. MyTextWatcher enables or disables the
 * next button as the field changes. A click runs an empty check and then posts the typed text as
 * passwd to the login-password validation endpoint. An accepted reply opens
 * WithdrawCashPasswordForget2Activity and closes this screen. A rejected password, an unreadable
 * reply or a network failure keeps the user here with a toast, so the field can be edited and sent
 * again.
 */
package cn.belvitra.agent.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * <br>
 * 类描述: 忘记提现密码，验证登录密码 <br>
 */
public class WithdrawCashPasswordForget1Activity extends BaseFragmentActivity implements
        View.OnClickListener {

    
    /**
     * Assigned to this activity in onCreate; the request callbacks use it as their Context when
     * showing toasts and starting the next screen.
     */
    private WithdrawCashPasswordForget1Activity instance;
    private EditText passwd;
    private Button nextBtn;
    /** 移除密码输入框的图片 */
    private ImageView remove_pwd;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because its findViewById calls look up views
        // in this layout.
        setContentView(R.layout.activity_withdrawcash_pwd_forget);

        setTitle("忘记提现密码");
        
        instance = this;
        
        initView();

    }

    private void initView() {
        passwd = (EditText)findViewById(R.id.et_withdrawcash_pwd);

        //移除密码输入框的图片添加监听事件
        remove_pwd = (ImageView)findViewById(R.id.remove_pwd);
        // Lets CheckUtil tie the clear icon to this field; the 20 and false arguments are taken as
        // CheckUtil defines them.
        CheckUtil.addlistenerForEditText(passwd, remove_pwd, 20, false); 
        // Keeps nextBtn in step with whether the field holds any text at all.
        passwd.addTextChangedListener(new MyTextWatcher());

        nextBtn = (Button)findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextBtn:
                // checkEditTextEmpty is given the message for the empty case and returns true when
                // the field is empty, so only non-empty input reaches the network.
                if(!CheckUtil.checkEditTextEmpty(this, passwd, "密码不能为空")){  
                    httpForWithdrawCash();
                }
                else{
                    // With nothing typed, the clear icon is hidden because there is nothing to
                    // remove.
                    remove_pwd.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * <br>
     * 方法描述:验证登录密码 <br>
     */
    private void httpForWithdrawCash() {

        RequestClient.request(instance,
                "http://partner-api.example:210/partner-mobile-app/withdraw/validateLoginPasswd.do",
                getRequestParams(),
                new ITextResponseCallback() {
                    // Stored in onStart and read in onFinish, so the loading dialog shown for this
                    // request can be dismissed; it stays null if onStart never stored one.
                    DialogFragment dialog;

                    @Override
                    public void onStart() {
                          // The false flag is passed to DialogManager unchanged; the settings flow
                          // passes true for the same kind of dialog.
                          dialog = DialogManager.showLoadingDialog(WithdrawCashPasswordForget1Activity.this, "验证密码中...", false);
                    }

                    @Override
                    public void onSuccess(String responseString) {
                    	// strToBean gives null when the body cannot be turned into a BaseResponse,
                    	// and that case is reported like a network error below.
                    	BaseResponse obj = CommonUtil.strToBean(responseString,
                                BaseResponse.class);
                    	
                        if (obj != null) {
                            if (obj.isOk()) {
                                Intent intent =new Intent(instance,WithdrawCashPasswordForget2Activity.class);
                                startActivity(intent);
                                // Finishing takes this step off the back stack, so Back from the
                                // next step does not return to the login-password check.
                                finish();
                            } else {
                                // The server parsed and rejected the password; its detail text is
                                // shown and the field keeps what was typed.
                                ToastUser.showToastShort(instance,obj.getDetail());
                            }
                        } else {
                            ToastUser.showToastNetError(instance);
                        }

                    }

                    @Override
                    public void onFinish() {
                        // Guarded because onFinish can run without a dialog having been stored.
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
                        // Any transport or status failure only shows the generic network toast;
                        // the typed password is kept.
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
        // The field text is sent as typed, with no trimming or other processing.
        params.put("passwd", passwd.getText().toString());
        
        return params;
    }
    
    /**输入密码后状态变化
     */
    class MyTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty text shows the button in full white and enables it; clearing the field
            // dims it to white_60_color and disables it, so the button always follows the latest
            // edit.
            if(s.length() > 0){
                nextBtn.setTextColor(getResources().getColor(R.color.white));
                nextBtn.setEnabled(true);
                
            }else {
                nextBtn.setTextColor(getResources().getColor(R.color.white_60_color));
                nextBtn.setEnabled(false);
            }
        }
        
    }
}
