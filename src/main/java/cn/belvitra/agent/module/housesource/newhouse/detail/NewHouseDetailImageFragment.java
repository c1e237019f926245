/*
 * Shows one image in a tab layout, loaded through the application's displayer, and opens
 * NewHouseDetailPhotoViewActivity with the whole detail bean when tapped. Both fields are set only
 * by newInstance, not through an arguments Bundle. A fragment recreated by the system through its
 * no-argument constructor would therefore have them null, and onSaveInstanceState adds nothing to
 * restore them.
 */
package cn.belvitra.agent.module.housesource.newhouse.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragment;
import cn.belvitra.agent.module.housesource.newhouse.detail.bean.NewHouseDetailBean;
import cn.belvitra.agent.usage.MyLog;

public final class NewHouseDetailImageFragment extends BaseFragment {
	private String imageURL;
	private NewHouseDetailBean.NewHouseDetailDetailBean newHouseDetailBean;

	public static NewHouseDetailImageFragment newInstance(String imageURL,
			NewHouseDetailBean.NewHouseDetailDetailBean newHouseDetailBean) {
		final NewHouseDetailImageFragment fragment = new NewHouseDetailImageFragment();
		fragment.imageURL = imageURL;
		fragment.newHouseDetailBean = newHouseDetailBean;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout params of the XML root are not resolved against the
		// container.
		final View view = inflater.inflate(R.layout.housedetail_tab, null);
		final ImageView imageView = (ImageView) view.findViewById(R.id.tab_icon);
		MyLog.d("shejian", "imageURL:" + imageURL);
		MyApplication
		.getInstance()
		.getDisplayer()
		.viewpageLoad(getActivity(), imageView, imageURL, 0,
				R.drawable.ic_loading_big_rectangle, null);
		imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(getActivity(), NewHouseDetailPhotoViewActivity.class);
            	// Only the bean is passed, and the viewer reads it back with getSerializableExtra.
            	// With no indexOut or indexInner extras, both default to 0 there, so the viewer
            	// opens on page 1.
            	intent.putExtra("data", newHouseDetailBean);
            	getActivity().startActivity(intent);
            }
        });
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
