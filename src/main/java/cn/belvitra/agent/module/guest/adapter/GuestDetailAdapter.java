/*
 * Binds each house entry in a guest's follow-up list to a row showing title, last state-change
 * time, protection-day note, up to seven progress nodes and action buttons, and handles what those
 * buttons start. The action button either sends a viewing request (group-buy houses) or a
 * repeat-viewing request; a successful repeat refreshes the lists and shows a visit QR code. The
 * QR icon opens a QR dialog for an existing visit URL, the schedule icon opens a timeline dialog,
 * and the title and related-customer button open other screens. The adapter-wide viewHolder field
 * is shared state: getView leaves it on the last bound row, so click handlers point it back at
 * their own row before getCode or getTimeAxis read it. The loading and confirm dialogs cast the
 * context to GuestDetailActivity, so the adapter must be built with that activity.
 */
package cn.belvitra.agent.module.guest.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.guest.GuestDetailActivity;
import cn.belvitra.agent.module.guest.GuestDetailFragmentContent;
import cn.belvitra.agent.module.guest.GuestFragment;
import cn.belvitra.agent.module.guest.RelatedCustomersListActivity;
import cn.belvitra.agent.module.guest.bean.GuestDetailBean;
import cn.belvitra.agent.module.guest.bean.GuestDetailViewBean;
import cn.belvitra.agent.module.guest.bean.TimeAxis;
import cn.belvitra.agent.module.guest.util.EncodingHandler;
import cn.belvitra.agent.module.housesource.newhouse.detail.NewHouseDetailActivity;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.alibaba.fastjson.JSON;
import com.google.zxing.WriterException;
import com.loopj.android.http.RequestParams;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Left abstract so the hosting screen can supply Refresh, which reloads data after a
 * repeat-viewing request succeeds.
 */
public abstract class GuestDetailAdapter extends BaseAdapter{

    protected static final Context GuestDetailActivity = null;
    private Context mcontext;
    /**
     * Backing list for the rows; the adapter indexes it by position and never copies or changes
     * it.
     */
    private List<GuestDetailBean.HouseList> houseInfo;
    /**
     * Reused scratch list of the seven node slots of whichever row getView is binding; it is
     * cleared and rebuilt on every call, so it only ever describes one row.
     */
    private ArrayList<GuestDetailViewBean> detailView;
    /**
     * The same list instance is handed to axisAdapter, so refilling it in getTimeAxis is what
     * changes the timeline dialog's contents.
     */
    private ArrayList<TimeAxis> timeAxis;
    private TimeAxisAdapter axisAdapter;
    private String  clientId;
    private DialogFragment showLoadingDialog;


    /**
     * clientId is only forwarded to the related-customers screen; the two lists and the timeline
     * adapter are created empty here and filled on demand.
     */
    public GuestDetailAdapter(Context mcontext,List<GuestDetailBean.HouseList> houseInfo,String  clientId){
        this.mcontext=mcontext;
        this.houseInfo=houseInfo;
        this.clientId=clientId;
        detailView=new ArrayList<GuestDetailViewBean>();
        timeAxis=new ArrayList<TimeAxis>();
        axisAdapter=new TimeAxisAdapter(mcontext, timeAxis);

    }
    @Override
    public int getCount() {
        return houseInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return houseInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Shared across rows: getView reassigns it for every row bound, and getCode and the timeline
     * dismiss listener read it later, so it must point at the tapped row when those run.
     */
    ViewHolder viewHolder;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view=convertView;
        if(view==null){
            view=LayoutInflater.from(mcontext).inflate(R.layout.activity_guest_detail_newhouse_item, null);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)view.getTag();
        }
        // Final copy of this row's holder so the click listeners below can restore the shared
        // viewHolder to this row, whatever row was bound since.
        final ViewHolder holder=viewHolder;

