/*
 * Renders a list of points entries as rows showing a signed amount, the entry type and a formatted
 * time. Rows reuse recycled views through a tag-stored holder.
 */
package cn.belvitra.agent.module.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.me.bean.IntegralObj;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

public class MyIntegralAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Public and changed directly by callers; getCount and getItem read it.
     */
    public ArrayList<IntegralObj.IntegralContentObj> dataContentList = new ArrayList<IntegralObj.IntegralContentObj>();
    private Context context;

    /**
     * Appends only; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void addPerformanceObjAll(ArrayList<IntegralObj.IntegralContentObj> dataContentList) {
        this.dataContentList.addAll(dataContentList);
    }

    public MyIntegralAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataContentList.size();
    }

    @Override
    public IntegralObj.IntegralContentObj getItem(int position) {
        return dataContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralObj.IntegralContentObj integralContentObj = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_integral, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the exact direction "in" gets a plus sign and orange text; any other value, null
        // included, is shown as a deduction.
        if ("in".equals(integralContentObj.getDirect())) {
            holder.tvIntegral.setText("+" + integralContentObj.getIntegral());
            holder.tvIntegral.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            holder.tvIntegral.setText("-" + integralContentObj.getIntegral());
            holder.tvIntegral.setTextColor(context.getResources().getColor(R.color.text_03));
        }
        // Signed text longer than five characters is cut to its first five plus "...": "+123456"
        // becomes "+1234...".
        if (holder.tvIntegral.getText().toString().trim().length() > 5) {
            holder.tvIntegral.setText(holder.tvIntegral.getText().subSequence(0, 5) + "...");
        }
        // Either direction shows the entry's type text.
        if ("out".equals(integralContentObj.getDirect())) {
            holder.tvAds.setText(integralContentObj.getType());
        } else {
            holder.tvAds.setText(integralContentObj.getType());
        }
        // The entry's time value is formatted by CommonUtil.longToStrTime.
        holder.tvDate.setText(CommonUtil.longToStrTime(integralContentObj.getIntegralTime()));
        return convertView;
    }

    private static final class ViewHolder {
        private TextView tvIntegral, tvAds, tvDate;

        public ViewHolder(View baseView) {
            tvIntegral = (TextView) baseView.findViewById(R.id.tv_integral);
            tvAds = (TextView) baseView.findViewById(R.id.tv_ads);
            tvDate = (TextView) baseView.findViewById(R.id.tv_date);
        }

    }
}
