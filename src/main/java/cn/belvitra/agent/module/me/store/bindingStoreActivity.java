/*
 * Screen that binds the current user to a store with a six-character invitation code and, when
 * CityBiz.getAloneBroker is true, an uploaded photo. iniview picks one of two layouts, and the
 * visibility of tv_describe set there later decides which endpoint loadData posts to. Photo flow:
 * the image button opens showAlert, ImageUtil starts the camera or gallery, onActivityResult crops
 * and calls setImageFromPhone, UpLoadImg uploads, and iListener.onSuccess stores uploadRes and
 * adds a thumbnail. That thumbnail's delete icon goes through ReplaceAlert to delete. Submit calls
 * setDefaultCoverPic before loadData, and the server reply is shown by showDialog.
 */
package cn.belvitra.agent.module.me.store;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.upload.UpLoadImg;
import cn.belvitra.agent.implement.upload.UploadResponse;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.loginAndRegister.RegisterHelper;
import cn.belvitra.agent.module.me.realname.RealNamePhotoViewActivity;
import cn.belvitra.agent.module.me.realname.view.RoundProgressBar;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.ImageDisplayer;
import cn.belvitra.agent.usage.ImageUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;
import cn.belvitra.agent.usage.citylist.CityBiz;

import com.loopj.android.http.RequestParams;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.io.File;

