/*
 * Shows a popup half as wide as the screen with up to four text actions, and reports the tapped
 * one to SelectPopWindowOnclickListener as a code from 0 to 3. The constructor inflates the
 * layout, wires each action to onClick and sets a transparent background on a focusable,
 * outside-touchable window. Callers configure the popup before showing it: initDate picks which of
 * the first three actions and dividers are visible, and setText and setTextDrawble set the labels
 * and left icons. showPopupWindow then toggles the popup at the top right, and any tap on an
 * action dismisses it before the listener runs.
 */
package cn.belvitra.agent.module.schedule.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belvitra.agent.R;

public class SelectPopWindow extends PopupWindow implements View.OnClickListener {
    private View converView;
    private final Context context;
    private TextView tv_edit;
    private TextView tv_complete;
    private TextView tv_delete;
    private TextView tv_ok;
    private View line1;
    private View line2;
    private View line3;
    private SelectPopWindowOnclickListener selectPopWindowOnclickListener;
    /**
     * Pixel size of the eight_dp dimension, cached for the vertical offset used in
     * showPopupWindow.
     */
    int eightDp;

    public SelectPopWindow(Activity context, SelectPopWindowOnclickListener sOnclickListener) {
        this.context = context;
        selectPopWindowOnclickListener = sOnclickListener;
        eightDp = context.getResources().getDimensionPixelOffset(R.dimen.eight_dp);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        converView = inflater.inflate(R.layout.dialog_select, null);
        tv_edit = (TextView) converView.findViewById(R.id.tv_edit);
        tv_complete = (TextView) converView.findViewById(R.id.tv_complete);
        tv_delete = (TextView) converView.findViewById(R.id.tv_delete);
        tv_ok = (TextView) converView.findViewById(R.id.tv_ok);
        line1 = converView.findViewById(R.id.line1);
        line2 = converView.findViewById(R.id.line2);
        line3 = converView.findViewById(R.id.line3);

        tv_edit.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        Display display = context.getWindowManager().getDefaultDisplay();
        display.getHeight();
        // Width of the default display in pixels; the popup takes half of it, e.g. 1080 px gives
        // 540 px.
        int w = display.getWidth();

        // 设置弹出窗体的View
        this.setContentView(converView);
        // 设置弹出窗体的宽
        this.setWidth(w / 2);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // With focusable set and a background drawable set below, a touch outside the popup
        // dismisses it.
        this.setOutsideTouchable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    /**
     * Toggles only the first three actions and their dividers line1 and line2; tv_ok and line3 are
     * changed only by the four-argument setText.
     */
    public void initDate(boolean isShowEdit, boolean isShowComplete, boolean isShowDelete) {
        //编辑
        if (isShowEdit) {
            tv_edit.setVisibility(View.VISIBLE);
        } else {
            tv_edit.setVisibility(View.GONE);
        }
        //完成
        if (isShowComplete) {
            tv_complete.setVisibility(View.VISIBLE);
        } else {
            tv_complete.setVisibility(View.GONE);
        }
        //删除
        if (isShowDelete) {
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.GONE);
        }
//        编辑   完成   删除
//        有     无    无   line1  gone
//        有     无    有   line1  visible
//        无     无    有   line1  gone
//        无     有    无   line2  gone
//        无     有    有   line2  visible
//        有     有    无   line1  visible
//        无     无    无   line1,2 visible
        if ((isShowEdit && isShowComplete && !isShowDelete)
                || (isShowEdit && isShowDelete && !isShowComplete)) {
            // Edit shown with exactly one other action needs only line1; e.g. edit and delete
            // visible gives line1 visible and line2 gone.
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
        } else if (isShowComplete && isShowDelete && !isShowEdit) {
            line1.setVisibility(View.GONE);
            // Complete and delete without edit are separated by line2 alone.
            line2.setVisibility(View.VISIBLE);
        } else if ((isShowComplete && !isShowDelete && !isShowEdit)
                || (!isShowComplete && isShowDelete && !isShowEdit)
                || (!isShowComplete && !isShowDelete && isShowEdit)) {
            // A single visible action needs no divider, so both dividers are hidden.
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {
            // The remaining cases are all three actions shown or none shown, and both dividers
            // become visible in each.
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // 隐藏弹出窗口
        if (this.isShowing()) {
            this.dismiss();
        }
        // Codes follow the action order: 0 edit, 1 complete, 2 delete, 3 tv_ok. Clicks from any
        // other view send nothing, though the popup has already been dismissed.
        switch (v.getId()) {
            case R.id.tv_edit:
                // 编辑
                selectPopWindowOnclickListener.Onclick(0);
                break;
            case R.id.tv_complete:
                // 完成
                selectPopWindowOnclickListener.Onclick(1);
                break;
            case R.id.tv_delete:
                // 删除
                selectPopWindowOnclickListener.Onclick(2);
                break;
            case R.id.tv_ok:
                selectPopWindowOnclickListener.Onclick(3);
                break;
            default:
                break;
        }

    }

    public interface SelectPopWindowOnclickListener {
        public abstract void Onclick(int position);
    }

    /**
     * Sets only the first three labels; tv_ok keeps its current text and visibility.
     */
    public void setText(String first, String second, String three) {
        tv_edit.setText(first);
        tv_complete.setText(second);
        tv_delete.setText(three);
    }
    /**
     * Besides the fourth label, makes tv_ok and its divider line3 visible; nothing in this class
     * hides them again.
     */
    public void setText(String first, String second, String three, String Deal) {
        tv_edit.setText(first);
        tv_complete.setText(second);
        tv_delete.setText(three);
        tv_ok.setText(Deal);
        tv_ok.setVisibility(View.VISIBLE);
        line3.setVisibility(View.VISIBLE);
    }
    /**
     * Each resource id is loaded through the popup's context and placed as a left icon at its
     * intrinsic size, with the other three sides cleared.
     */
    public void setTextDrawble(int firstId, int secondId, int threeId) {
        tv_edit.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(firstId), null, null, null);
        tv_complete.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(secondId), null, null, null);
        tv_delete.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(threeId), null, null, null);
    }

    /**
     * Also sets tv_ok's left icon but does not change tv_ok's visibility, so it stays hidden
     * unless the four-argument setText has run.
     */
    public void setTextDrawble(int firstId, int secondId, int threeId, int dealId) {
        tv_edit.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(firstId), null, null, null);
        tv_complete.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(secondId), null, null, null);
        tv_delete.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(threeId), null, null, null);
        tv_ok.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(dealId), null, null, null);
    }

    /**
     * Acts as a toggle, so a call while the popup is showing closes it. When opening, the popup is
     * placed against the right and top edges of the parent's window and shifted down by nine times
     * eightDp, e.g. 9 × 24 px = 216 px if eight_dp resolves to 24 px.
     */
    public void showPopupWindow(View parent) {

        if (!this.isShowing()) {
            this.setAnimationStyle(android.R.style.Animation_Dialog);// 设置窗口的动画
            this.update();
            this.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 0, eightDp * 9);
        } else {
            this.dismiss();
        }
    }
}
