/*
 * Keeps references to four Android views, a TextView, a LinearLayout and two plain Views, together
 * in one object. It holds no logic, and any view not passed to a constructor or setter stays null.
 */
package cn.belvitra.agent.module.guest.bean;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvitra.agent.module.base.BaseBean;

public class GuestDetailViewBean extends BaseBean{
    private LinearLayout viewLine;
    private TextView btvState;
    private View btvStateView;
    private View btvStateViewAsh;
    

    public GuestDetailViewBean() {
        super();
    }

    /**
     * Sets only the TextView; the layout and both Views stay null until their setters run.
     */
    public GuestDetailViewBean(TextView btvState) {
        super();
        this.btvState = btvState;
    }

    /**
     * Argument order differs from field order: the TextView comes first, then the LinearLayout,
     * then the two Views.
     */
    public GuestDetailViewBean(TextView btvState, LinearLayout viewLine, View btvStateView, View btvStateViewAsh) {
        super();
        this.btvState = btvState;
        this.btvStateView = btvStateView;
        this.viewLine = viewLine;
        this.btvStateViewAsh = btvStateViewAsh;
    }


    
    
    public View getBtvStateViewAsh() {
        return btvStateViewAsh;
    }



    
    public void setBtvStateViewAsh(View btvStateViewAsh) {
        this.btvStateViewAsh = btvStateViewAsh;
    }


    
    public LinearLayout getViewLine() {
        return viewLine;
    }

    
    public void setViewLine(LinearLayout viewLine) {
        this.viewLine = viewLine;
    }



    
    public TextView getBtvState() {
        return btvState;
    }

    
    public void setBtvState(TextView btvState) {
        this.btvState = btvState;
    }

    
    public View getBtvStateView() {
        return btvStateView;
    }

    
    public void setBtvStateView(View btvStateView) {
        this.btvStateView = btvStateView;
    }


}
