package cn.belvitra.agent.module.coupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit at any depth inside it (in nested layouts), not only
 * as direct children: at most one of them is checked, and the listener hears of each new check.
 * Buttons are picked up as their branch is added to the group; they need ids.
 */
public class NestRadioGroup extends LinearLayout {

	private int mCheckedId = -1;
	private boolean mProtectFromCheckedChange = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;

	private final CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener =
			new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only a button becoming checked by the user counts; unchecks are made here.
			if (mProtectFromCheckedChange || !isChecked) {
				return;
			}
			mProtectFromCheckedChange = true;
			if (mCheckedId != -1 && mCheckedId != buttonView.getId()) {
				setCheckedStateForView(mCheckedId, false);
			}
			mProtectFromCheckedChange = false;
			setCheckedId(buttonView.getId());
		}
	};

	public NestRadioGroup(Context context) {
		super(context);
	}

	public NestRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		attachButtons(child);
	}

	/**
	 * Tracks every RadioButton of the branch. A button checked in the layout becomes the checked
	 * one, unchecking an earlier one.
	 */
	private void attachButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			button.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
			if (button.isChecked()) {
				mProtectFromCheckedChange = true;
				if (mCheckedId != -1 && mCheckedId != button.getId()) {
					setCheckedStateForView(mCheckedId, false);
				}
				mProtectFromCheckedChange = false;
				mCheckedId = button.getId();
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				attachButtons(group.getChildAt(i));
			}
		}
	}

	/**
	 * Checks the button with this id and unchecks the others; -1 clears the selection. The
	 * listener is told once, unless the button was already the checked one.
	 */
	public void check(int id) {
		if (id != -1 && id == mCheckedId) {
			return;
		}
		mProtectFromCheckedChange = true;
		if (mCheckedId != -1) {
			setCheckedStateForView(mCheckedId, false);
		}
		if (id != -1) {
			setCheckedStateForView(id, true);
		}
		mProtectFromCheckedChange = false;
		setCheckedId(id);
	}

	private void setCheckedId(int id) {
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
		}
	}

	private void setCheckedStateForView(int viewId, boolean checked) {
		View checkedView = findViewById(viewId);
		if (checkedView instanceof RadioButton) {
			((RadioButton) checkedView).setChecked(checked);
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(NestRadioGroup group, int checkedId);
	}
}
