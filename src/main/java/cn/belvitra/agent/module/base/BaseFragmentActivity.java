/*
 * Base activity for the app's screens. onCreate stores this in mActivity and registers it through
 * AppManager's addActivity, onDestroy calls AppManager's finishActivity, and onResume and onPause
 * forward to MobclickAgent. The setTitle methods fill a title bar found in the current content
 * view, so they must run after setContentView. They wire the back arrow to setLeftOnclick followed
 * by finishActivity, and the right-hand items to the setRightOnclick hooks. Views missing from the
 * layout raise NullPointerExceptions that are printed and swallowed.
 */
package cn.belvitra.agent.module.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.usage.AppManager;

import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity {
    protected FragmentActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * Title-only form: it hides the right-hand container and makes the back arrow run
     * setLeftOnclick and then finishActivity on this activity.
     */
    public void setTitle(String title) {
        try {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
            findViewById(R.id.lly_right).setVisibility(View.GONE);
            findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    setLeftOnclick();
                    AppManager.getInstance().finishActivity(BaseFragmentActivity.this);
                }
            });

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏标题栏
     */
    public void hidTitle() {
        // Unlike setTitle this has no catch, so the layout must contain toptitlebar or the call
        // throws.
        findViewById(R.id.toptitlebar).setVisibility(View.GONE);
    }


    /**
     * obj picks the right-hand item: a String becomes a text button and an Integer a drawable
     * resource id. null hides both items and their container. Any other type changes nothing on
     * the right.
     */
    public void setTitle(String title, Object obj) {
        try {
            if (obj != null) {
                if (obj instanceof String) {
                    TextView tv_right_txt = (TextView) findViewById(R.id.tv_right_txt);
                    tv_right_txt.setVisibility(View.VISIBLE);
                    setShowRightView();
                    tv_right_txt.setText((String) obj);

                    tv_right_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Both hooks fire on every tap, the no-argument one first, so a
                            // subclass may override either.
                            setRightOnclick();
                            setRightOnclick(view);
                        }
                    });
                }
                if (obj instanceof Integer) {
                    ImageView img_rightImageView = (ImageView) findViewById(R.id.img_right_img);
                    img_rightImageView.setVisibility(View.VISIBLE);
                    setShowRightView();
                    img_rightImageView.setImageResource((int) obj);
                    img_rightImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setRightOnclick();
                            setRightOnclick(view);
                        }
                    });
                }
            }else {
                findViewById(R.id.img_right_img).setVisibility(View.GONE);
                findViewById(R.id.tv_right_txt).setVisibility(View.GONE);
                setHidRightView();
            }
            ((TextView) findViewById(R.id.tv_title)).setText(title);
            findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    setLeftOnclick();
                    AppManager.getInstance().finishActivity(BaseFragmentActivity.this);
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * setHidRightView and setShowRightView toggle lly_right, the container holding both right-hand
     * items, so an item made visible still needs this container shown.
     */
    public void setHidRightView(){
        findViewById(R.id.lly_right).setVisibility(View.GONE);
    }
    public void setShowRightView(){
        findViewById(R.id.lly_right).setVisibility(View.VISIBLE);
    }
    public  void  setRightOnclick(){};

    public  void  setLeftOnclick(){};

    public void setRightOnclick(View view) {
    }

}
