/*
 * Lets the user enter a downline's phone number and request an invitation code for it. A click
 * first validates the field locally through initSubmit, then getInserting posts the trimmed phone
 * and receives the reply on a Handler keyed by msg.what. A successful reply is parsed as JSON
 * whose state picks one of three dialogs. Its message value is kept in a shared field for the
 * success dialog to show. The failure dialog can resend, which repeats the whole request.
 */
package cn.belvitra.agent.module.index.mydownline;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.loginAndRegister.RegisterHelper;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.ToastUser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

public class AddInsertingCoil extends BaseFragmentActivity {


    private EditText et_phone;
    private ImageView iv_remove_phone;
    private Button btn_insertingcoil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_insertingcoil);
        setTitle("添加下线");
        // initView must run before OnClick, because the click listener and the text watcher use
        // the views it looks up.
        initView();
        OnClick();
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_add_phone);
        iv_remove_phone = (ImageView) findViewById(R.id.iv_remove_phone);
        btn_insertingcoil = (Button) findViewById(R.id.btn_insertingcoil);
    }

    private void OnClick() {
        //对EditText的内容进行监听
        CheckUtil.addlistenerForEditText(et_phone, iv_remove_phone, 11,false);
        //添加下线
        btn_insertingcoil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (initSubmit()){
                    getInserting();
                }

            }
        });
    }


    /**
     * 前台的验证
     */
    private boolean initSubmit(){
        // Returns true only when the field is non-empty and passes the phone format check; on
        // either failure the clear icon is hidden and false is returned.
        if (CheckUtil.checkEditTextEmpty(this, et_phone, "请输入下线手机号")) {
            iv_remove_phone.setVisibility(View.GONE);
        } else if (!CheckUtil.checkPhoneStyle(this, et_phone, true)) {
            iv_remove_phone.setVisibility(View.GONE);
        }else {
            return true;
        }
        return false;
    }

    /**
     * Invitation code text from the last successful reply; setSuccess reads it, so it must be
     * assigned before that dialog is built.
     */
    private String message;

    /**
     * 后台验证：生成邀请码
     */
    private void getInserting() {

        // A new Handler is built on each call; what -1 means a network or server error, 0 shows
        // the response detail, and 1 carries the JSON data string.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseResponse bs = (BaseResponse) msg.obj;
                // A missing response object is replaced by an empty one so getDetail can still be
                // called in cases 0 and 1.
                if (bs == null) {
                    bs = new BaseResponse();
                }
                switch (msg.what) {
                    // 请求网络或服务器错误处理
                    case -1:
                        ToastUser.showToastNetError(AddInsertingCoil.this);
                        break;

                    case 0:
                        ToastUser.showToastShort(AddInsertingCoil.this, bs.getDetail());
                        break;
                    // 网络正常情况处理
                    case 1:
                        String dataStr = bs.data;
                        try {
                            JSONObject jsonObject = JSON.parseObject(dataStr);
                            message = jsonObject.getString("message");

                            String state = jsonObject.getString("state");
                            //前台验证：手机号数字、长度
                          if (initSubmit()){
                              // State "0" shows the success dialog and "1" the failure dialog; any
                              // other non-empty value, such as "2", shows the already-registered
                              // dialog, and an empty state gives a network error toast.
                              if (!CheckUtil.isEmpty(state)) {
                                  if(state.equals("0")){
                                      setSuccess();

                                  }else if(state.equals("1")){
                                      setFailure();
                                  }else {
                                      setAlreadyYes();
                                  }
                              }else {
                                  ToastUser.showToastShort(AddInsertingCoil.this, "网络异常");
                              }
                          }

                        } catch (Exception e) {
                            // Any parse failure, including data that is not a JSON object, falls
                            // back to showing the response detail.
                            ToastUser.showToastShort(AddInsertingCoil.this, bs.getDetail());
                        }
                        break;
                }
            }
        };
        String url = "http://api.example:210/partner-mobile-app/invite/sendInviteCode.do";
        // mHandler is passed so the reply can be dispatched by its what code as handled above.
        RegisterHelper.httpForRegister(this, url, getRequestGetValidateCodeParams(), "正在确认并生成邀请码", mHandler);
    }

    /**
     * 前台传后台所需的参数
     */
    private RequestParams getRequestGetValidateCodeParams() {
        RequestParams rp = new RequestParams();
        // Sends the current field text with surrounding spaces trimmed, so a resend from the
        // failure dialog uses whatever the field holds at that moment.
        rp.put("phone", et_phone.getText().toString().trim());
        return rp;
    }

    private void setSuccess() {
        DialogManager.showSimpleDialog(
                this,
                "邀请码发送成功O(n_n)O",
                "本次的邀请码为" + message,
                "确定", null,
                new ISimpleDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        // Confirming the code closes this screen.
                        finish();
                    }

                    @Override
                    public void onNegativeButtonClicked(int requestCode) {

                    }

                    @Override
                    public void onNeutralButtonClicked(int requestCode) {

                    }
                }, true);

    }

    private void setFailure() {
        DialogManager.showSimpleDialog(
                this,
                "邀请码发送失败%>_<%",
                null,
                "重新发送", "取消",
                new ISimpleDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        // Resending repeats the full request with a fresh Handler; the field is
                        // not revalidated before sending.
                        getInserting();
                    }

                    @Override
                    public void onNegativeButtonClicked(int requestCode) {

                    }

                    @Override
                    public void onNeutralButtonClicked(int requestCode) {

                    }
                }, true);
    }

    private void setAlreadyYes() {
        DialogManager.showSimpleDialog(
                this,
                "该下线已注册为合伙人，如确定要转为下线，请先注销原账号",
                null,
                "确定", "取消",
                new ISimpleDialogListener() {
                    // Neither button runs any code here; the user stays on this screen and can
                    // enter another number.
                    @Override
                    public void onPositiveButtonClicked(int requestCode) {

                    }

                    @Override
                    public void onNegativeButtonClicked(int requestCode) {

                    }

                    @Override
                    public void onNeutralButtonClicked(int requestCode) {

                    }
                }, true);
    }

}
