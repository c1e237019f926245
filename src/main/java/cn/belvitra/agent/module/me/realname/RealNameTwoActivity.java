/*
 * Collects a name, an ID card number and one ID photo, then submits them for real-name
 * verification. The photo passes from a chooser dialog through the camera or gallery and an
 * optional crop to UpLoadImg. On upload success the response is kept in uploadRes, and a thumbnail
 * with preview and delete handlers is added to ll_add_imgidentification. On submit, the name
 * length is checked, PicUrl is filled from the upload if still empty, and loadData posts name,
 * idcard and images. When the incoming authStatus equals "3", failureloadData first fetches the
 * earlier record and pre-fills the form and photo.
 */
package cn.belvitra.agent.module.me.realname;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import cn.belvitra.agent.module.me.MeInfoFrament;
import cn.belvitra.agent.module.me.ModifyUserInfoActivity;
import cn.belvitra.agent.module.me.realname.bean.RealNameBean;
import cn.belvitra.agent.module.me.realname.view.RoundProgressBar;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.ImageDisplayer;
import cn.belvitra.agent.usage.ImageUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import java.io.File;

public class RealNameTwoActivity extends BaseFragmentActivity{

	private EditText et_name;
	private EditText et_identification;

	private ImageView iv_remove_name, iv_remove_identification;
	private ImageButton iv_imgidentification;
	private LinearLayout ll_add_imgidentification;
	private Button btn_submit;
	private Dialog dialog;
	private RoundProgressBar roundProgressBar;
	private UploadResponse uploadRes = null;
	private Dialog dialog2 = null;

	/**
	 * Local path of the image being uploaded. It is saved before the upload starts so the success
	 * callback can attach it to the response and build the thumbnail from it.
	 */
	String path_path;

	/**
	 * This activity, used as the Context inside anonymous listeners and handlers.
	 */
	private RealNameTwoActivity instance;