        final GuestDetailBean.HouseList houseList=houseInfo.get(position);
        String showLook=houseList.getShowLook();
        viewHolder.tv_title.setText(houseList.getHouseName());
        viewHolder.tv_time.setText(CommonUtil.longToStrTime(houseList.getLastStateChangeTime()));
        String visitedProtectDays=houseList.getVisitedProtectDays();
        String houseState=houseList.getHouseState();

        // Group-buy rows always offer the plain viewing button and never the QR icon.
        if("GROUP_BUY".equals(houseList.getSaleType())){//团购
            viewHolder.btv_zcdk.setCompoundDrawables(null, null, null, null);
            viewHolder.btv_zcdk.setText("带看");
            viewHolder.btv_zcdk.setVisibility(View.VISIBLE);
            viewHolder.iv_code.setVisibility(View.GONE);

        }else if("DISTRIBUTION".equals(houseList.getSaleType())){
            // Distribution rows show the QR icon when a visit URL already exists; with no URL, an
            // isFirstLook of "0" gives the repeat label and any other value the plain label.
            String visitUrl=houseList.getVisitUrl();
            String isFirstLook=houseList.getIsFirstLook();
            if( !CheckUtil.isEmpty(visitUrl)){
                viewHolder.iv_code.setVisibility(View.VISIBLE);
                viewHolder.btv_zcdk.setVisibility(View.GONE);
            }else if(CheckUtil.isEmpty(visitUrl)&& isFirstLook.equals("0")){
                viewHolder.iv_code.setVisibility(View.GONE);
                viewHolder.btv_zcdk.setVisibility(View.VISIBLE);
                viewHolder.btv_zcdk.setText("再次带看");
            }else{
                viewHolder.btv_zcdk.setText("带看");
                viewHolder.btv_zcdk.setVisibility(View.VISIBLE);
                viewHolder.iv_code.setVisibility(View.GONE);
            }
        }

        // Applied after the sale-type branches so a showLook of "0" hides both actions whatever
        // the sale type chose.
        if("0".equals(showLook)){
            viewHolder.btv_zcdk.setVisibility(View.GONE);
            viewHolder.iv_code.setVisibility(View.GONE);
        }

        // The related-customers button appears only for rows with a non-empty follow id.
        if(!houseList.getFollowId().equals("")){
            viewHolder.btv_glkh.setVisibility(View.VISIBLE);
        }else{
            viewHolder.btv_glkh.setVisibility(View.GONE);
        }

        // "-1" blanks the note, "0" shows the expired text in orange, and any other value is shown
        // as remaining days in red; for example "5" yields the remaining-days text with 5 in it.
        if(!CheckUtil.isEmpty(visitedProtectDays)){
            if("-1".equals(visitedProtectDays)){
                viewHolder.tv_visitedProtectDays.setText("");
            }else if("0".equals(visitedProtectDays)){
                viewHolder.tv_visitedProtectDays.setTextColor(mcontext.getResources().getColor(R.color.orange));
                viewHolder.tv_visitedProtectDays.setText("已过到访保护期");
            }else{
                viewHolder.tv_visitedProtectDays.setTextColor(mcontext.getResources().getColor(R.color.button_click_red));
                viewHolder.tv_visitedProtectDays.setText("到访保护期剩"+visitedProtectDays+"天");
            }
        }else{
            viewHolder.tv_visitedProtectDays.setText("");
        }

