/*
 * Lets the user change their name. The "brokerName" extra fills the field, the submit button
 * checks that the new name is non-empty and different, then posts the key and the new name. On
 * success the name is written to the saved user, RESULT_OK is set, MeInfoFrament's refresh flag is
 * raised and the screen finishes. A loading dialog is shown when the request starts and dismissed
 * when it finishes or when the activity is destroyed.
 */
package cn.belvitra.agent.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.loginAndRegister.bean.User;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 修改姓名
 *
 */
public class ModifyNameActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    private EditText et_name;
    private Button bt_submit;
    private String name, nameed;
    /**
     * Kept so the anonymous callback can pass this activity as the context.
     */
    private ModifyNameActivity instance;
    /**
     * Set in onStart of the request, and dismissed in onFinish and in onDestroy.
     */
    private DialogFragment mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_modify_name);
        setTitle("修改姓名");
        // initView reads this value's length, so the caller is expected to supply the extra.
        name = getIntent().getStringExtra("brokerName");
        initView();
    }

    private void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setText(name);
        // Puts the cursor after the prefilled text.
        et_name.setSelection(name.length());
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:// 提交姓名
                // Captured at tap time; getRequestParams and the success callback both read this
                // field, not the live text.
                nameed = et_name.getText().toString();
                if (CheckUtil.isEmpty(nameed)) {
                    ToastUser.showToastShort(this, "姓名不能为空");
                } else if (name.equals(nameed)) {
                    ToastUser.showToastShort(this, "昵称不能重复~");
                } else {
                    requestForModifyName();
                }
                break;
            default:
                break;
        }

    }

    private void requestForModifyName() {
        RequestClient.request(instance, "http://app.example:210/partner-mobile-app/personalCenter/brokerEdit.do",
                getRequestParams(), new ITextResponseCallback() {

                    @Override
                    public void onSuccess(String responseString) {
                        BaseResponse obj = CommonUtil.strToBean(
                                responseString, BaseResponse.class);
                        // A null parse result shows nothing; a parsed response that is not OK
                        // shows the server's detail text.
                        if (obj != null && obj.isOk()) {
                            ToastUser.showToastShort(instance, "修改成功");
                            User.UserInfo user = UserBiz.getUser(instance);
                            user.setName(nameed);
                            UserBiz.saveUser(instance, user);
                            setResult(RESULT_OK, new Intent());
                            // Makes MeInfoFrament reload its index data on its next resume.
                            MeInfoFrament.MeInfoActivityOnRefresh = true;
                            finish();
                        } else if (obj != null) {
                            ToastUser.showToastShort(instance, obj.getDetail());
                        }
                    }

                    @Override
                    public void onStart() {
                        mDialog = DialogManager.showLoadingDialog(
                                instance, "正在修改姓名", true);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                    }

                    @Override
                    public void onFinish() {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable throwable,
                                          Header[] headers, String responseString) {
                        // Only a network toast is shown; the dialog is closed by onFinish.
                        ToastUser.showToastNetError(instance);
                    }
                });
    }

    private RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        // The request sends the saved user's key together with the name captured on submit.
        String key = UserBiz.getUser(instance).getKey();
        params.put("key", key);
        params.put("brokerName", nameed);
        return params;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here as well, so a dialog still showing when the activity is destroyed is
        // closed.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
