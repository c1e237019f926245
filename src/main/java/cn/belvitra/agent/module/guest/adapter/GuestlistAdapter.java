/*
 * Binds each GuestListBean to a row showing the client's name, phone and source, plus a nested
 * GuestListDetailAdapter for the client's houses, with action icons whose look depends on
 * stateType and the bean's project type. stateType is shared adapter state set through
 * setStateType and read on every bind, so rows already on screen keep their old look until they
 * are rebound. A tap on the phone icon either dials the client or opens a QR dialog through
 * getCode, and a tap on the action text calls look for group-buy rows or sendLook otherwise. look
 * and sendLook both post a followId and react to a JSON reply carrying status and detail, and
 * sendLook ends by showing the returned visitUrl as a QR code.
 */
package cn.belvitra.agent.module.guest.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.guest.GuestDetailActivity;
import cn.belvitra.agent.module.guest.GuestDetailFragmentContent;
import cn.belvitra.agent.module.guest.GuestFragment;
import cn.belvitra.agent.module.guest.bean.GuestListBean;
import cn.belvitra.agent.module.guest.bean.GuestListDetailBean;
import cn.belvitra.agent.module.guest.util.EncodingHandler;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.module.widget.MyListView;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.WriterException;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 类描述： 客户适配器
 */
public class GuestlistAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GuestListBean> guestBeanList;
	/**
	 * Selects the row layout in getView: "0", "1" and "2" have their own branches, and any other
	 * value is styled like "0".
	 */
	private String stateType = "0";
	/**
	 * Held as fields so that the callback's onFinish or onFailure can dismiss the dialog its
	 * onStart showed: showLoadingDialog belongs to sendLook and showLoadingDialog3 to look.
	 */
	private DialogFragment showLoadingDialog, showLoadingDialog3;

	public GuestlistAdapter(Context context,
			ArrayList<GuestListBean> guestBeanList) {
		this.context = context;
		this.guestBeanList = guestBeanList;
	}

	public String getStateType() {
		return stateType;
	}

	public void setStateType(String stateType) {
		this.stateType = stateType;
	}

	@Override
	public int getCount() {
		return guestBeanList.size();
	}

	@Override
	public Object getItem(int i) {
		return guestBeanList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is simply the position, so ids shift when the list changes.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		// Reuses the recycled row and its cached views when there is one, and otherwise inflates a
		// row and stores a new ViewHolder as its tag.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_guest_item, viewGroup, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final GuestListBean guestListBean = guestBeanList.get(position);
		ArrayList<GuestListDetailBean> houseInfo = guestListBean.getHouses();
		// A fresh detail adapter is made on each bind and is given the whole list and the
		// position, so it can reach this row's bean; setItemPos and notifyDataSetChanged then make
		// it draw.
		final GuestListDetailAdapter listDetailAdapter = new GuestListDetailAdapter(
				context, houseInfo, getStateType(),guestBeanList,position);
		String clientSourceWay = guestListBean.getClientSourceWay();
		holder.tv_name.setText(guestListBean.getClientName());
		holder.tv_phone.setText(guestListBean.getClientPhone());
		holder.listView.setAdapter(listDetailAdapter);
		listDetailAdapter.setItemPos(position);
		listDetailAdapter.notifyDataSetChanged();
		holder.tv_type.setText(clientSourceWay);
		
		// In state "0" only the call icon shows; iv_msg is INVISIBLE rather than GONE, so it still
		// keeps its space in the row.
		if (getStateType().equals("0")) {
			holder.btv_zcdk.setVisibility(View.GONE);
			holder.iv_msg.setVisibility(View.INVISIBLE);
			holder.iv_phone.setImageResource(R.drawable.tell);
			holder.iv_phone.setVisibility(View.VISIBLE);
		} else if (getStateType().equals("1") || getStateType().equals("2")) {
			if (getStateType().equals("2")) {
				String followingTime = guestBeanList.get(position).getFollowingTime();
				if (followingTime.equals("3") || followingTime.equals("2") || followingTime.equals("1") || followingTime.equals("0")) {
						holder.iv_msg.setVisibility(View.VISIBLE);
				}else {
					holder.iv_msg.setVisibility(View.INVISIBLE);
				}
			}else {
				holder.iv_msg.setVisibility(View.INVISIBLE);
			}
			
			// For group-buy rows the action text shows "带看" and its compound drawables are removed
			// so only the text remains; the phone icon is hidden.
			if ("GROUP_BUY".equals(guestListBean.getProjectType()) ) {// 代表团购
				holder.btv_zcdk.setCompoundDrawables(null, null, null, null);
				holder.btv_zcdk.setText("带看");
				holder.btv_zcdk.setVisibility(View.VISIBLE);
				holder.iv_phone.setVisibility(View.GONE);
			} else if ("DISTRIBUTION".equals(guestListBean.getProjectType())) {// 分销带看
				String visitUrl = guestListBean.getUrl();
				String isFirstLook = guestListBean.getIsFirstLook();
				if (!CheckUtil.isEmpty(visitUrl)) {
					holder.iv_phone.setImageResource(R.drawable.saoyisao);
					holder.iv_phone.setVisibility(View.VISIBLE);
					holder.btv_zcdk.setVisibility(View.GONE);
				} else if (CheckUtil.isEmpty(visitUrl)
						&& isFirstLook.equals("0")) {
					holder.iv_phone.setVisibility(View.GONE);
					holder.btv_zcdk.setVisibility(View.VISIBLE);
					holder.btv_zcdk.setText("再次带看");
				} else {
					holder.btv_zcdk.setText("带看");
					holder.btv_zcdk.setVisibility(View.VISIBLE);
					holder.iv_phone.setVisibility(View.GONE);
				}
			} else {
				holder.btv_zcdk.setVisibility(View.GONE);
				holder.iv_phone.setVisibility(View.GONE);
			}
		} else {
			holder.btv_zcdk.setVisibility(View.GONE);
			holder.iv_phone.setVisibility(View.VISIBLE);
			holder.iv_msg.setVisibility(View.INVISIBLE);
			holder.iv_phone.setImageResource(R.drawable.tell);
		}
		// The expand arrow is hidden for zero or one house; it still shows when the house list is
		// null.
		if (houseInfo != null && houseInfo.size() <= 1) {
			holder.imageButton.setVisibility(View.GONE);
		} else {
			holder.imageButton.setVisibility(View.VISIBLE);
		}
		if (CheckUtil.isEmpty(clientSourceWay)) {
			holder.tv_type.setVisibility(View.GONE);
		} else {
			holder.tv_type.setVisibility(View.VISIBLE);
		}

		// The arrow image follows the bean's isLine flag, so the expanded state survives view
		// recycling.
		if (guestListBean.getIsLine()) {
			holder.imageButton.setImageResource(R.drawable.arrow);
		} else {
			holder.imageButton.setImageResource(R.drawable.arrow2);
		}

		final ViewHolder viewholder = holder;
		// Flips isLine on the bean, swaps the arrow image and asks the nested adapter to redraw
		// for this position.
		viewholder.imageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (guestListBean.getIsLine()) {
					viewholder.imageButton.setImageResource(R.drawable.arrow2);
					guestListBean.setIsLine(false);
					listDetailAdapter.setItemPos(position);
					listDetailAdapter.notifyDataSetChanged();
				} else {
					viewholder.imageButton.setImageResource(R.drawable.arrow);
					guestListBean.setIsLine(true);
					listDetailAdapter.setItemPos(position);
					listDetailAdapter.notifyDataSetChanged();
				}
			}
		});
		holder.btv_zcdk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Group-buy rows call look with islook true; every other row, including
				// distribution, calls sendLook.
				if (guestBeanList.get(position).getProjectType().equals("GROUP_BUY")) {
					look(guestListBean.getFollowId(), guestListBean.getClientPhone(), true);
				}else {
					sendLook(guestListBean.getFollowId(), position);
				}
			}

		});

		holder.iv_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In states "1" and "2" the icon is only visible when a url exists, so a tap
				// builds the QR dialog; in other states it dials the client when
				// CommonUtil.getSIMSTATE returns true.
				if (getStateType().equals("1") || getStateType().equals("2")) {
					String url = guestBeanList.get(position).getUrl();
					if (!url.equals("")) {
						getCode(url, position);
					}
				} else if (CommonUtil.getSIMSTATE(context)) {
					Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ guestBeanList.get(position).getClientPhone()));
					context.startActivity(mIntent);
				}
			}
		});

		// A tap on the row logs an analytics event and opens GuestDetailActivity with the client's
		// name, id and phone as extras.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(context, "Clientdetails_click");
				Intent intent = new Intent(context, GuestDetailActivity.class);
				intent.putExtra("clientName", guestBeanList.get(position).getClientName());
				intent.putExtra("clientInfoId", guestBeanList.get(position).getClientId());
				intent.putExtra("clientPhone", guestBeanList.get(position).getClientPhone());
				context.startActivity(intent);
			}
		});

		return convertView;
	}
	
	/**
	 * Holds the bitmap shown in the QR dialog so that the dialog's close handler can recycle it.
	 */
	private Bitmap qrCodeBitmap;

	/**
	 * Fills the dialog with the client's name and phone and the house name, encodes contentString
	 * as a QR code sized to the screen, and then shows the dialog.
	 */
	private void getCode(String contentString, int pos) {
		View view = LayoutInflater.from(context).inflate(R.layout.code_dialog,
				null);
		ImageView ll = (ImageView) view.findViewById(R.id.ll);
		TextView tv_userName = (TextView) view.findViewById(R.id.tv_userName);
		TextView tv_houseName = (TextView) view.findViewById(R.id.tv_houseName);
		ImageView iv_cencle = (ImageView) view.findViewById(R.id.iv_cencle);
		ImageView iv_qr_image = (ImageView) view.findViewById(R.id.iv_qr_image);
		tv_userName.setText(guestBeanList.get(pos).getClientName() + "  "
				+ guestBeanList.get(pos).getClientPhone());
		tv_houseName.setText("到访   " + guestBeanList.get(pos).getHouseName());
		final Dialog dialog = DialogManager.showCustomAlert_map(context, view);
		// Closing the dialog recycles the QR bitmap and clears the field so it is not drawn again.
		iv_cencle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭对话框并释放Bitmap
				if (dialog != null) {
					dialog.dismiss();
					if (qrCodeBitmap != null) {
						qrCodeBitmap.recycle();
						qrCodeBitmap = null;
						System.gc();
					}
				}
			}
		});
		int QRCodeWidth = 0;
		int codeLayout = 0;
		// Picks the QR size and the inset from the screen width: a width of 720 falls in the
		// middle band, giving a 600-pixel code and an inset of 110.
		int WindowWinth = CommonUtil.getScreenWidth2(context);
		if (WindowWinth <= 540) {
			codeLayout = 130;
			QRCodeWidth = 400;
		} else if (WindowWinth > 540 && WindowWinth < 1080) {
			codeLayout = 110;
			QRCodeWidth = 600;
		} else if (WindowWinth >= 1080) {
			codeLayout = 90;
			QRCodeWidth = 800;
		}

		try {
			qrCodeBitmap = EncodingHandler.createQRCode(contentString,
					QRCodeWidth);
			iv_qr_image.setImageBitmap(qrCodeBitmap);
			// The ll view is sized to the bitmap minus the inset; a 600-by-600 bitmap with an
			// inset of 110 gives 490 by 490.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(qrCodeBitmap.getWidth()
					- codeLayout, qrCodeBitmap.getHeight() - codeLayout);
			ll.setLayoutParams(lp);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		dialog.show();
	}

	/**
	 * Posts the followId to the repeat-look endpoint. On status 1 it refreshes the static
	 * GuestFragment instance, if there is one, and shows the returned visitUrl as a QR code; on
	 * any other status it toasts detail.
	 */
	private void sendLook(final String followId, final int pos) {
		RequestParams params = new RequestParams();
		params.put("followId", followId);
		RequestClient.request(context, "http://partner.example:210/partner-mobile-app/client/repeatSendLook.do", params,
				new ITextResponseCallback() {
					@Override
					public void onSuccess(String responseString) {
						// When CheckUtil.isResStrError flags the response, this callback does
						// nothing more.
						if (CheckUtil.isResStrError(context, responseString)) {
							return;
						}
						// Exceptions from parsing or from a missing field are caught and ignored,
						// so a malformed reply shows nothing.
						try {
							JSONObject jsonObject = JSON
									.parseObject(responseString);
							String detail = jsonObject.getString("detail");
							Integer status = jsonObject.getInteger("status");
							if (status == 1) {
								// data is read back as text and parsed a second time to reach
								// visitUrl.
								String info = jsonObject.getString("data");
								JSONObject infoJson = JSON
										.parseObject(info);
								if (GuestFragment.newInstance != null) {
									GuestFragment.newInstance.Refresh();
								}
								getCode(infoJson.getString("visitUrl"), pos);
							} else {
								ToastUser.showToastShort(context, detail);
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {

					}
					@Override
					public void onStart() {
						// The context is cast to MainActivity here, so this adapter must be built
						// with that activity.
						showLoadingDialog = DialogManager.showLoadingDialog(
								(MainActivity) context, "正在发送带看请求...", false);
					}

					@Override
					public void onFinish() {
						showLoadingDialog.dismiss();
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers, String errorResponse) {
						showLoadingDialog.dismiss();
						ToastUser.showToastShort(context, "网络不给力，请稍后再试");
					}
				});
	}

	/**
	 * islook picks between two endpoints: true sends the first look request and false sends the
	 * resend request; both carry the followId and phone.
	 */
	private void look(final String followId, final String phone, final boolean islook) {
		RequestParams params = new RequestParams();
		params.put("followId", followId);
		params.put("phone", phone);
		String url;
		if (islook) {
			url = "http://partner.example:210/partner-mobile-app/client/sendLook.do";
		}else {
			url = "http://partner.example:210/partner-mobile-app/client/againSendMessage.do";
		}
		RequestClient.request(context, url, params,
				new ITextResponseCallback() {
					@Override
					public void onSuccess(String responseString) {
						if (CheckUtil.isResStrError(context, responseString)) {
							return;
						}
						try {
							JSONObject jsonObject = JSON
									.parseObject(responseString);
							String detail = jsonObject.getString("detail");
							Integer status = jsonObject.getInteger("status");
							// Status 0 and status 1 both just toast detail. Status 2 asks for
							// confirmation, and a positive answer calls look again with islook
							// false, which switches to the resend endpoint. Other statuses are
							// ignored.
							switch (status) {
							case 0:
								ToastUser.showToastShort(context, detail);
								break;
							case 1:
								ToastUser.showToastShort(context, detail);
								break;
							case 2:// 确认后补发
								DialogManager.showSimpleDialog(
										(MainActivity)context, "提示", detail, "确定", "取消", new ISimpleDialogListener() {
											
											@Override
											public void onPositiveButtonClicked(int requestCode) {
												look(followId, phone, false);
											}
											
											@Override
											public void onNegativeButtonClicked(int requestCode) {
												
											}
											
											@Override
											public void onNeutralButtonClicked(int requestCode) {
											}
										}, false);
								break;
								
							default:
								break;
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {

					}
					@Override
					public void onStart() {
						// The loading text follows islook, so the resend reached from the status-2
						// dialog shows "正在补发..." instead.
						String showLoadingDialogType;
						if (islook) {
							showLoadingDialogType = "正在发送带看请求...";
						} else {
							showLoadingDialogType = "正在补发...";
						}
						showLoadingDialog3 = DialogManager.showLoadingDialog(
								(MainActivity) context, showLoadingDialogType, false);
					}

					@Override
					public void onFinish() {
						showLoadingDialog3.dismiss();
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable, Header[] headers, String errorResponse) {
						showLoadingDialog3.dismiss();
						ToastUser.showToastShort(context, "网络不给力，请稍后再试");
					}
				});
	}

	/**
	 * Caches the row's child views so that getView looks each one up only once per inflated row.
	 */
	public class ViewHolder {
		TextView tv_name;
		TextView btv_zcdk;
		TextView tv_phone;
		TextView tv_type;
		MyListView listView;
		ImageView imageButton;
		ImageView iv_phone;
		ImageView iv_msg;//未查看新动态msg

		ViewHolder(View view) {
			this.tv_name = (TextView) view.findViewById(R.id.tv_name);
			this.btv_zcdk =  (TextView) view.findViewById(R.id.btv_zcdk);
			this.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			this.tv_type = (TextView) view.findViewById(R.id.tv_type);
			this.listView = (MyListView) view.findViewById(R.id.listView);
			this.imageButton = (ImageView) view.findViewById(R.id.imageButton);
			this.iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
			this.iv_msg = (ImageView) view.findViewById(R.id.iv_msg);
			this.iv_msg = (ImageView) view.findViewById(R.id.iv_msg);
		}
	}
}