        // A "fail" state overrides the protection note chosen above with the expired text and
        // blanks the state label instead of showing "fail".
        if("fail".equals(houseState)){
            viewHolder.tv_visitedProtectDays.setTextColor(mcontext.getResources().getColor(R.color.orange));
            viewHolder.tv_visitedProtectDays.setText("已过到访保护期");
            viewHolder.tv_state.setText("");
        }else{
            viewHolder.tv_state.setText(houseList.getHouseState());
        }
        // Slot 0 is built with only its state view, so its line getters are never reached through
        // the guarded branches below.
        detailView.clear();
        detailView.add(new GuestDetailViewBean(viewHolder.btv_state_1));
        detailView.add(new GuestDetailViewBean(viewHolder.btv_state_2, viewHolder.btv_line_2,viewHolder.line_2,viewHolder.line_hui_2));
        detailView.add(new GuestDetailViewBean(viewHolder.btv_state_3, viewHolder.btv_line_3,viewHolder.line_3,viewHolder.line_hui_3));
        detailView.add(new GuestDetailViewBean(viewHolder.btv_state_4, viewHolder.btv_line_4,viewHolder.line_4,viewHolder.line_hui_4));
        detailView.add(new GuestDetailViewBean(viewHolder.btv_state_5, viewHolder.btv_line_5,viewHolder.line_5,viewHolder.line_hui_5));
        detailView.add(new GuestDetailViewBean(viewHolder.btv_state_6, viewHolder.btv_line_6,viewHolder.line_6,viewHolder.line_hui_6));
        detailView.add(new GuestDetailViewBean(viewHolder.btv_state_7, viewHolder.btv_line_7,viewHolder.line_7,viewHolder.line_hui_7));


        // With no nodes the whole progress strip is hidden and none of the seven slots is touched.
        List<String> nodeList = houseList.getNodeList();
        if(nodeList!=null && nodeList.size()>0){
            viewHolder.lly_states.setVisibility(View.VISIBLE);
            // Walks all seven slots: the first nodeList.size() get text and become visible, later
            // ones are hidden, then each is coloured against currNode.
            for(int i=0;i<detailView.size();i++){
                if(i<nodeList.size()){
                    detailView.get(i).getBtvState().setText(nodeList.get(i));
                    detailView.get(i).getBtvState().setVisibility(View.VISIBLE);
                    // Slot 0 has no leading line, so only slots after it show one.
                    if(i>0) detailView.get(i).getViewLine().setVisibility(View.VISIBLE);
                }else{
                    detailView.get(i).getBtvState().setVisibility(View.GONE);
                    detailView.get(i).getViewLine().setVisibility(View.GONE);
                }
                // Slots up to and including currNode are orange and each reached slot i>0 hides
                // its grey connector and shows the next slot's orange one. For example 3 nodes and
                // currNode 1: slots 0 and 1 turn orange, slot 2 onward grey.
                if(houseInfo.get(position).getCurrNode()>=i){
                    if(i>0 && i+1<detailView.size()){
                        detailView.get(i).getBtvStateViewAsh().setVisibility(View.GONE);
                        detailView.get(i+1).getBtvStateView().setVisibility(View.VISIBLE);
                    }
                    detailView.get(i).getBtvState().setBackgroundResource(R.drawable.bg_guest_detail_orange);
                    detailView.get(i).getBtvState().setTextColor(mcontext.getResources().getColor(R.color.orange));
                }else{
                    // Unreached slots turn grey; the i+1 bound stops the last slot from indexing
                    // past the seventh entry.
                    if(i+1<detailView.size()){
                        detailView.get(i).getBtvStateViewAsh().setVisibility(View.VISIBLE);
                        detailView.get(i+1).getBtvStateView().setVisibility(View.GONE);
                    }
                    detailView.get(i).getBtvState().setBackgroundResource(R.drawable.bg_guest_detail_hui);
                    detailView.get(i).getBtvState().setTextColor(mcontext.getResources().getColor(R.color.text_03));
                }
            }
        }else{
            viewHolder.lly_states.setVisibility(View.GONE);
        }

