/*
 * Static helpers that put up dialogs. The fragment-based methods set a theme on the activity,
 * build a dialog fragment through the dialogs library's builder, tag it with one of the constants
 * below and show it on the support fragment manager. A null activity or any exception makes them
 * return without a dialog. The other methods wrap a caller-supplied view in a plain Dialog sized
 * to full width. All of these show it except showCustomAlert_map, which leaves showing to the
 * caller.
 */
package cn.belvitra.agent.usage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.belvitra.agent.R;

import eu.inmite.android.lib.dialogs.IListDialogListener;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.ISimpleInputDialogListener;
import eu.inmite.android.lib.dialogs.ListDialogFragment;
import eu.inmite.android.lib.dialogs.ProgressDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleInputDialogFragment;

public class DialogManager {

  /**
   * Fragment manager tags. The simple, single-button, themed and input dialogs all share
   * SIMPLE_DIALOG_TAG, so a lookup by tag cannot tell which kind is showing.
   */
  public static final String        PROGRESS_DIALOG_TAG = "progress_dialog_tag";
  public static final String        SIMPLE_DIALOG_TAG = "simple_dialog_tag";
  public static final String        OPTIONAL_DIALOG_TAG = "optional_dialog_tag";
  
  /**
   * 显示加载对话框，失败时返回null
   *
   * @param pActivity
   * @param msg
   * @return
   */
  public static DialogFragment showLoadingDialog(FragmentActivity pActivity, String msg, boolean isCancelable) {
    return showLoadingDialog(pActivity, msg, null, isCancelable);
  }

  public static DialogFragment showLoadingDialog(FragmentActivity pActivity, String msg, String title, boolean isCancelable) {
    if (pActivity == null) return null;
    // The theme is set on the activity before the builder runs, so the dialog is built under
    // CustomLightTheme, and the activity keeps this theme afterwards.
    pActivity.setTheme(R.style.CustomLightTheme);
    DialogFragment f = null;
    try {
      // Any exception from building or showing leaves f null. Null therefore means no dialog was
      // shown, the same result as a null activity.
      f = ProgressDialogFragment.createBuilder(pActivity, pActivity.getSupportFragmentManager()).setCancelable(isCancelable).setMessage(msg).setTitle(title).setTag(PROGRESS_DIALOG_TAG)
          .show();
    }catch(Exception e){}
    
    return f;
  }
  
  /**
   * 创建进度条对话框
   * @param cont
   * @param msg
   */
  public static ProgressDialog showProgressDialog(Context cont, String msg){
    // A determinate horizontal bar from 0 to 100 that the user cannot cancel. The caller must push
    // values with setProgress and call dismiss itself.
    ProgressDialog mypDialog = new ProgressDialog(cont);
    //设置进度条风格，风格为长形，有刻度的
    mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    //设置ProgressDialog 提示信息
    mypDialog.setMessage(msg);
    //设置ProgressDialog 的进度条是否不明确
    mypDialog.setIndeterminate(false);
    mypDialog.setCancelable(false);
    mypDialog.setTitle("提示");
    mypDialog.setMax(100);
    //显示
    mypDialog.show();
    return mypDialog;
  }