public class bindingStoreActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * Assigned in iniview and used as the Context for toasts, uploads, requests and dialogs, so it
     * must be set before any of those run.
     */
    private bindingStoreActivity instance;

    private Button btn_submit;
    private EditText et_invitation_code;
    private View tv_describe_line;
    private TextView tv_describe;
    private ImageView iv_remove_name;
    private ImageButton iv_imgidentification;
    private LinearLayout rl_imgidentification;
    private Dialog dialog;
    private RoundProgressBar roundProgressBar;
    private LinearLayout ll_add_imgidentification;//添加图片的控件
    /**
     * The one uploaded image, or null when none is attached; set by onSuccess and cleared by
     * delete.
     */
    private UploadResponse uploadRes = null;
    private Dialog dialog2=null;
    /**
     * Sent as mongKey; filled lazily at submit by setDefaultCoverPic and reset to "" when the
     * image is deleted.
     */
    private String PicUrl="";
    /**
     * Local path of the file being uploaded, remembered so onSuccess can copy it onto the
     * response.
     */
    String path_path;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_store);
        setTitle("绑定门店");
        iniview();
    }

    private void iniview(){
        this.instance=bindingStoreActivity.this;
        tv_describe_line=findViewById(R.id.tv_describe_line);
        tv_describe= (TextView) findViewById(R.id.tv_describe);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        et_invitation_code=(EditText) findViewById(R.id.et_invitation_code);
        btn_submit=(Button) findViewById(R.id.btn_submit);
        iv_remove_name=(ImageView) findViewById(R.id.iv_remove_name);
        iv_remove_name.setOnClickListener(this);
        iv_imgidentification = (ImageButton) findViewById(R.id.iv_imgidentification);
        iv_imgidentification.setOnClickListener(this);
        ll_add_imgidentification = (LinearLayout) findViewById(R.id.ll_add_imgidentification);
        rl_imgidentification= (LinearLayout) findViewById(R.id.rl_imgidentification);
        btn_submit.setOnClickListener(this);
        et_invitation_code.addTextChangedListener(textWatcher);
        // The true branch shows the description and the photo section and hides the divider line;
        // the false branch does the reverse. Because loadData checks tv_describe's visibility,
        // this choice also selects the request URL.
        if(CityBiz.getAloneBroker(instance)){
            tv_describe.setVisibility(View.VISIBLE);
            tv_describe_line.setVisibility(View.GONE);
            rl_imgidentification.setVisibility(View.VISIBLE);
        }else{
            tv_describe.setVisibility(View.GONE);
            tv_describe_line.setVisibility(View.VISIBLE);
            rl_imgidentification.setVisibility(View.GONE);
        }

    }



    /**
     * 设置提交的图片地址，优先使用上传后的fileKey，否则使用本地路径
     */
    private void setDefaultCoverPic() {
        // PicUrl is only filled while it is empty, so once set it keeps its value until delete
        // clears it; with no upload it stays "".
        if (CheckUtil.isEmpty(PicUrl)) {
            if(uploadRes != null) {
                UploadResponse imgResponse = uploadRes;
                if(CheckUtil.isEmpty(imgResponse.getFileKey())) {
                    PicUrl = imgResponse.getLocalPath();
                } else {
                    PicUrl = imgResponse.getFileKey();
                }
            }
        }
    }
    /**
     * The image button was disabled by onClick before this runs. Cancel re-enables it here, while
     * the camera and gallery choices leave it disabled until a non-OK activity result, an upload
     * failure or an upload success.
     */
    private void showAlert(){
        final View contentView = getLayoutInflater().inflate(R.layout.dialog_alert, null);
        dialog = DialogManager.showAlert(this, contentView);
        final TextView tv_first = (TextView) contentView.findViewById(R.id.tv_first);
        final TextView tv_second = (TextView) contentView.findViewById(R.id.tv_second);
        final TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_first.setOnClickListener(onClickListener);
        tv_second.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
    }
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The request code passed here (BYCAMERA or BYSDCARD) is what onActivityResult later
            // switches on.
            switch (v.getId()) {
                case R.id.tv_first://照相
                    ImageUtil.initSnapPhoto(bindingStoreActivity.this, ImageUtil.BYCAMERA, false, true);
                    break;
                case R.id.tv_second://相册
                    ImageUtil.initSnapPhoto(bindingStoreActivity.this, ImageUtil.BYSDCARD, false, true);
                    break;
                case R.id.tv_cancel://取消
                    iv_imgidentification.setEnabled(true);
                    break;
            }
            // Runs after every branch, so the chooser closes whichever option was tapped.
            dialog.dismiss();
        }
    };

    private void setImageFromPhone() {
        // ImageUtil.protraitPath is shared static state filled by the ImageUtil capture/crop
        // calls; a null or empty path stops here with a toast.
        if (ImageUtil.protraitPath==null||"".equals(ImageUtil.protraitPath)) {
            ToastUser.showToastShort(instance, "选择图片出错");
            return;
        }
        ImageUtil.protraitFile = new File(ImageUtil.protraitPath);
        if (!"".equals(ImageUtil.protraitFile)&&ImageUtil.protraitFile.exists()) {
            MyLog.d("MyLog", "图片："+ImageUtil.protraitPath);
            // Must be set before the upload starts because onSuccess reads it.
            path_path = ImageUtil.protraitPath;
            UpLoadImg.uploadImage(instance, ImageUtil.protraitPath, iListener,false);
        }

    }

    /**
     * The progress bar is shown at 0 in onStart, updated by onProgress and hidden in onFinish;
     * only onSuccess changes uploadRes or the layout.
     */
    UpLoadImg.IUploadListener iListener = new UpLoadImg.IUploadListener() {
        @Override
        public void onSuccess(UploadResponse uploadResponse) {
            // delete acts only on localType 0, so this marks the thumbnail as removable.
            uploadResponse.localType=0;
            uploadResponse.localPath=path_path;
            uploadResponse.setFileKey(uploadResponse.getFileKey());
            // Type 2 makes addImgToLayout load the image from its picture URL instead of from a
            // local file.
            View img = addImgToLayout(uploadResponse.getPicUrl(),2,uploadResponse);
            // The tag carries the response so delete can compare file keys with the first child.
            img.setTag(uploadResponse);
            uploadRes=uploadResponse;
            ll_add_imgidentification.addView(img);
            if (uploadRes!=null) {
                // Hiding the add button keeps at most one image; submit is enabled here whatever
                // the length of the invitation code.
                iv_imgidentification.setVisibility(View.GONE);
                btn_submit.setEnabled(true);
                iv_imgidentification.setEnabled(true);

            }
        }

        @Override
        public void onStart() {
            roundProgressBar.setVisibility(View.VISIBLE);
            roundProgressBar.setProgress(0);
        }

        @Override
        public void onFinish() {
            roundProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onFailure() {
            iv_imgidentification.setEnabled(true);
        }

        @Override
        public void onProgress(int bytesWritten, int totalSize) {
            // Progress is only drawn while the network is reported available.
            boolean isNet = CheckUtil.isNetworkAvailable(bindingStoreActivity.this, false);
            if (isNet) {
                // num is the uploaded fraction; it is formatted by CheckUtil.FormatCoupon, parsed
                // back, scaled by 100 and truncated, e.g. 512 of 2048 bytes gives 0.25 and, if the
                // formatted value is 0.25, progress 25.
                double num = (double)bytesWritten/(double)totalSize;
                String percentage = CheckUtil.FormatCoupon(num+"");
                double percentageNum = Double.parseDouble(percentage);
                int percentageNums = (int)(100*percentageNum);
                roundProgressBar.setProgress(percentageNums);
                MyLog.d("MyLog", "上传中"+bytesWritten+"/"+totalSize+"="+num+"----"+percentageNums);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // Any cancelled or failed result re-enables the image button before the request-specific
        // handling below.
        if (resultcode != RESULT_OK) {
            iv_imgidentification.setEnabled(true);
        }
        // A successful camera shot is not uploaded directly; it goes to cropping first and returns
        // here with the crop request code.
        if (requestcode == ImageUtil.BYCAMERA && resultcode == RESULT_OK) {
            ImageUtil.startActionCrop(instance, false, true);
        }
        if(requestcode == ImageUtil.BYSDCARD || requestcode == ImageUtil.BYCROP){
            if(data != null && data.getDataString() != null && data.getDataString().startsWith("content://") && (ImageUtil.protraitFile == null || !ImageUtil.protraitFile.exists())) {
                ImageUtil.origUri = Uri.parse(data.getDataString());
                ImageUtil.startActionCrop(instance, false, true);
            }
            if(ImageUtil.protraitFile != null && ImageUtil.protraitFile.exists()) {
                setImageFromPhone();
            }
        }
    }

    /**
     * For type 1, the image loads from a local file only when that file exists, with radius 10.
     * Any other type loads picPath as given, with the button-radius dimension. Both use the
     * new325_8 placeholder.
     */
    private View addImgToLayout(final String picPath, final int type, final UploadResponse mimgResponse) {

        View inflate = LayoutInflater.from(this).inflate(R.layout.item_realname_img, null);

        ImageView childpic = (ImageView) inflate.findViewById(R.id.iv_add_indoor);

        ImageView iv_delete_indoor =  (ImageView) inflate.findViewById(R.id.iv_delete_indoor);
        childpic.setScaleType(ImageView.ScaleType.FIT_XY);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inflate.setLayoutParams(lp);
        // Only the type 1 branch reads this file.
        File file = new File(picPath);
        if(1 == type){
            if(file.exists()){
                Uri uri = Uri.fromFile(file);
                MyLog.d("test", "实际加载图片的路径" + uri.toString());
                ImageDisplayer imageLoader = new ImageDisplayer();
                imageLoader.normalLoad(this, childpic, uri.toString(), 10, R.drawable.new325_8);
            }
        } else{
            ImageDisplayer imageLoader = new ImageDisplayer();
            imageLoader.normalLoad(this, childpic, picPath, (int)getResources().getDimension(R.dimen.radius_button), R.drawable.new325_8);
        }
        childpic.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {


                Intent intent =new Intent(bindingStoreActivity.this, RealNamePhotoViewActivity.class);
                // The extra carries the response's own picture URL, not the PicUrl field that is
                // logged below.
                intent.putExtra("PicUrl",mimgResponse.getPicUrl());
                MyLog.d("MyLog", "图片："+PicUrl);
                startActivity(intent);

            }



        });
        iv_delete_indoor.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                ReplaceAlert(mimgResponse);

            }
        });
        return inflate;
    }

    /**
     * Both buttons dismiss the dialog and null dialog2; only the confirm button goes on to delete
     * the image.
     */
    private void ReplaceAlert(final UploadResponse mimgResponse) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.update_dialog, null);
        dialog2 = DialogManager.showCustomAlert_map(this, inflate);
        dialog2.show();

        Button cancel = (Button) inflate.findViewById(R.id.cancel);
        Button btn_sub2 = (Button) inflate.findViewById(R.id.btn_sub2);
        TextView tv_title= (TextView) inflate.findViewById(R.id.tv_title);
        tv_title.setText("是否删除图片?");
        cancel.setText("取消");
        btn_sub2.setText("确定");
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (dialog2 != null) {
                    dialog2.dismiss();
                    dialog2 = null;
                }
            }
        });


        btn_sub2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog2 != null) {
                    dialog2.dismiss();
                    dialog2 = null;
                }
                delete(mimgResponse);
            }
        });
    }

    private void delete(UploadResponse mimgResponse) {
        UploadResponse imgResponse=mimgResponse;
        // Only responses tagged localType 0 by onSuccess are handled; other types are ignored.
        if (imgResponse.localType==0) {
            if (ll_add_imgidentification.getChildCount() > 0) {
                // Only the first child is checked, matching onSuccess, which adds a single image.
                UploadResponse ur = (UploadResponse) ll_add_imgidentification.getChildAt(0).getTag();
                if (ur.getFileKey().equals(imgResponse.getFileKey())) {
                    ll_add_imgidentification.removeViewAt(0);
                    uploadRes = null;
                    PicUrl="";
                    iv_imgidentification.setVisibility(View.VISIBLE);
                    // Submit falls back to the invitation-code rule: "AB12CD" keeps it enabled,
                    // while "AB1" disables it.
                    if (et_invitation_code.getText().toString().trim().length()==6){
                        btn_submit.setEnabled(true);
                    }else{
                        btn_submit.setEnabled(false);
                    }
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_remove_name://清空邀请码
                et_invitation_code.setText("");
                break;
            case R.id.btn_submit:
                // Must run before loadData, which reads PicUrl as mongKey.
                setDefaultCoverPic();
                loadData();
                break;
            case R.id.iv_imgidentification:
                // Disabled so the chooser cannot be opened twice while one is pending.
                iv_imgidentification.setEnabled(false);
                showAlert();
                break;
        }
    }




    private void loadData() {
        // The no-argument Handler binds to the calling thread's Looper. loadData runs from onClick
        // on the UI thread, so handleMessage can touch views.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // obj may be null; only the failure branch reads it, and that branch has a
                // fallback message.
                BaseResponse obj = (BaseResponse)msg.obj;
                if (msg.what==1){
                    // An empty code gets the submitted-for-review message, and any other code gets
                    // the bound-success message; both close the screen.
                    if(et_invitation_code.getText().toString().trim().equals("")) {
                        showDialog("您的信息已提交，我们会在1-2个工作内审核！",true);
                    }else{
                        showDialog("绑定门店成功！",true);
                    }

                }else{
                    showDialog(obj == null ? "网络不给力，请重试" : obj.getDetail(),false);
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("invitationCode", et_invitation_code.getText().toString());
        params.put("cityId", UserBiz.getUser(instance).getCityId());
        String url="";
        // The photo layout posts to the open-broker endpoint and adds fileName and mongKey only
        // when an image exists. The other layout sends just invitationCode and cityId.
        if (tv_describe.getVisibility() == View.VISIBLE) {
            url =  "http://api.example:210/partner-mobile-app/bindStore/openUpBrokerToBindStore.do";
            if (uploadRes!=null) {
                params.put("fileName", uploadRes.getFilename());
                params.put("mongKey", PicUrl);
            }
        }else{
            url =  "http://api.example:210/partner-mobile-app/bindStore/notOpenBrokerToBindStore.do";
        }
        RegisterHelper.httpForRegister(instance, url, params, "正在绑定门店", mHandler);
    }

    private void showDialog(String detail, final Boolean isFinishActivity) {
        DialogManager.showSimpleDialog2(instance, "提示", detail, "确定", new ISimpleDialogListener() {
            @Override
            public void onPositiveButtonClicked(int i) {
                // Only successful binds pass true, which sets RESULT_OK and finishes through
                // AppManager; failures leave the screen open to retry.
                if(isFinishActivity) {
                    setResult(RESULT_OK);
                    AppManager.getInstance().finishActivity(instance);
                }
            }

            @Override
            public void onNeutralButtonClicked(int i) {

            }

            @Override
            public void onNegativeButtonClicked(int i) {

            }
        }, false);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, so it overrides the enable done by an upload: five characters
            // disable submit even with an image attached.
            if (s.length()==6){
                btn_submit.setEnabled(true);
            }else{
                btn_submit.setEnabled(false);
            }
            // The clear icon is shown only while the field has text, and tapping it empties the
            // field through onClick.
            if (s.length() > 0) {
                iv_remove_name.setVisibility(View.VISIBLE);
            }else {
                iv_remove_name.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
