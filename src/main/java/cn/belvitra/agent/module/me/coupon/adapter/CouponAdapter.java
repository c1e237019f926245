/*
 * Supplies coupon rows for an Android list from a caller-owned list of CouponBean objects. getView
 * reuses recycled row views through a ViewHolder kept in the view tag. It fills the image, title,
 * price and validity text, and shows the remaining count only when it parses below 100. It then
 * binds a click that opens CouponWebViewActivity for that coupon. The constructor stores the
 * caller's list reference as given, so changes to that list appear once the list view is told to
 * redraw.
 */
package cn.belvitra.agent.module.me.coupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.me.coupon.CouponWebViewActivity;
import cn.belvitra.agent.module.me.coupon.bean.CouponBean;
import cn.belvitra.agent.usage.CheckUtil;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read directly by getCount and getItem, so it must be non-null before the list asks for rows.
     */
    private ArrayList<CouponBean> couponlist;

    public CouponAdapter(Context context, ArrayList<CouponBean> couponlist) {
        this.context = context;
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
        // Uses the position as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CouponBean couponbean = (CouponBean) getItem(position);
        ViewHolder viewholder;
        // A null convertView means no recycled row is available, so item_coupon is inflated, its
        // children are looked up once and the holder is kept in the tag. Otherwise that tag is
        // reused, which assumes the recycled view was made by this adapter.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, null);
            viewholder = new ViewHolder(convertView);
            convertView.setTag(viewholder);

        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Passes the image path, the radius_button dimension cast to int (a fraction is dropped,
        // so 8.5 becomes 8) and a loading drawable to the application's displayer.
        MyApplication.getInstance().getDisplayer().listLoad(context, viewholder.iv_coupon_photo,
                couponbean.getImagePath(),
                (int) context.getResources().getDimension(R.dimen.radius_button), R.drawable.ic_loading_small_round);
        viewholder.tv_coupon_title.setText(couponbean.getCouponTitle());
        // 剩余数量少于100时才显示
        if (!("".equals(couponbean.getResidueNum())) && Integer.parseInt(couponbean.getResidueNum()) < 100) {

            // Reached only when residueNum is non-empty and parses below 100, e.g. "37". "150" or
            // "" take the else branch instead. An empty field comes back from the getter as "",
            // which the check skips before parsing, but a non-numeric value such as "a" makes
            // Integer.parseInt throw NumberFormatException.
            viewholder.tv_coupon_number.setText(couponbean.getResidueNum());
            viewholder.ll_coupon_number.setVisibility(View.VISIBLE);
        } else {
            // Hiding explicitly matters because a recycled row may still show a previous coupon's
            // count.
            viewholder.ll_coupon_number.setVisibility(View.GONE);
        }
        viewholder.tv_coupon_price.setText(CheckUtil.Formatmoney(couponbean.getCouponMoney()) + "元");
        viewholder.tv_coupon_date.setText("有效期：" + couponbean.getValidityTime());
        // A new listener is set on every bind so a recycled row opens the coupon it now shows, not
        // the one it was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CouponWebViewActivity.class);
                intent.putExtra("title", couponbean.getCouponTitle());
                intent.putExtra("type", "coupon");
                intent.putExtra("id", couponbean.getId());
                // The detail page address travels as the intent action rather than as an extra,
                // alongside the title, the id and the fixed type "coupon".
                intent.setAction(couponbean.getDetailPath());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views, found once at inflation, so rebinding a recycled row skips
     * findViewById.
     */
    private class ViewHolder {
        TextView tv_coupon_title;
        TextView tv_coupon_number;
        TextView tv_coupon_price;
        TextView tv_coupon_date;
        ImageView iv_coupon_photo;
        LinearLayout ll_coupon_number;

        ViewHolder(View view) {
            tv_coupon_title = (TextView) view.findViewById(R.id.tv_coupon_title);
            tv_coupon_number = (TextView) view.findViewById(R.id.tv_coupon_number);
            tv_coupon_price = (TextView) view.findViewById(R.id.tv_coupon_price);
            tv_coupon_date = (TextView) view.findViewById(R.id.tv_coupon_date);
            iv_coupon_photo = (ImageView) view.findViewById(R.id.iv_coupon_photo);
            ll_coupon_number = (LinearLayout) view.findViewById(R.id.ll_coupon_number);
        }
    }
}