  public static void showSimpleDialog(FragmentActivity pActivity, String title, String msg, String positiveTxt, String negativeTxt
      , ISimpleDialogListener listener, boolean isCancelable) {
    try {
      if (pActivity == null) {
        return;
      }
      pActivity.setTheme(R.style.CustomLightTheme);
      // Request code 42 is used by every simple and input dialog in this class, so a listener
      // shared between them cannot tell them apart by code. Exceptions are printed and the method
      // returns normally.
      SimpleDialogFragment.createBuilder(pActivity, pActivity.getSupportFragmentManager())
          .setTitle(title)
          .setMessage(msg)
          .setPositiveButtonText(positiveTxt)
          .setNegativeButtonText(negativeTxt)
          .setRequestCode(42)
          .setCancelable(isCancelable)
          .setSimpleDialogListener(listener)
          .setTag(SIMPLE_DIALOG_TAG)
          .show();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  public static void showSimpleDialog2(FragmentActivity pActivity, String title, String msg, String positiveTxt
      , ISimpleDialogListener listener, boolean isCancelable) {
    try {
      if (pActivity == null) {
        return;
      }
      pActivity.setTheme(R.style.CustomLightTheme);
      // Same as showSimpleDialog but without a negative button, giving a single-button dialog.
      SimpleDialogFragment.createBuilder(pActivity, pActivity.getSupportFragmentManager())
          .setTitle(title)
          .setMessage(msg)
          .setPositiveButtonText(positiveTxt)
          .setRequestCode(42)
          .setCancelable(isCancelable)
          .setSimpleDialogListener(listener)
          .setTag(SIMPLE_DIALOG_TAG)
          .show();
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  
  public static void MyShowSimpleDialog(FragmentActivity pActivity, String title, String msg, String positiveTxt, String negativeTxt
      ,ISimpleDialogListener listener, boolean isCancelable) {
	    try {
	      if (pActivity == null) {
	        return;
	      }
	      // The only difference from showSimpleDialog is CustomLightTheme2.
	      pActivity.setTheme(R.style.CustomLightTheme2);
	      SimpleDialogFragment.createBuilder(pActivity, pActivity.getSupportFragmentManager())
	          .setTitle(title)
	          .setMessage(msg)
	          .setPositiveButtonText(positiveTxt)
	          .setNegativeButtonText(negativeTxt)
	          .setRequestCode(42)
	          .setCancelable(isCancelable)
	          .setSimpleDialogListener(listener)
	          .setTag(SIMPLE_DIALOG_TAG)
	          .show();
	    }catch(Exception e){
	      e.printStackTrace();
	    }
	  }
  /**
   * 显示一个带有输入框的对话框
   * @param pActivity
   * @param title
   * @param msg
   * @param positiveTxt
   * @param negativeTxt
   * @param listener
   * @param isCancelable
   */
  public static void showInputDialog(FragmentActivity pActivity, String title, String msg, String positiveTxt, String negativeTxt
      , ISimpleInputDialogListener listener, boolean isCancelable) {
    try {
      if (pActivity == null) {
        return;
      }
      pActivity.setTheme(R.style.CustomLightTheme);
      // Same flow as showSimpleDialog, using the input dialog fragment, whose listener type is
      // ISimpleInputDialogListener.
      SimpleInputDialogFragment.createBuilder(pActivity, pActivity.getSupportFragmentManager())
          .setTitle(title)
          .setMessage(msg)
          .setPositiveButtonText(positiveTxt)
          .setNegativeButtonText(negativeTxt)
          .setRequestCode(42)
          .setCancelable(isCancelable)
          .setSimpleDialogListener(listener)
          .setTag(SIMPLE_DIALOG_TAG)
          .show();
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  
  public static Dialog showAlert(Context context, View view) {
    Dialog dlg = new Dialog(context, R.style.alertTheme);
    final int cFullFillWidth = 10000;
    // A minimum width of 10000 px is more than the dialog window can give, so the view is laid out
    // at the window's full width.
    view.setMinimumWidth(cFullFillWidth);
    Window w = dlg.getWindow();
    WindowManager.LayoutParams lp = w.getAttributes();
    lp.x = 0;
    final int cMakeBottom = -1000;
    // With BOTTOM gravity, y is an offset from the bottom edge, so the large negative value keeps
    // the window against the bottom of the screen.
    lp.y = cMakeBottom;
    lp.gravity = Gravity.BOTTOM;
    dlg.onWindowAttributesChanged(lp);
    dlg.setContentView(view);
    // Touching outside cancels the dialog. The returned Dialog lets the caller dismiss it earlier.
    dlg.setCanceledOnTouchOutside(true);
    dlg.show();
    return (dlg);
  }
  
  public static Dialog showCustomAlert(Context context, View view) {
  	
    // Full width like showAlert, but with the DefaultDialog style and the window left at its
    // default gravity and position.
    Dialog dlg = new Dialog(context, R.style.DefaultDialog);
    final int cFullFillWidth = 10000;
    view.setMinimumWidth(cFullFillWidth);
    dlg.setContentView(view);
    dlg.setCanceledOnTouchOutside(true);
    dlg.show();
    return (dlg);
  }
  /**
   * 显示列表形式的选择对话框
   * @param fragmentActivity
   * @param title
   * @param optionMsg
   * @param iListDialogListener
   */
  public static void showOptionalListDialog(FragmentActivity fragmentActivity ,String title,String[] optionMsg ,IListDialogListener iListDialogListener){
    try {
      if (fragmentActivity == null) {
        return;
      }
      fragmentActivity.setTheme(R.style.CustomLightTheme);
      ListDialogFragment.SimpleListDialogBuilder builder = ListDialogFragment.createBuilder(fragmentActivity, fragmentActivity.getSupportFragmentManager());
      // optionMsg gives the rows in order, and the dialog is tagged OPTIONAL_DIALOG_TAG rather
      // than SIMPLE_DIALOG_TAG.
      builder.setTitle(title).setItems(optionMsg).setListDialogListener(iListDialogListener).setTag(OPTIONAL_DIALOG_TAG).show();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  public static Dialog showAlerts(Context context, View view) {
    // Same layout as showAlert, but a null context or any exception while building or showing
    // yields null instead of a thrown exception.
    if(context == null){
      return null;
    }
    try {
      Dialog dlg = new Dialog(context, R.style.alertTheme);
      final int cFullFillWidth = 10000;
      view.setMinimumWidth(cFullFillWidth);
      Window w = dlg.getWindow();
      WindowManager.LayoutParams lp = w.getAttributes();
      lp.x = 0;
      final int cMakeBottom = -1000;
      lp.y = cMakeBottom;
      lp.gravity = Gravity.BOTTOM;
      dlg.onWindowAttributesChanged(lp);
      dlg.setContentView(view);
      dlg.setCanceledOnTouchOutside(true);
      dlg.show();
      return (dlg);
    }catch(Exception e){
      return null;
    }
  }
  
  public static Dialog showCustomAlert_map(Context context, View view) {
    Dialog dlg = new Dialog(context, R.style.DefaultDialog);
    final int cFullFillWidth = 10000;
    view.setMinimumWidth(cFullFillWidth);
    dlg.setContentView(view);
    dlg.setCanceledOnTouchOutside(true);
    // Returned without show(), so the caller decides when to display it.
    return (dlg);
  }
  
}
