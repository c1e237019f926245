/*
 * Sets up a shared title bar inside a fragment's own layout. Both setTitle variants find views
 * under getView(), write the title and hide the back arrow. The two-argument form also shows a
 * text or image on the right that calls setRightOnclick when tapped. They only work once the
 * fragment's view exists, because getView() returns null before then.
 */
package cn.belvitra.agent.module.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.R;

public class BaseFragment extends Fragment {
    public void setTitle(String title) {
        View rootView = getView();
        // A missing view, or a call made before the view is created, ends in a
        // NullPointerException that is printed and ignored, which can leave the bar half set.
        try {
            ((TextView) rootView.findViewById(R.id.tv_title)).setText(title);
            rootView.findViewById(R.id.lly_right).setVisibility(View.GONE);
            rootView.findViewById(R.id.img_back).setVisibility(View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    public void setTitle(String title, Object obj) {
        View rootView = getView();
        try {
            // A String shows the right text button and an Integer is used as a drawable resource
            // id; null or any other type leaves the right area as it was.
            if (obj instanceof String) {
                TextView tv_right_txt = (TextView) rootView.findViewById(R.id.tv_right_txt);
                tv_right_txt.setVisibility(View.VISIBLE);
                tv_right_txt.setText((String) obj);
                tv_right_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                      setRightOnclick();
                    }
                });
            }
            if (obj instanceof Integer) {
                ImageView img_rightImageView = (ImageView) rootView.findViewById(R.id.img_right_img);
                img_rightImageView.setVisibility(View.VISIBLE);
                img_rightImageView.setImageResource((int) obj);
                img_rightImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        setRightOnclick();
                    }
                });
            }
            ((TextView) rootView.findViewById(R.id.tv_title)).setText(title);
            rootView.findViewById(R.id.img_back).setVisibility(View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
    /**
     * Empty default hook for taps on the right-hand item; a subclass can override it.
     */
    public  void  setRightOnclick(){};
}
