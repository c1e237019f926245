/*
 * Header for the downline detail page: it inflates head_down_line_detail into this RelativeLayout
 * and exposes the child views as public fields, which the activity fills with broker data and uses
 * to set its click listeners.
 */
package cn.belvitra.agent.module.index.mydownline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;

/**
 * 这个是点进去详情页上面的头部
 */
public class DownLineDetailHeadView extends RelativeLayout {

    public TextView tv_name;
    public TextView tv_guest;
    public ImageView iv_edit,iv_cell,iv_sms;
    public ImageView iv_head;
    public TextView tv_result;
    public TextView tv_cell;
    /**
     * Tab buttons; the activity swaps their backgrounds to mark the selected tab.
     */
    public View rl_client,rl_performance;
    public TextView text_client,text_permance;


    public DownLineDetailHeadView(Context context) {
        super(context);
        initViews();
    }

    public DownLineDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    /**
     * Both constructors run this. Inflating with this as the root attaches the layout, so every
     * lookup searches the new children.
     */
    private void initViews() {
    	View view = LayoutInflater.from(this.getContext()).inflate(R.layout.head_down_line_detail, this);
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
        tv_cell = (TextView) view.findViewById(R.id.tv_cell);
        iv_sms = (ImageView) view.findViewById(R.id.iv_sms);
        iv_cell = (ImageView) view.findViewById(R.id.iv_cell);
        tv_guest = (TextView) view.findViewById(R.id.tv_guest);
        tv_result = (TextView) view.findViewById(R.id.tv_result);
        rl_client = view.findViewById(R.id.rl_client);
        rl_performance = view.findViewById(R.id.rl_performance);
        text_client = (TextView) view.findViewById(R.id.text_client);
        text_permance = (TextView) view.findViewById(R.id.text_permance);
    }




}
