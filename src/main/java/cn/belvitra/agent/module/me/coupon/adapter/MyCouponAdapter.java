/*
 * Supplies rows for a list of the user's own coupons from a list of MyCouponBean objects. getView
 * reuses row views through a ViewHolder kept in the view tag and fills the number, title, price
 * and validity. It then styles the row by the coupon's status text: usable coupons show a share
 * icon, used ones an orange status label, and every other status a gray label with a greyscale
 * photo. The share icon stores the coupon number on the application object and calls
 * ShareCommon.share, while a tap on the row opens CouponWebViewActivity with the detail address.
 */
package cn.belvitra.agent.module.me.coupon.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.me.coupon.CouponWebViewActivity;
import cn.belvitra.agent.module.me.coupon.bean.MyCouponBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.share.ShareCommon;

import java.util.ArrayList;

public class MyCouponAdapter extends BaseAdapter {

    /**
     * activity and context hold the same object; activity is what inflation, the displayer and
     * ShareCommon.share receive, and context starts the detail page.
     */
    private Activity activity;
    private Context context;
    private ArrayList<MyCouponBean> couponlist;

    /**
     * Leaves couponlist unset; getCount and getItem read it directly, so a list must be in place
     * before the adapter is attached to a list view.
     */
    public MyCouponAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public MyCouponAdapter(Activity activity, ArrayList<MyCouponBean> couponlist) {
        this.activity = activity;
        this.context = activity;
        this.couponlist = couponlist;
    }

    @Override
    public int getCount() {
        return couponlist.size();
    }

    @Override
    public Object getItem(int position) {
        return couponlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyCouponBean couponbean = (MyCouponBean) getItem(position);
        ViewHolder viewholder;
        // With no recycled row, item_mycoupon is inflated and its holder stored in the tag.
        // Otherwise the stored holder is reused, which assumes the view came from this adapter.
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_mycoupon, null);
            viewholder = new ViewHolder(convertView);
            convertView.setTag(viewholder);

        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        MyApplication.getInstance().getDisplayer().listLoad(activity, viewholder.iv_coupon_photo,
                couponbean.getPic(),
                (int) activity.getResources().getDimension(R.dimen.radius_button), R.drawable.ic_loading_small_round);
        // 灰度滤镜，用于不可用的优惠券图片
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 makes the matrix a greyscale transform; the filter is built on every bind
        // but applied only in the final status branch.
        cm.setSaturation(0);
        ColorMatrixColorFilter titlefileter = new ColorMatrixColorFilter(cm);
        viewholder.tv_compile.setText("编号：" + couponbean.getCouponNum());
        viewholder.tv_coupon_title.setText(couponbean.getTitle());
        viewholder.tv_coupon_price.setText(CheckUtil.Formatmoney(couponbean.getCouponMoney()) + "元");
        viewholder.tv_coupon_date.setText("有效期：" + couponbean.getValidityTime());
        // Status is matched by exact text. With "可使用" (usable), the share icon is shown, the
        // status label hidden, and number and title drawn in text_01. An empty or unrecognised
        // status falls through to the last branch and is drawn as unavailable.
        if ("可使用".equals(couponbean.getStatus())) {
            viewholder.iv_coupon_grad.setVisibility(View.VISIBLE);
            viewholder.tv_coupon.setVisibility(View.GONE);
            viewholder.tv_compile.setTextColor(viewholder.tv_compile.getResources().getColor(R.color.text_01));
            viewholder.tv_coupon_title.setTextColor(viewholder.tv_compile.getResources().getColor(R.color.text_01));
            // Clearing the filter matters because a recycled row may still carry the greyscale
            // filter from a coupon drawn earlier.
            viewholder.iv_coupon_photo.setColorFilter(null);
        } else if ("已使用".equals(couponbean.getStatus())) {
            // With "已使用" (used), the share icon is hidden and the status text shown in orange. The
            // number is dimmed to text_03 while the title stays text_01, and the photo keeps full
            // colour.
            viewholder.iv_coupon_grad.setVisibility(View.GONE);
            viewholder.tv_coupon.setVisibility(View.VISIBLE);
            viewholder.tv_coupon.setText(couponbean.getStatus());
            viewholder.tv_compile.setTextColor(viewholder.tv_compile.getResources().getColor(R.color.text_03));
            viewholder.tv_coupon_title.setTextColor(viewholder.tv_compile.getResources().getColor(R.color.text_01));
            viewholder.tv_coupon.setTextColor(viewholder.tv_coupon.getResources().getColor(R.color.orange));
            viewholder.iv_coupon_photo.setColorFilter(null);
        } else {
            // Any other status, e.g. "" or text other than the two above, is shown in gray. Number
            // and title are both dimmed to text_03 and the photo is greyed out.
            viewholder.iv_coupon_grad.setVisibility(View.GONE);
            viewholder.tv_coupon.setVisibility(View.VISIBLE);
            viewholder.tv_coupon.setText(couponbean.getStatus());
            viewholder.tv_compile.setTextColor(viewholder.tv_compile.getResources().getColor(R.color.text_03));
            viewholder.tv_coupon_title.setTextColor(viewholder.tv_compile.getResources().getColor(R.color.text_03));
            viewholder.tv_coupon.setTextColor(viewholder.tv_coupon.getResources().getColor(R.color.gray));
            viewholder.iv_coupon_photo.setColorFilter(titlefileter);
        }
        // Rebound on every call so the icon always refers to this row's coupon, even though it is
        // only visible for usable coupons.
        viewholder.iv_coupon_grad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number goes into the application-wide couponNum field before sharing; each
                // share tap overwrites it. The 3 and the empty string are passed to
                // ShareCommon.share unchanged.
                MyApplication.getInstance().couponNum = couponbean.getCouponNum();
                ShareCommon.share(activity, couponbean.getTitle(), couponbean.getContent(),
                        couponbean.getPic(), couponbean.getCouponShareUrl(), 3, "");
            }
        });
        // Unlike CouponAdapter, no type extra is sent; the detail address rides in the intent
        // action.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CouponWebViewActivity.class);
                intent.putExtra("title", couponbean.getTitle());
                intent.putExtra("id", couponbean.getId());
                intent.setAction(couponbean.getCouponDetailUrl());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's seven child views, looked up once per inflated row.
     */
    private class ViewHolder {
        TextView tv_compile;
        TextView tv_coupon;
        TextView tv_coupon_title;
        TextView tv_coupon_price;
        TextView tv_coupon_date;
        ImageView iv_coupon_photo;
        ImageView iv_coupon_grad;

        ViewHolder(View view) {
            tv_compile = (TextView) view.findViewById(R.id.tv_compile);
            tv_coupon = (TextView) view.findViewById(R.id.tv_coupon);
            tv_coupon_title = (TextView) view.findViewById(R.id.tv_coupon_title);
            tv_coupon_price = (TextView) view.findViewById(R.id.tv_coupon_price);
            tv_coupon_date = (TextView) view.findViewById(R.id.tv_coupon_date);
            iv_coupon_photo = (ImageView) view.findViewById(R.id.iv_coupon_photo);
            iv_coupon_grad = (ImageView) view.findViewById(R.id.iv_coupon_grad);
        }
    }

}
