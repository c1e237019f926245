package cn.belvitra.agent.module.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.R;

/**
 * Fragment with three states: loading (a progress indicator), content (the view given to
 * setContentView) and empty/fail (an image and a text; tapping it runs the failViewOnClick).
 * Subclasses return super.onCreateView(...) and install their content in onActivityCreated.
 */
public class ProgressFragment extends Fragment {

	/**
	 * Called when the user taps the empty/fail view, usually to load again.
	 */
	public interface failViewOnClick {
		void onClick();
	}

	private View mProgressContainer;
	private ViewGroup mContentContainer;
	private View mContentView;
	private View mEmptyView;
	private ImageView mEmptyImage;
	private TextView mEmptyTextView;

	private boolean mContentShown;
	private boolean mContentEmpty;
	private String mEmptyText;
	private int mEmptyImageId;
	private failViewOnClick mFailViewOnClick;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_progress, container, false);
		mProgressContainer = root.findViewById(R.id.progress_container);
		mContentContainer = (ViewGroup) root.findViewById(R.id.content_container);
		mEmptyView = root.findViewById(R.id.ll_progress_empty);
		mEmptyImage = (ImageView) root.findViewById(R.id.iv_progress_empty);
		mEmptyTextView = (TextView) root.findViewById(R.id.tv_progress_empty);
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFailViewOnClick != null) {
					mFailViewOnClick.onClick();
				}
			}
		});
		if (mContentView != null) {
			attachContentView();
		}
		updateViews();
		return root;
	}

	@Override
	public void onDestroyView() {
		if (mContentView != null && mContentView.getParent() instanceof ViewGroup) {
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
		}
		mProgressContainer = null;
		mContentContainer = null;
		mEmptyView = null;
		mEmptyImage = null;
		mEmptyTextView = null;
		super.onDestroyView();
	}

	/**
	 * Puts view in the content area, replacing any earlier content view.
	 */
	public void setContentView(View view) {
		if (view == null) {
			throw new IllegalArgumentException("Content view can't be null");
		}
		if (mContentView != null && mContentView.getParent() instanceof ViewGroup) {
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
		}
		mContentView = view;
		if (mContentContainer != null) {
			attachContentView();
			updateViews();
		}
	}

	private void attachContentView() {
		if (mContentView.getParent() instanceof ViewGroup) {
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
		}
		// index 0: below the empty view, which is drawn on top when shown
		mContentContainer.addView(mContentView, 0, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * true shows the content area (content or empty view), false the loading indicator.
	 */
	public void setContentShown(boolean shown) {
		mContentShown = shown;
		updateViews();
	}

	/**
	 * true shows the empty/fail view in place of the content.
	 */
	public void setContentEmpty(boolean isEmpty) {
		mContentEmpty = isEmpty;
		updateViews();
	}

	public void setEmptyText(String text) {
		mEmptyText = text;
		updateViews();
	}

	public void setEmptyImageId(int resId) {
		mEmptyImageId = resId;
		updateViews();
	}

	public void setFailViewOnClick(failViewOnClick listener) {
		mFailViewOnClick = listener;
	}

	private void updateViews() {
		if (mProgressContainer == null) {
			return;
		}
		mProgressContainer.setVisibility(mContentShown ? View.GONE : View.VISIBLE);
		mContentContainer.setVisibility(mContentShown ? View.VISIBLE : View.GONE);
		if (mContentView != null) {
			mContentView.setVisibility(mContentEmpty ? View.GONE : View.VISIBLE);
		}
		mEmptyView.setVisibility(mContentEmpty ? View.VISIBLE : View.GONE);
		if (mEmptyText != null) {
			mEmptyTextView.setText(mEmptyText);
		}
		if (mEmptyImageId != 0) {
			mEmptyImage.setImageResource(mEmptyImageId);
			mEmptyImage.setVisibility(View.VISIBLE);
		} else {
			mEmptyImage.setVisibility(View.GONE);
		}
	}
}