	/**
	 * Value sent as the images parameter. It starts empty, is set from the fetched record or from
	 * the upload, and is reset to empty when the photo is deleted.
	 */
	private String PicUrl = "";
	/**
	 * authStatus holds the incoming extra. auth is the fixed value "3" that switches the screen
	 * into pre-fill mode.
	 */
	private String authStatus = "",auth = "3";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_realname_two);
		setTitle("实名认证");

		initView();

	}

	private void initView() {
		
		roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
		et_name = (EditText) findViewById(R.id.et_name);
		iv_remove_name = (ImageView) findViewById(R.id.iv_remove_name);

		et_identification = (EditText) findViewById(R.id.et_identification);
		iv_remove_identification = (ImageView) findViewById(R.id.iv_remove_identification);
		iv_imgidentification = (ImageButton) findViewById(R.id.iv_imgidentification);
		iv_imgidentification.setOnClickListener(onClick);
		ll_add_imgidentification = (LinearLayout) findViewById(R.id.ll_add_imgidentification);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(onClick);

		CheckUtil.addlistenerForEditText(et_name, iv_remove_name,15,false);
		// Limits of 15 for the name and 18 for the ID number are passed to CheckUtil.
		CheckUtil.addlistenerForEditText(et_identification,iv_remove_identification, 18,false);
		
		// Requests a numeric keyboard without replacing the key listener the field already has.
		et_identification.setRawInputType(InputType.TYPE_CLASS_NUMBER);

		authStatus = getIntent().getStringExtra("authStatus");
		// The comparison is made on auth, so a null extra skips the fetch instead of throwing.
		if (auth.equals(authStatus)) {
			failureloadData();
		}

	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_imgidentification:
				// Disabled so a second chooser cannot open. It is re-enabled on cancel, on a
				// non-OK activity result, on upload failure and on upload success.
				iv_imgidentification.setEnabled(false);
				showAlert();
				break;
			case R.id.btn_submit:
				// PicUrl is filled only after validation passes, so it is ready before loadData
				// reads it.
				if (submit()) {
					setDefaultCoverPic();
					loadData();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Validates only the name. If fewer than 2 characters remain after CheckUtil.trim, it shows a
	 * toast and returns false. For example, "A" fails and "AB" passes. The ID number and photo are
	 * not checked here.
	 */
	public boolean submit() {

		/* 进行输入校验 */
		if (CheckUtil.trim(et_name.getText().toString()).length() < 2) {
			ToastUser.showToastShort(instance,"姓名长度必须为2-15个汉字");
			return false;
		}

		return true;
	}

	/* 设置默认封面 */
	private void setDefaultCoverPic() {
		// PicUrl is filled only when it is empty and an upload exists. The server file key is
		// preferred, and the local path is used when the key is empty. A PicUrl already loaded
		// from the earlier record is kept.
		if (CheckUtil.isEmpty(PicUrl)) {
			if (uploadRes != null) {
				UploadResponse imgResponse = uploadRes;
				if (CheckUtil.isEmpty(imgResponse.getFileKey())) {
					PicUrl = imgResponse.getLocalPath();
				} else {
					PicUrl = imgResponse.getFileKey();
				}
				MyLog.d("test", " " + PicUrl);
			}
		}
	}

	// 上传图片提示框
	private void showAlert() {
		// Inflates the three-option dialog and sends every option to onClickListener, which
		// handles the choice and then dismisses the dialog.
		View contentView = getLayoutInflater()
				.inflate(R.layout.dialog_alert, null);
		dialog = DialogManager.showAlert(instance, contentView);
		TextView tv_first = (TextView) contentView.findViewById(R.id.tv_first);
		TextView tv_second = (TextView) contentView
				.findViewById(R.id.tv_second);
		TextView tv_cancel = (TextView) contentView
				.findViewById(R.id.tv_cancel);
		tv_first.setOnClickListener(onClickListener);
		tv_second.setOnClickListener(onClickListener);
		tv_cancel.setOnClickListener(onClickListener);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_first:
				ImageUtil.initSnapPhoto(instance, ImageUtil.BYCAMERA, false,
						true);
				break;
			case R.id.tv_second:
				ImageUtil.initSnapPhoto(instance, ImageUtil.BYSDCARD, false,
						true);
				break;
			case R.id.tv_cancel:
				iv_imgidentification.setEnabled(true);
				break;
			default:
				break;
			}
			// Runs after every branch, so any tap closes the chooser.
			dialog.dismiss();
		}
	};

	/* 从照相机或图库中选出图片 */
	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);
		// Any non-OK result re-enables the add button, because the photo flow ended without an
		// image.
		if (resultcode != RESULT_OK) {
			iv_imgidentification.setEnabled(true);
		}

		// 相机
		if (requestcode == ImageUtil.BYCAMERA && resultcode == RESULT_OK) {
			ImageUtil.startActionCrop(instance, false, true);
		}

		// 图库
		if ((requestcode == ImageUtil.BYSDCARD)
				|| (requestcode == ImageUtil.BYCROP)) {
			if (data != null) {
				if (data.getDataString() != null
						&& data.getDataString().startsWith("content://")
						&& (ImageUtil.protraitFile == null || !ImageUtil.protraitFile
								.exists())) {
					// 将content地址转为可用地址
					ImageUtil.origUri = Uri.parse(data.getDataString());
					ImageUtil.startActionCrop(instance, false, true);
				}
			}

			// Once ImageUtil.protraitFile exists, the chosen or cropped image is uploaded.
			if (ImageUtil.protraitFile != null
					&& ImageUtil.protraitFile.exists()) {
				setImageFromPhone();
			}
		}
	}

	/* 图片上传至服务器 */
	private void setImageFromPhone() {
		// The upload starts only when ImageUtil.protraitPath is non-empty and the file exists; an
		// empty or null path shows an error toast instead. path_path is set first because the
		// success callback reads it.
		if (ImageUtil.protraitPath != null
				&& !"".equals(ImageUtil.protraitPath)) {
			ImageUtil.protraitFile = new File(ImageUtil.protraitPath);
			if (!"".equals(ImageUtil.protraitFile)
					&& ImageUtil.protraitFile.exists()) {
				MyLog.d("MyLog", "图片：" + ImageUtil.protraitPath);
				path_path = ImageUtil.protraitPath;
				UpLoadImg.uploadImage(instance, ImageUtil.protraitPath,
						iListener, false);
			}
		} else {
			ToastUser.showToastShort(instance, "选择图片出错");
		}
	}

	/* 获取到服务器返回的图片 */
	UpLoadImg.IUploadListener iListener = new UpLoadImg.IUploadListener() {

		@Override
		public void onSuccess(UploadResponse imgresponse) {
			// localType 0 marks an uploaded response. Outside pre-fill mode, delete removes only
			// thumbnails whose response has this value.
			imgresponse.localType = 0;
			imgresponse.localPath = path_path;
			imgresponse.setFileKey((imgresponse.getFileKey()));
			// Type 1 makes addImgToLayout load the thumbnail from the local file.
			View img = addImgToLayout(path_path, 1, imgresponse);
			img.setTag(imgresponse);
			// Only one upload is kept. The add button is hidden after success, so a second photo
			// needs the first to be deleted.
			uploadRes = imgresponse;

			ll_add_imgidentification.addView(img);

			if (uploadRes != null) {
				iv_imgidentification.setVisibility(View.GONE);
				iv_imgidentification.setEnabled(true);
				btn_submit.setEnabled(true);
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
		public void onProgress(final int bytesWritten, final int totalSize) {
			// Progress is drawn only while the network is reported available.
			boolean isNet = CheckUtil.isNetworkAvailable(instance, false);
			if (isNet) {
				// The byte ratio is formatted by CheckUtil.FormatCoupon, parsed back and scaled to
				// a whole percentage. For example, 51200 of 204800 bytes gives 0.25, and if the
				// formatted value is 0.25 the bar shows 25.
				double num=(double) bytesWritten / totalSize;
				String percentage = CheckUtil.FormatCoupon(num+"");
				double percentageNum=Double.parseDouble(percentage);
				int percentageNums=(int) (percentageNum*100);
				roundProgressBar.setProgress(percentageNums);
				MyLog.d("MyLog", "上传中" + bytesWritten + "/" + totalSize +"="+ num+"----"+percentageNums);
			}
		}
	};

	/*
	 * 将图片添加到布局中
	 * 
	 * @param picPath
	 * 
	 * @param type 图片类型: type == 0 为服务器上原有的图片, type == 1 为从相册、照相机上传来的图片
	 */
	private View addImgToLayout(final String picPath, final int type,
			final UploadResponse mimgResponse) {
		
		// Builds one thumbnail item and returns it without adding it. The caller adds it and, for
		// uploads, tags it with the response; delete later reads that tag from child 0.
		View inflate = LayoutInflater.from(instance).inflate(R.layout.item_realname_img, null);
		final ImageView childpic = (ImageView) inflate.findViewById(R.id.iv_add_indoor);
		final ImageView iv_delete_indoor = (ImageView) inflate.findViewById(R.id.iv_delete_indoor);
		childpic.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		inflate.setLayoutParams(lp);

		// In pre-fill mode picPath is the server value and is loaded as given. Otherwise type 1
		// loads a local file URI with radius 10, but only if the file exists. Type 0 uses the
		// radius_button dimension.
		if (auth.equals(authStatus)) {
			new ImageDisplayer().normalLoad(instance, childpic, picPath, 10, R.drawable.new325_8);
		} else {
			if (1 == type) {
				File file = new File(picPath);
				if (file.exists()) {
					Uri uri = Uri.fromFile(file);
					MyLog.d("test", "实际加载图片的路径" + uri.toString());
					new ImageDisplayer().normalLoad(instance, childpic,
							uri.toString(), 10, R.drawable.new325_8);
				}
			} else {
				MyLog.d("test", "实际加载图片的路径" + picPath);
				new ImageDisplayer().normalLoad(instance, childpic, picPath,
						(int) getResources().getDimension(R.dimen.radius_button), R.drawable.new325_8);
			}
		}

		childpic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(instance, RealNamePhotoViewActivity.class);
				// While PicUrl is empty, the preview gets the upload's picture URL. If there is no
				// upload either, no extra is sent and the preview shows its no-picture image. Once
				// PicUrl is set, picPath is used.
				if (CheckUtil.isEmpty(PicUrl)) {
					if (uploadRes != null) {
						intent.putExtra("PicUrl", mimgResponse.getPicUrl());
					}
				} else {
					intent.putExtra("PicUrl", picPath);
				}
				MyLog.d("MyLog", "图片：" + picPath);
				startActivity(intent);
			}
		});
		
		iv_delete_indoor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ReplaceAlert(mimgResponse);
			}
		});

		return inflate;

	}

	/**
	 * Asks for confirmation before deleting. dialog2 is cleared on either button, and only the
	 * confirm button calls delete.
	 */
	private void ReplaceAlert(final UploadResponse mimgResponse) {
		View inflate = LayoutInflater.from(instance).inflate(R.layout.update_dialog, null);
		dialog2 = DialogManager.showCustomAlert_map(instance, inflate);
		dialog2.show();
		Button cancel = (Button) inflate.findViewById(R.id.cancel);
		Button btn_sub2 = (Button) inflate.findViewById(R.id.btn_sub2);
		TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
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

	/**
	 * 删除图片
	 * 
	 * @param mimgResponse
	 */
	private void delete(UploadResponse mimgResponse) {
		UploadResponse imgResponse = mimgResponse;
		// In pre-fill mode the single thumbnail is removed, PicUrl is cleared and authStatus is
		// emptied, so later thumbnails use the normal upload path. This branch never reads
		// mimgResponse, which is null for the pre-filled thumbnail.
		if (auth.equals(authStatus)) {
			ll_add_imgidentification.removeViewAt(0);
			PicUrl = "";
			iv_imgidentification.setVisibility(View.VISIBLE);
			authStatus = "";
		} else {
			// Otherwise, the first child is removed only when its tag's file key matches this
			// response's key. uploadRes and PicUrl are then cleared and the add button reappears.
			if (imgResponse.localType == 0) {
				if (ll_add_imgidentification.getChildCount() > 0) {
					UploadResponse ur = (UploadResponse) ll_add_imgidentification
							.getChildAt(0).getTag();

					if (ur.getFileKey().equals(imgResponse.getFileKey())) {
						ll_add_imgidentification.removeViewAt(0);
						uploadRes = null;
						PicUrl = "";
						iv_imgidentification.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	public void loadData() {
		// On what == 1 it finishes itself and RealNameOneActivity, then opens
		// RealNameThreeActivity with the fromWallet extra. It also sets the static refresh flags
		// on MeInfoFrament and ModifyUserInfoActivity.
		Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				BaseResponse obj = (BaseResponse) msg.obj;
				switch (msg.what) {
				case -1:
					ToastUser.showToastNetError(instance);
					break;
				case 0:
					ToastUser.showToastShort(instance,obj.getDetail());
					break;
				case 1:
					finish();
					AppManager.getInstance().finishActivity(
							RealNameOneActivity.class);
					Intent intent = new Intent(instance, RealNameThreeActivity.class);
					String fromWalletFrag = getIntent().getStringExtra("fromWallet");
					intent.putExtra("fromWallet", fromWalletFrag);
					instance.startActivity(intent);

					MeInfoFrament.MeInfoActivityOnRefresh = true;
					ModifyUserInfoActivity.ModifyUserInfoOnRefresh = true;
					break;
				default:
					break;
				}
			}
		};

		RequestParams params = new RequestParams();
		params.put("name", et_name.getText().toString());
		params.put("idcard", et_identification.getText().toString());
		// Sends PicUrl as set by setDefaultCoverPic or by the fetched record; it may be empty if
		// no photo was added.
		params.put("images", PicUrl);
		MyLog.d("MyLog", "" + params);

		RegisterHelper.httpForRegister(
				instance,
				"http://app.example:210/partner-mobile-app/realAuth/authSubmit.do",
				params, "正在实名认证", mHandler);

	}

	public void failureloadData() {
		// Fetches the earlier submission with empty params. On success it parses obj.data into
		// RealNameBean, fills the name and ID fields, and sets PicUrl from cer_pic. It then shows
		// the images value as a type 0 thumbnail with no upload response and hides the add button.
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				BaseResponse obj = (BaseResponse) msg.obj;
				// A null message object is replaced with an empty response before its fields are
				// read.
				if (obj==null) {
					obj=new BaseResponse();
				}
				switch (msg.what) {
				case -1:
					ToastUser.showToastNetError(instance);
					break;
				case 0:
					ToastUser.showToastShort(instance,obj.getDetail());
					break;
				case 1:
					RealNameBean bean = CommonUtil.strToBean(obj.data, RealNameBean.class);
					et_name.setText(bean.getName());
					et_identification.setText(bean.getIdcard());
					PicUrl = bean.getCer_pic();
					View img = addImgToLayout(bean.getImages(), 0, null);
					ll_add_imgidentification.addView(img);
					iv_imgidentification.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		};

		RequestParams params = new RequestParams();
		RegisterHelper.httpForRegister(instance, "http://app.example:210/partner-mobile-app/realAuth/realnameInfo.do", params, "正在获取认证信息", mHandler);

	}
}
