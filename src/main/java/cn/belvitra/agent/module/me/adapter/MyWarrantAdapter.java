/*
 * Renders performance records as rows with the name, client, date and commission amount. The
 * category value decides whether the "new" tag and status text show. The fragment fills the
 * backing list through getMyWarrantList and then notifies the adapter.
 */
package cn.belvitra.agent.module.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.me.bean.PerformanceObj;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

public class MyWarrantAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Exposed both publicly and via getMyWarrantList; the fragment clears and refills it in place.
     */
    public ArrayList<PerformanceObj.PerformanceContentObj> myWarrantList = new ArrayList<PerformanceObj.PerformanceContentObj>();
    private String keyType;


    /**
     * Set before rows are drawn; the category is read on each getView call.
     */
    public void setKeyType(String keyType) {
		this.keyType = keyType;
	}

	public MyWarrantAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public ArrayList<PerformanceObj.PerformanceContentObj> getMyWarrantList() {
        return myWarrantList;
    }

    @Override
    public int getCount() {
        return myWarrantList.size();
    }

    @Override
    public PerformanceObj.PerformanceContentObj getItem(int position) {
        return myWarrantList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PerformanceObj.PerformanceContentObj myWarrantMode = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the row is not attached at inflation time.
            convertView = mInflater.inflate(R.layout.item_my_houseproperty, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String nameStr = myWarrantMode.getName();
        if (!CheckUtil.isEmpty(nameStr)) {
        	// Names longer than 12 characters are cut to 12 and followed by "...", so a
        	// 15-character name shows 12 characters plus the ellipsis; empty or null names are
        	// passed through as they are.
        	if (nameStr.length() > 12) {
        		nameStr = new StringBuilder(nameStr.substring(0, 12)).append("...").toString();
        	}
        }
        holder.tv_ads.setText(nameStr);
        // Only category "1" shows the "新" (new) tag, plus the status text when it is not empty;
        // every other category hides both.
        if ("1".equals(keyType)) {
        	holder.tv_new.setText("新");
            holder.tv_new.setVisibility(View.VISIBLE);
            if (CheckUtil.isEmpty(myWarrantMode.status)) {
            	holder.tv_commission.setVisibility(View.GONE);
			} else {
				holder.tv_commission.setText(myWarrantMode.status);
				holder.tv_commission.setVisibility(View.VISIBLE);
			}
		} else {
        	holder.tv_new.setVisibility(View.GONE);
        	holder.tv_commission.setVisibility(View.GONE);
		}
        
        holder.tv_client.setText(myWarrantMode.getClientName());
        String time = myWarrantMode.getDateTime();
        // An empty time clears the date field, so a recycled row does not keep an earlier row's
        // date.
        if (!CheckUtil.isEmpty(time)) {
        	holder.tv_date.setText(CommonUtil.longToStrTime(time));
		} else {
			holder.tv_date.setText("");
		}
        //佣金
        String payValue = myWarrantMode.getPayValue();
        // A missing commission is shown as "0元" instead of an empty amount.
        if (CheckUtil.isEmpty(payValue)) {
        	payValue = "0";
		}
        holder.tv_money.setText(new StringBuilder(payValue).append("元").toString());
        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_ads, tv_new, tv_client, tv_date, tv_date_minute, tv_money, tv_commission;

        public ViewHolder(View baseView) {
        	tv_ads = (TextView) baseView.findViewById(R.id.tv_ads);
        	tv_new = (TextView) baseView.findViewById(R.id.tv_new);
        	tv_client = (TextView) baseView.findViewById(R.id.tv_client);
        	tv_date = (TextView) baseView.findViewById(R.id.tv_date);
        	tv_date_minute = (TextView) baseView.findViewById(R.id.tv_date_minute);
        	tv_money = (TextView) baseView.findViewById(R.id.tv_money);
        	tv_commission = (TextView) baseView.findViewById(R.id.tv_commission);
        }
    }

}
