/*
 * Shows up to three new-house listings on the index screen, from beans that callers put into the
 * public list. Each row view is inflated once and its child views are cached in a ViewHolder kept
 * as the view's tag, so recycled rows skip the lookups. getView fills the text fields, switches
 * the coupon, reward, new and hot markers on or off from "1" flags, and sets a click handler. The
 * click records an analytics event and opens the house detail screen with the row's bean data.
 */
package cn.belvitra.agent.module.index;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.housesource.newhouse.detail.NewHouseDetailActivity;
import cn.belvitra.agent.module.housesource.newhouse.list.bean.NewHouseListBean;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class IndexNewsAdapter extends BaseAdapter {
    /**
     * Callers fill and replace this list directly. The adapter only reads it, and a change shows
     * only after notifyDataSetChanged.
     */
    public ArrayList<NewHouseListBean> listbean = new ArrayList<NewHouseListBean>();
    private Context context;

    public IndexNewsAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        // Caps the row count at three: 5 beans give 3 rows, 2 beans give 2 rows, and an empty list
        // gives 0.
        return listbean.size() <= 3 ? listbean.size() : 3;
    }

    @Override
    public Object getItem(int position) {
        // getCount caps the row count but this method does not, so position is taken to be a valid
        // index into listbean.
        return listbean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A null convertView means no recycled row exists, so a row is inflated and its holder is
        // stored as the tag. Otherwise the holder from the earlier inflate is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_house, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        final NewHouseListBean mNewHouseListBean = listbean.get(position);
        if (mNewHouseListBean != null) {
            // The picture string is trimmed before loading, so each bean must carry a non-null
            // picture value.
            MyApplication.getInstance().getDisplayer().listLoad(context, mViewHolder.iv_house_photo, mNewHouseListBean.getHousePic().trim(), 0, R.drawable.ic_loading_small_round);
            mViewHolder.tv_title.setText(mNewHouseListBean.getHouseName());
            mViewHolder.tv_address.setText(mNewHouseListBean.getHouseAddress());
            mViewHolder.tv_money.setText(mNewHouseListBean.getHouseAvgPrice());
            mViewHolder.tv_money_needpayed.setText(mNewHouseListBean.getBrokerageScope());

            // Each marker is shown only when its flag is exactly "1". Any other value, null
            // included, hides it, so a recycled row never keeps a marker from its previous bean.
            if ("1".equals(mNewHouseListBean.getIsCoupon())) {
                mViewHolder.tv_coupon.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.tv_coupon.setVisibility(View.GONE);
            }
            // The reward label shows if either the visit award or the deal award flag is "1".
            if ("1".equals(mNewHouseListBean.getVisitAward()) || "1".equals(mNewHouseListBean.getDealAward())) {
                mViewHolder.tv_reward.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.tv_reward.setVisibility(View.GONE);
            }
            if ("1".equals(mNewHouseListBean.getNewHouse())) {
                mViewHolder.iv_has_new.setVisibility(View.VISIBLE);
                mViewHolder.iv_has_new.setBackgroundResource(R.drawable.icon_new);
            } else {
                mViewHolder.iv_has_new.setVisibility(View.GONE);
            }
            if ("1".equals(mNewHouseListBean.getHotHouse())) {
                mViewHolder.iv_has_hot.setVisibility(View.VISIBLE);
                mViewHolder.iv_has_hot.setBackgroundResource(R.drawable.icon_hot);
            } else {
                mViewHolder.iv_has_hot.setVisibility(View.GONE);
            }
            // The listener is set again on every bind, so a recycled row opens the bean it now
            // shows, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "Newhousedetails_click");
                    Intent intent = new Intent(context, NewHouseDetailActivity.class);
                    // The detail screen reads these five extras by key, so a key here must match
                    // the key it reads.
                    intent.putExtra("houseId", mNewHouseListBean.getProjectId());
                    intent.putExtra("title", mNewHouseListBean.getHouseName());
                    intent.putExtra("isCollection", mNewHouseListBean.getIsCollection());
                    intent.putExtra("commission", mNewHouseListBean.getBrokerageScope());
                    intent.putExtra("commissionType", mNewHouseListBean.getCommissionType());

                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row. getView reuses it through the row's tag.
     */
    private class ViewHolder {
        public ImageView iv_house_photo;
        public ImageView iv_has_hot;
        public ImageView iv_has_new;
        public TextView tv_title;
        public TextView tv_reward;
        public TextView tv_coupon;
        public TextView tv_money_needpayed;
        public TextView tv_address;
        public TextView tv_money;

        public ViewHolder(View convertView) {
            iv_house_photo = (ImageView) convertView.findViewById(R.id.iv_house_photo);
            iv_has_hot = (ImageView) convertView.findViewById(R.id.iv_has_hot);
            iv_has_new = (ImageView) convertView.findViewById(R.id.iv_has_new);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_reward = (TextView) convertView.findViewById(R.id.tv_reward);
            tv_coupon = (TextView) convertView.findViewById(R.id.tv_coupon);
            tv_money_needpayed = (TextView) convertView.findViewById(R.id.tv_money_needpayed);
            tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            tv_money = (TextView) convertView.findViewById(R.id.tv_money);
        }
    }


}