        // Opens the related-customers list for this row's follow id and the guest's clientId.
        viewHolder.btv_glkh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mcontext,RelatedCustomersListActivity.class);
                intent.putExtra("followId", houseInfo.get(position).getFollowId());
                intent.putExtra("clientInfoId", clientId);
                mcontext.startActivity(intent);
            }
        });
        // Group-buy sends a first viewing request through look; other sale types go through
        // sendLook, which ends in a QR dialog on success.
        viewHolder.btv_zcdk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(houseInfo.get(position).getSaleType().equals("GROUP_BUY")){//团购
                    look(houseList.getFollowId(),true);
                }else{
                    sendLook(houseList.getFollowId(), houseInfo.get(position).getHouseName());
                }
            }

        });

        // The icon is disabled before the dialog opens so repeat taps can't stack dialogs;
        // getCode's dismiss listener enables it again.
        viewHolder.iv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String   visitUrl=houseInfo.get(position).getVisitUrl();
                if( !CheckUtil.isEmpty(visitUrl)){
                    // Restores the shared holder to this row because getCode reads
                    // viewHolder.iv_code to know which icon to re-enable.
                    viewHolder=holder;
                    viewHolder.iv_code.setEnabled(false);
                    getCode(visitUrl, houseInfo.get(position).getHouseName());
                }

            }
        });
        // Same disable-then-restore pattern as the QR icon; getTimeAxis re-enables the icon on
        // dismiss or when there is nothing to show.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder=holder;
                viewHolder.imageView.setEnabled(false);
                getTimeAxis(position);
            }
        });
        viewHolder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, NewHouseDetailActivity.class);
                intent.putExtra("houseId", houseList.getHouseId());
                intent.putExtra("isCollection", "-1");
                intent.putExtra("title", houseList.getHouseName());
                intent.putExtra("rewardType", "0");
                mcontext.startActivity(intent);
            }
        });
        return view;
    }
    /**
     * Called after a successful repeat-viewing request so the subclass can reload this guest's
     * data.
     */
    public abstract void Refresh();
    /**
     * Holds only the most recently generated QR bitmap; getCode's dismiss listener recycles it and
     * clears the field.
     */
    private Bitmap qrCodeBitmap;
    /**
     * Posts the follow id as a repeat-viewing request; onStart shows a non-cancelable loading
     * dialog and onFinish or onFailure dismiss it.
     */
    private void sendLook(String followId,final String houseName){

        RequestParams params = new RequestParams();
        params.put("followId", followId);
        RequestClient.request(mcontext, "http://partner.example:210/partner-mobile-app/client/repeatSendLook.do", params, new ITextResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                // On status 1 the returned data object carries the visit URL; any other status
                // shows the server's detail text, and an exception while parsing drops the
                // response without a message.
                if(!CheckUtil.isResStrError(mcontext, responseString)){
                    try {
                        com.alibaba.fastjson.JSONObject parseObject = JSON.parseObject(responseString);
                        String detail = parseObject.getString("detail");
                        Integer status = parseObject.getInteger("status");
                        if (status == 1) {
                            String data = parseObject.getString("data");
                            com.alibaba.fastjson.JSONObject dataObject = JSON.parseObject(data);
                            // Both this screen and, if one exists, the guest list fragment are
                            // refreshed before the QR dialog is shown.
                            Refresh();
                            if(GuestFragment.newInstance!=null){
                                GuestFragment.newInstance.Refresh();
                            }
                            // getCode reads the shared viewHolder, which here still points at
                            // whichever row getView bound last.
                            getCode(dataObject.getString("visitUrl"), houseName);
                        }else {
                            ToastUser.showToastShort(mcontext, detail);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            @Override
            public void onStart() {
                // The cast requires the context to be GuestDetailActivity; any other context
                // throws ClassCastException here.
                showLoadingDialog = DialogManager.showLoadingDialog((GuestDetailActivity)mcontext, "正在发送带看请求...", false);
            }
            @Override
            public void onProgress(int bytesWritten, int totalSize) {

            }
            @Override
            public void onFinish() {
                // The field is set in onStart, so this relies on onStart having run before the
                // request finishes.
                showLoadingDialog.dismiss();
            }
            @Override
            public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
                showLoadingDialog.dismiss();
                ToastUser.showToastShort(mcontext,"网络不给力，请稍后再试");
            }
        });
    }

    /**
     * Builds the timeline dialog for row pos from its client schedule and remark; the dialog is
     * shown only when the schedule has at least one entry.
     */
    private void getTimeAxis(int pos){
        View codeView = LayoutInflater.from(mcontext).inflate( R.layout.time_axis_dialog,null);
        ListView listView=(ListView) codeView.findViewById(R.id.listView);
        ImageView iv_cencle=(ImageView) codeView.findViewById(R.id.iv_cencle);
        TextView tv_remark=(TextView) codeView.findViewById(R.id.tv_remark);

        final Dialog codeDialog = DialogManager.showCustomAlert_map(mcontext, codeView);

        // Re-enabling on dismiss pairs with the disable done in the schedule icon's click handler.
        codeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                viewHolder.imageView.setEnabled(true);
            }
        });
        iv_cencle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(codeDialog!=null){
                    codeDialog.dismiss();
                }
            }
        });
        // The list is cleared and refilled after the adapter is attached, then
        // notifyDataSetChanged makes the ListView redraw the new entries.
        listView.setAdapter(axisAdapter);

        timeAxis.clear();

        timeAxis.addAll(houseInfo.get(pos).getClientSchedule());

        String remark=houseInfo.get(pos).getRemark();
        if(!remark.equals("")){
            tv_remark.setVisibility(View.VISIBLE);
            tv_remark.setText(remark);
        }else{
            tv_remark.setVisibility(View.GONE);
        }

        // An empty schedule never shows the dialog, so its dismiss listener would never fire; the
        // icon is re-enabled here instead or it would stay disabled.
        if (timeAxis.size() != 0) {

            axisAdapter.notifyDataSetChanged();
            codeDialog.show();
        }else{
            viewHolder.imageView.setEnabled(true);
        }
    }
    /**
     * Loading dialog owned by look, kept apart from the one owned by sendLook.
     */
    private DialogFragment showLoadingDialog3;
    /**
     * Shows a dialog with the guest's name and phone, the house name, and a QR code encoding
     * contentString, sized by screen width.
     */
    private void getCode(String contentString, String houseName){
        View codeView = LayoutInflater.from(mcontext).inflate( R.layout.code_dialog,null);
        ImageView ll=(ImageView) codeView.findViewById(R.id.ll);
        TextView tv_userName=(TextView) codeView.findViewById(R.id.tv_userName);
        TextView tv_houseName=(TextView) codeView.findViewById(R.id.tv_houseName);
        ImageView iv_cencle=(ImageView) codeView.findViewById(R.id.iv_cencle);

        ImageView iv_qr_image=(ImageView) codeView.findViewById(R.id.iv_qr_image);

        // Name and phone come from static fields on GuestDetailFragmentContent, set elsewhere
        // before this dialog opens.
        tv_userName.setText(GuestDetailFragmentContent.clientName +"  "
                + GuestDetailFragmentContent.clientPhone);
        tv_houseName.setText("到访   " +houseName);
        // Captured now from the shared holder so the dismiss listener re-enables this icon even if
        // viewHolder moves to another row before dismissal.
        final ImageView codeIcon = viewHolder.iv_code;
        final Dialog codeDialog = DialogManager.showCustomAlert_map(mcontext, codeView);
        // Dismissal re-enables the icon and frees the QR bitmap's pixels; the field is nulled so a
        // later dismiss won't recycle it again.
        codeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                codeIcon.setEnabled(true);
                if(qrCodeBitmap!=null){
                    qrCodeBitmap.recycle();
                    qrCodeBitmap = null;
                    System.gc();
                }
            }
        });
        iv_cencle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(codeDialog!=null){
                    codeDialog.dismiss();
                }
            }
        });
        // Width up to 540 px asks for a 400 px code with a 130 px inset, 541 to 1079 for 600 with
        // 110, and 1080 or more for 800 with 90.
        int codeLayout = 0;
        int QRCodeWidth = 0;
        int windowWinth=CommonUtil.getScreenWidth2(mcontext);
        if(windowWinth<=540){
            codeLayout=130;
            QRCodeWidth=400;
        }else if(windowWinth>540 && windowWinth<1080){
            codeLayout=110;
            QRCodeWidth=600;
        }else if(windowWinth>=1080){
            codeLayout=90;
            QRCodeWidth=800;
        }

        // A WriterException leaves the image empty and the layout unsized, but the dialog is still
        // shown below.
        try {
            qrCodeBitmap = EncodingHandler.createQRCode(contentString, QRCodeWidth);
            iv_qr_image.setImageBitmap(qrCodeBitmap);

            // The frame is the bitmap size minus the inset; for example a 600 px square bitmap on
            // a 720 px screen gives a 490 by 490 frame.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(qrCodeBitmap.getWidth()-codeLayout, qrCodeBitmap.getHeight()-codeLayout);
            ll.setLayoutParams(lp);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        codeDialog.show();
    }

    /**
     * islook true posts a first viewing request, false posts a resend request; both send the
     * follow id and the guest's phone from the shared static field.
     */
    private void look(String followId,final boolean islook){
        RequestParams params = new RequestParams();
        params.put("followId", followId);
        params.put("phone", GuestDetailFragmentContent.clientPhone);

        // The endpoint and the loading text in onStart are both chosen by islook, so the two must
        // stay in step.
        String url = null;
        if(islook){
            url = "http://partner.example:210/partner-mobile-app/client/sendLook.do";
        }else{
            url = "http://partner.example:210/partner-mobile-app/client/againSendMessage.do";
        }
        RequestClient.request(mcontext, url, params, new ITextResponseCallback() {
            @Override
            public void onStart() {
                String content = "";
                if(islook){
                    content = "正在发送带看请求...";
                }else{
                    content = "正在补发...";
                }
                showLoadingDialog3 = DialogManager.showLoadingDialog((GuestDetailActivity)mcontext, content, false);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {

            }
            @Override
            public void onSuccess(String responseString) {
                if(!CheckUtil.isResStrError(mcontext, responseString)){
                    try {
                        com.alibaba.fastjson.JSONObject parseObject = JSON.parseObject(responseString);
                        String detail = parseObject.getString("detail");
                        Integer status = parseObject.getInteger("status");
                        // Status 0 and 1 just show the server's detail; status 2 asks for
                        // confirmation and any other status does nothing.
                        switch (status) {
                            case 0:
                                ToastUser.showToastShort(mcontext, detail);
                                break;
                            case 1:
                                ToastUser.showToastShort(mcontext, detail);
                                break;
                            // Status 2 shows a non-cancelable confirm dialog whose detail text
                            // comes from the server.
                            case 2:
                                DialogManager.showSimpleDialog((GuestDetailActivity)mcontext, "提示", detail, "确定", "取消", new ISimpleDialogListener() {
                                    @Override
                                    public void onPositiveButtonClicked(int requestCode) {
                                        // Confirming re-sends for the same follow id with islook
                                        // false, so this second call posts the resend request and
                                        // cannot reach status 2's first-request path again.
                                        look(followId,false);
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
            }
            @Override
            public void onFinish() {
                // Set in onStart, so this relies on onStart running before the request finishes.
                showLoadingDialog3.dismiss();
            }
            @Override
            public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
                showLoadingDialog3.dismiss();
                ToastUser.showToastShort(mcontext,"网络不给力，请稍后再试");
            }
        });

    }

    /**
     * Caches one row's views so recycled rows skip findViewById; slots 2 to 7 each have a state
     * label, a line container, an orange line and a grey line, while slot 1 has only its label.
     */
    private class ViewHolder{
        private TextView btv_glkh;
        private TextView btv_zcdk;
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_state;
        private TextView tv_visitedProtectDays;
        private TextView btv_state_1;
        private TextView btv_state_2;
        private TextView btv_state_3;
        private TextView btv_state_4;
        private TextView btv_state_5;
        private TextView btv_state_6;
        private TextView btv_state_7;

        private LinearLayout btv_line_2;
        private LinearLayout btv_line_3;
        private LinearLayout btv_line_4;
        private LinearLayout btv_line_5;
        private LinearLayout btv_line_6;
        private LinearLayout btv_line_7;

        private View line_2;
        private View line_3;
        private View line_4;
        private View line_5;
        private View line_6;
        private View line_7;

        private View line_hui_2;
        private View line_hui_3;
        private View line_hui_4;
        private View line_hui_5;
        private View line_hui_6;
        private View line_hui_7;

        private ImageView iv_code;
        private ImageView imageView;
        private View lly_states;
        /**
         * Each lookup assumes activity_guest_detail_newhouse_item contains a view with that id of
         * the cast type; a mismatched type throws ClassCastException when the row is inflated.
         */
        public ViewHolder(View baseView){
            tv_title=(TextView)baseView.findViewById(R.id.tv_title);
            imageView=(ImageView)baseView.findViewById(R.id.imageView);
            btv_glkh=(TextView)baseView.findViewById(R.id.btv_glkh);
            btv_zcdk=(TextView)baseView.findViewById(R.id.btv_zcdk);
            iv_code=(ImageView)baseView.findViewById(R.id.iv_code);
            lly_states=baseView.findViewById(R.id.lly_states);
            tv_time=(TextView)baseView.findViewById(R.id.tv_time);
            tv_state=(TextView)baseView.findViewById(R.id.tv_state);
            tv_visitedProtectDays=(TextView)baseView.findViewById(R.id.tv_visitedProtectDays);


            btv_state_1 =(TextView)baseView.findViewById(R.id.btv_state_1);
            btv_state_2 =(TextView)baseView.findViewById(R.id.btv_state_2);
            btv_state_3 =(TextView)baseView.findViewById(R.id.btv_state_3);
            btv_state_4 =(TextView)baseView.findViewById(R.id.btv_state_4);
            btv_state_5 =(TextView)baseView.findViewById(R.id.btv_state_5);
            btv_state_6 =(TextView)baseView.findViewById(R.id.btv_state_6);
            btv_state_7 =(TextView)baseView.findViewById(R.id.btv_state_7);

            btv_line_2 =(LinearLayout)baseView.findViewById(R.id.btv_line_2);
            btv_line_3 =(LinearLayout)baseView.findViewById(R.id.btv_line_3);
            btv_line_4 =(LinearLayout)baseView.findViewById(R.id.btv_line_4);
            btv_line_5 =(LinearLayout)baseView.findViewById(R.id.btv_line_5);
            btv_line_6 =(LinearLayout)baseView.findViewById(R.id.btv_line_6);
            btv_line_7 =(LinearLayout)baseView.findViewById(R.id.btv_line_7);

            line_2=baseView.findViewById(R.id.line_2);
            line_3=baseView.findViewById(R.id.line_3);
            line_4=baseView.findViewById(R.id.line_4);
            line_5=baseView.findViewById(R.id.line_5);
            line_6=baseView.findViewById(R.id.line_6);
            line_7=baseView.findViewById(R.id.line_7);

            line_hui_2=baseView.findViewById(R.id.line_hui_2);
            line_hui_3=baseView.findViewById(R.id.line_hui_3);
            line_hui_4=baseView.findViewById(R.id.line_hui_4);
            line_hui_5=baseView.findViewById(R.id.line_hui_5);
            line_hui_6=baseView.findViewById(R.id.line_hui_6);
            line_hui_7=baseView.findViewById(R.id.line_hui_7);


        }
    }
}
