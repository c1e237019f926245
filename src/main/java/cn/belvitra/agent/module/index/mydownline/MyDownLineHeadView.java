/*
 * Header view for the downline list: it inflates its layout into itself, exposes tv_time and
 * ll_date so the activity can set the month text and open the picker, and formats one month's
 * result values into the remaining text views.
 */
package cn.belvitra.agent.module.index.mydownline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.index.mydownline.bean.DownLineMonthResultBean;

public class MyDownLineHeadView extends RelativeLayout {

    private TextView tv_dealRes;
    private TextView tv_buyRes;
    private TextView tv_visitRes;
    private TextView tv_fillingRes;
    private TextView tv_singleResult;
    /**
     * Public so MyDownLineActivity can set the displayed month and attach its click handler to
     * ll_date.
     */
    public TextView tv_time;
    public LinearLayout ll_date;

    public MyDownLineHeadView(Context context) {
        super(context);
        initViews(context);
    }

    public MyDownLineHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    private void initViews(Context context){
        // Attached to this layout, so the returned view is this RelativeLayout and the lookups
        // search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.head_my_downline, this);
        
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_singleResult = (TextView) view.findViewById(R.id.tv_singleResult);
        tv_fillingRes = (TextView) view.findViewById(R.id.tv_fillingRes);
        tv_visitRes = (TextView) view.findViewById(R.id.tv_visitRes);
        tv_buyRes = (TextView) view.findViewById(R.id.tv_buyRes);
        tv_dealRes = (TextView) view.findViewById(R.id.tv_dealRes);
        ll_date = (LinearLayout) view.findViewById(R.id.ll_date);
    }

    /**
     * Expects a non-null detail bean; the result value is shown with a "¥" prefix and each count
     * with a "组" suffix, e.g. a fillingRes of "3" shows as "3组".
     */
    public void setMonthResult(DownLineMonthResultBean.DownLineMonthResultDetailBean mDownLineMonthResultDetailBean) {
        String result = mDownLineMonthResultDetailBean.getResult();
		tv_singleResult.setText("¥" + result);
        String fillingRes = mDownLineMonthResultDetailBean.getFillingRes();
		tv_fillingRes.setText(fillingRes + "组");
        String visitRes = mDownLineMonthResultDetailBean.getVisitRes();
		tv_visitRes.setText(visitRes + "组");
        String buyRes = mDownLineMonthResultDetailBean.getBuyRes();
		tv_buyRes.setText(buyRes + "组");
        String dealRes = mDownLineMonthResultDetailBean.getDealRes();
		tv_dealRes.setText(dealRes + "组");
	}
}
