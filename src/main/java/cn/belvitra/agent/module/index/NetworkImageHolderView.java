/*
 * Builds each page of the index banner for CBPageAdapter. createView inflates the page and keeps
 * its image and caption views in fields, and UpdateUI later binds one IndexAdvertiseBean to those
 * same views, so createView must run first on the same holder. A null bean shows the default
 * banner image and sets no caption or click. Otherwise, tapping a banner that has a web URL
 * reports the ad as read and opens the coupon web view with that URL.
 */
package cn.belvitra.agent.module.index;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.customview.TopCircleImage;
import cn.belvitra.agent.module.index.view.CBPageAdapter;
import cn.belvitra.agent.module.me.coupon.CouponWebViewActivity;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.ImageDisplayer;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.ToastUser;

import com.umeng.analytics.MobclickAgent;

public class NetworkImageHolderView implements CBPageAdapter.Holder<IndexAdvertiseBean> {
    /**
     * These views belong to the layout from the last createView call. UpdateUI writes into them.
     */
    private TopCircleImage imageView;
    private TextView tv_today_grad;

    @Override
    public View createView(Context context) {
        View imageLayout = LayoutInflater.from(context).inflate(R.layout.item_index_news, null);
        imageView = (TopCircleImage) imageLayout.findViewById(R.id.image);
        tv_today_grad = (TextView) imageLayout.findViewById(R.id.tv_today_grad);
        return imageLayout;
    }

    @Override
    public void UpdateUI(final Context context, final int position, final IndexAdvertiseBean advertiseBeans) {
        String url;
        // A null bean loads the bundled default banner through the same displayer call, so a page
        // with no data still shows an image.
        if (advertiseBeans == null) {
            url = "drawable://" + R.drawable.ic_banner_default;
        } else {
            url = advertiseBeans.getPic();
        }
        ImageDisplayer displayer = new ImageDisplayer();
        displayer.viewpageLoad(context, imageView, url,
                0, R.drawable.ic_loading_big_rectangle, null);

        if (advertiseBeans != null) {
            // The URL is also checked on click: an empty one shows a toast and opens nothing.
            final String webUrl = advertiseBeans.getUrl();
            final String id;//点击广告ID
            final String type = advertiseBeans.getType();
            final String title;
            // Coupon banners keep their title and id as given, even when empty. Other types fall
            // back to the title "资讯" and take their id from getBelvitraId().
            if ("coupon".equals(type)) {
                title = advertiseBeans.getTitle();
                id = advertiseBeans.getId(); //广告ID
            } else {
                if (CheckUtil.isEmpty(advertiseBeans.getTitle())) {
                    title = "资讯";
                } else {
                    title = advertiseBeans.getTitle();
                }
                id = advertiseBeans.getBelvitraId();
            }

            MyLog.d("MyLog", "优惠券URL：" + webUrl);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CheckUtil.isEmpty(webUrl)) {
                        // Nothing happens on tap unless the network check passes.
                        if (CheckUtil.isNetworkAvailable(context, true)) {

                            MobclickAgent.onEvent(context, "Newhouse_click");
                            // The id sent in the read report can differ from the one put in the
                            // intent. An empty id falls back to getId(), and type "act" always
                            // uses getId(). For example, with type "news", an empty
                            // getBelvitraId() and getId() of "7", the report sends "7" but the
                            // intent extra "id" stays empty.
                            String megId = id;
                            if (CheckUtil.isEmpty(megId)) {
                                megId = advertiseBeans.getId();
                            }
                            //调取点击后台
                            if ("act".equals(type)) {
                                megId = advertiseBeans.getId();
                            }
                            CommonUtil.postMessageRead(context, megId, type);

                            Intent intent = new Intent(context, CouponWebViewActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("type", type);
                            intent.putExtra("id", id);
                            // The page URL travels as the intent's action string, not as an extra.
                            intent.setAction(webUrl);
                            context.startActivity(intent);
                        }
                    } else {
                        ToastUser.showToastShort(context, "暂无资讯详情");
                    }
                }
            });
            final String titles = advertiseBeans.getTitle();
            // The caption is cleared when the title is empty, so a reused page never keeps the
            // previous ad's text.
            if (!CheckUtil.isEmpty(titles)) {
                tv_today_grad.setText(titles);
            } else {
                tv_today_grad.setText("");
            }

        }
    }
}
