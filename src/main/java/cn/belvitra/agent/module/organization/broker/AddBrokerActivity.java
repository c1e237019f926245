/*
 * Lets a store manager add a broker or view and edit an existing one. The "Broker" intent extra
 * picks the mode: "1" opens an empty add form, and "2" opens a prefilled read-only form with an
 * edit toggle. Taps go through the shared onClick listener. The position row opens a one-column
 * picker whose choice fills tv_position, and both save paths first run initSubmit. If validation
 * passes, the form fields become request params, with the position text mapped to a role code, and
 * are sent through RegisterHelper, with a Handler showing the result; after a save, static refresh
 * flags are raised for the list screens.
 */
package cn.belvitra.agent.module.organization.broker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.loginAndRegister.RegisterHelper;
import cn.belvitra.agent.module.loginAndRegister.bean.User;
import cn.belvitra.agent.module.organization.OrganizationPageActivity;
import cn.belvitra.agent.module.organization.OrganizationPageAssistant;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.simonvt.numberpicker.NumberPicker;

public class AddBrokerActivity extends BaseFragmentActivity {
    private RelativeLayout rl_position; //职位的点击框
    private EditText et_name; //姓名
    private ImageView iv_remove_name, iv_remove_phone; //姓名、手机号的清除按钮
    private EditText et_phone; //手机号
    private TextView tv_position, tv_modification;    //经纪人的职位、编辑
    private Button btn_addstore;//保存按钮
    /**
     * Mode from the "Broker" extra: "1" for adding, "2" for read-only details; onCreate and
     * initView both branch on it.
     */
    private String broker;//接收上一个界面的值
    private ImageView iv_position;

    /**
     * Edit-toggle state in details mode: false while the fields are read-only and the button reads
     * 编辑, true while editing and the button reads 保存.
     */
    private boolean YesOrNo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbroker);
        broker = getIntent().getStringExtra("Broker");//接收传过来的值

        // Any value other than "1" gets the details title, but only "2" gets the read-only setup
        // in initView.
        if (broker.equals("1")) {
            setTitle("添加经纪人");
        } else {
            setTitle("经纪人详情");
            // Sets RESULT_OK with the incoming intent up front, so the caller gets RESULT_OK with
            // the same extras when this screen finishes.
            setResult(RESULT_OK, getIntent());
        }

        initView();

    }

    private void initView() {
        rl_position = (RelativeLayout) findViewById(R.id.rl_position);//职位的点击框
        et_name = (EditText) findViewById(R.id.et_name);//姓名
        iv_remove_name = (ImageView) findViewById(R.id.iv_remove_name);
        et_phone = (EditText) findViewById(R.id.et_phone);//手机号
        iv_remove_phone = (ImageView) findViewById(R.id.iv_remove_phone);
        tv_position = (TextView) findViewById(R.id.tv_position1);//经纪人的职位
        btn_addstore = (Button) findViewById(R.id.btn_addstore);//保存按钮
        tv_modification = (TextView) findViewById(R.id.tv_modification);
        iv_position = (ImageView) findViewById(R.id.iv_position);

        // In add mode the edit button is hidden and the position row is tappable at once; saving
        // goes through btn_addstore instead.
        if (broker.equals("1")) {
            tv_modification.setVisibility(View.GONE);//隐藏编辑按钮
            rl_position.setOnClickListener(onClick);
        }
        String brokerName = getIntent().getStringExtra("name");
        String brokerPhone = getIntent().getStringExtra("phone");
        String brokerrole = getIntent().getStringExtra("role");

        // Details mode: everything starts disabled and prefilled from the extras, and editing is
        // unlocked only through tv_modification.
        if (broker.equals("2")) {
            tv_modification.setVisibility(View.VISIBLE);//显示编辑按钮
            tv_modification.setText("编辑");
            et_name.setEnabled(false);
            et_phone.setEnabled(false);
            rl_position.setClickable(false);
            btn_addstore.setVisibility(View.GONE);
            iv_position.setVisibility(View.GONE);


            et_name.setText(brokerName);
            et_phone.setText(brokerPhone);

            // Only the exact role code ROLE_SHOPOWNER shows 店长; any other code shows 员工, which the
            // request builders later send back as ROLE_BROKER.
            if (brokerrole.equals("ROLE_SHOPOWNER")) {
                tv_position.setText("店长");
            } else {
                tv_position.setText("员工");
            }

        }

        MyLog.d("MyLog", brokerName + "!!!!!!-----" + brokerPhone + "-------!!!!!" + brokerrole);

        OnClick();
    }

    private void OnClick() {
        // Wires each field to its clear icon, passing 20 for the name and 11 for the phone as the
        // length argument.
        CheckUtil.addlistenerForEditText(et_name, iv_remove_name, 20, false); // 长度监听处理
        CheckUtil.addlistenerForEditText(et_phone, iv_remove_phone, 11, false); // 长度监听处理
        tv_modification.setOnClickListener(onClick);
        btn_addstore.setOnClickListener(onClick);
    }

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_position:
                    ArrayList<String[]> dataArray = new ArrayList<String[]>();
                    // One column holding the two positions; the picker hands back the chosen text,
                    // so picking index 1 puts 员工 into tv_position.
                    String storeAddress[] = {"店长", "员工"};
                    dataArray.add(storeAddress);
                    showPickerDialog(dataArray, v.getId());
                    break;

                case R.id.tv_modification:
                    // The first tap enters editing: name and position become editable, and the
                    // phone becomes editable only when it differs from the logged-in user's admin
                    // phone.
                    if (!YesOrNo) {
                        tv_modification.setText("保存");
                        et_name.setEnabled(true);

                        User.UserInfo user = UserBiz.getUser(AddBrokerActivity.this);
                        String phone = getIntent().getStringExtra("phone");
                        // When the admin phone is null, neither branch runs, so the phone field
                        // keeps the disabled state set in initView.
                        if (user.getAdminTel() != null) {
                            if (user.getAdminTel().equals(phone)) {
                                et_phone.setEnabled(false);
                                iv_remove_phone.setVisibility(View.GONE);
                            } else {
                                et_phone.setEnabled(true);
                                iv_remove_phone.setVisibility(View.VISIBLE);
                            }
                        }
                        MyLog.d("MyLog", user.getAdminTel() + "-----------" + phone);
                        rl_position.setClickable(true);
                        // The listener is attached here because, in details mode, initView never
                        // set it on the position row.
                        rl_position.setOnClickListener(onClick);
                        iv_remove_name.setVisibility(View.VISIBLE);
                        YesOrNo = true;

                    } else {
                        // The second tap locks the form and sends the change only if validation
                        // passes; on failure the form stays editable and YesOrNo stays true.
                        if (initSubmit()) {
                            tv_modification.setText("编辑");
                            et_name.setEnabled(false);
                            et_phone.setEnabled(false);
                            rl_position.setClickable(false);
                            iv_remove_name.setVisibility(View.GONE);
                            iv_remove_phone.setVisibility(View.GONE);
                            YesOrNo = false;
                            // Tells BrokerFragment to reload its list on its next onResume.
                            BrokerFragment.ismodify = true;
                            modifybroker();
                        }
                    }

                    break;
                case R.id.btn_addstore: // 保存按钮
                    if (initSubmit()) {
                        addbroker();
                        // The flag is raised right after the request is sent, before its result
                        // arrives.
                        OrganizationPageAssistant.isAddStoreRefresh = true;
                    }
                    break;
            }
        }
    };


    /**
     * 创建选择器并填充内容
     */
    private static NumberPicker initPickerData(Context mContext, String[] pickerdata) {
        NumberPicker np = new NumberPicker(mContext);    // 声明选择器
        // Values are the indices 0 to length-1, each shown as the matching string, so for {店长, 员工}
        // the range is 0..1.
        np.setMaxValue(pickerdata.length - 1);            //选项对应下标
        np.setMinValue(0);
        np.setDisplayedValues(pickerdata);
        np.setFocusable(false);
        // No wrap-around: scrolling stops at the first and last entries.
        np.setWrapSelectorWheel(false);
        // The text input is unfocusable and disabled, so a value can only be chosen by scrolling,
        // never typed.
        np.findViewById(R.id.np__numberpicker_input).setFocusable(false);
        np.findViewById(R.id.np__numberpicker_input).setEnabled(false);
        return np;
    }

    /**
     * Builds a dialog with one NumberPicker per array in dataArray, side by side with equal
     * weight, and on OK reports the chosen texts back against viewId.
     */
    private void showPickerDialog(final ArrayList<String[]> dataArray, final int viewId) {
        View layout = getLayoutInflater().inflate(R.layout.dialog_picker2, null);
        final LinearLayout pickersLayout = (LinearLayout) layout.findViewById(R.id.pickers_layout);
        LinearLayout.LayoutParams lpLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpLayoutParams.weight = 1;

        for (int i = 0; i < dataArray.size(); i++) {
            String[] pickersDataElement = dataArray.get(i);
            pickersLayout.addView(initPickerData(this, pickersDataElement), lpLayoutParams);
        }

        final Dialog dialog = DialogManager.showAlert(this, layout);
        // Touches outside the dialog do not dismiss it; the OK handler below dismisses it after
        // passing on the choice.
        dialog.setCanceledOnTouchOutside(false);
        View okBtn = layout.findViewById(R.id.ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] select = new int[dataArray.size()];// 用以记录选择的下标
                StringBuilder stringBuilder = new StringBuilder();
                // Children are read by position, which matches dataArray's order because the
                // pickers were added in the same loop order; the displayed texts are joined with
                // no separator.
                for (int i = 0; i < dataArray.size(); i++) {
                    NumberPicker npNumberPicker = (NumberPicker) pickersLayout.getChildAt(i);
                    select[i] = npNumberPicker.getValue();
                    stringBuilder.append(npNumberPicker.getDisplayedValues()[select[i]]);
                }
                // With one column and index 0 chosen, select is {0} and the text is 店长.
                setHourseSomeInfo(viewId, stringBuilder.toString(), select);
                dialog.dismiss();
            }
        });
    }


    /**
     * 校验是否通过必填内容
     */
    private boolean initSubmit() {
        // 经纪人姓名
        if (CheckUtil.checkEditTextEmpty(this, et_name, "请输入经纪人姓名")) {
            // The checks stop at the first failure, so only one message shows, and the clear icon
            // of the failing field is hidden.
            iv_remove_name.setVisibility(View.GONE);
            return false;
        }
        // 手机号
        if (CheckUtil.checkEditTextEmpty(this, et_phone, "请输入手机号")) {
            iv_remove_phone.setVisibility(View.GONE);
            return false;
        }
        // The format is checked only after the phone is known to be non-empty.
        if (!CheckUtil.checkPhoneStyle(this, et_phone, true)) {
            iv_remove_phone.setVisibility(View.GONE);
            return false;
        }
        return true;

    }


    /** 填充弹框所选中的内容 */
    private void setHourseSomeInfo(int viewId, String selectedDataString, int[] select) {
        // Only the position row is handled; any other view id leaves the form unchanged.
        switch (viewId) {


            case R.id.rl_position:
                tv_position.setText(selectedDataString);
                break;
            default:
                break;
        }
    }

    /**
     * 经纪人添加和修改
     */

    private void addbroker() {
        // Created with no looper argument, so it delivers on the thread that calls addbroker, the
        // UI thread from the click listener. Codes in msg.what: -1 network error, 0 server
        // rejection with its detail text, 1 success.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseResponse obj = (BaseResponse) msg.obj;
                switch (msg.what) {

                    case -1:
                        ToastUser.showToastNetError(AddBrokerActivity.this);
                        break;
                    case 0:
                        ToastUser.showToastShort(AddBrokerActivity.this, obj.getDetail());
                        break;
                    case 1:
                        ToastUser.showToastShort(AddBrokerActivity.this, "经纪人添加成功");
                        // On success the organization page is started; this screen itself is not
                        // finished here.
                        Intent intent = new Intent(getApplication(), OrganizationPageActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        };
        // Shows the progress text while posting the add form, and reports back through mHandler.
        RegisterHelper.httpForRegister(this, "http://server.example:210/partner-mobile-app/admin/addPartnerBroker.do",
                addbrokerRequestParams(), "正在添加经纪人", mHandler);
    }

    private RequestParams addbrokerRequestParams() {
        RequestParams params = new RequestParams();
        // storeId comes unchanged from the launching intent; name and phone are trimmed so
        // surrounding spaces are not sent.
        params.put("storeId", getIntent().getStringExtra("storeId"));
        params.put("name", et_name.getText().toString().trim());
        params.put("phone", et_phone.getText().toString().trim());
        String role;
        // Any position text other than exactly 店长, including 员工 or an untouched default, is sent
        // as ROLE_BROKER.
        if (tv_position.getText().toString().equals("店长")) {
            role = "ROLE_SHOPOWNER";//店长
        } else {
            role = "ROLE_BROKER";//经纪人
        }
        params.put("role", role);
        MyLog.d("MyLog", et_name.getText().toString().trim() + "--------------" + et_phone.getText().toString().trim() + "------" + role + "------------" + getIntent().getStringExtra("storeId"));
        return params;
    }

    private void modifybroker() {
        // Same result codes as in addbroker, but success only shows a toast and stays on this
        // screen in read-only mode.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseResponse obj = (BaseResponse) msg.obj;
                switch (msg.what) {

                    case -1:
                        ToastUser.showToastNetError(AddBrokerActivity.this);
                        break;
                    case 0:
                        ToastUser.showToastShort(AddBrokerActivity.this, obj.getDetail());
                        break;
                    case 1:
                        ToastUser.showToastShort(AddBrokerActivity.this, "经纪人修改成功");
                        break;
                }
            }
        };
        RegisterHelper.httpForRegister(this, "http://server.example:210/partner-mobile-app/admin/modifyPartnerBroker.do",
                modifybrokerRequestParams(), "正在修改经纪人", mHandler);
    }


    private RequestParams modifybrokerRequestParams() {


        RequestParams params = new RequestParams();
        // Identifies the broker by the brokerId extra instead of storeId; the other fields and the
        // role mapping match addbrokerRequestParams.
        params.put("brokerId", getIntent().getStringExtra("brokerId"));
        params.put("name", et_name.getText().toString().trim());
        params.put("phone", et_phone.getText().toString().trim());
        String role;
        if (tv_position.getText().toString().equals("店长")) {
            role = "ROLE_SHOPOWNER";//店长
        } else {
            role = "ROLE_BROKER";//经纪人
        }
        params.put("role", role);
        MyLog.d("MyLog", et_name.getText().toString().trim() + "--------------" + role + "------------");
        return params;
    }


}
