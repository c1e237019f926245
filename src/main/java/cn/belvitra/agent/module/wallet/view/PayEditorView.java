package cn.belvitra.agent.module.wallet.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;

/**
 * Whole screen for entering a 6-digit withdraw password: the title bar (tv_title, lly_right,
 * img_back, so BaseFragmentActivity.setTitle works on it), a hint line and six boxes. The digits go
 * into a transparent EditText laid over the boxes; each box shows a dot for a typed digit. When the
 * sixth digit is typed, the IPayListener is told.
 */
public class PayEditorView extends LinearLayout {

	/** 提现密码位数 */
	private static final int PASSWORD_LENGTH = 6;

	private TextView tv_pay_hint;
	private EditText et_pay_input;
	private TextView[] boxes = new TextView[PASSWORD_LENGTH];
	private IPayListener iPayListener;

	public interface IPayListener {
		/** All digits are entered. */
		void onPayEdiSubmit();
	}

	public PayEditorView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_pay_editor, this, true);
		tv_pay_hint = (TextView) findViewById(R.id.tv_pay_hint);
		et_pay_input = (EditText) findViewById(R.id.et_pay_input);
		int[] ids = { R.id.tv_pay_1, R.id.tv_pay_2, R.id.tv_pay_3, R.id.tv_pay_4, R.id.tv_pay_5, R.id.tv_pay_6 };
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			boxes[i] = (TextView) findViewById(ids[i]);
		}
		et_pay_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int length = s.length();
				for (int i = 0; i < PASSWORD_LENGTH; i++) {
					boxes[i].setText(i < length ? "●" : "");
				}
				if (length == PASSWORD_LENGTH && iPayListener != null) {
					iPayListener.onPayEdiSubmit();
				}
			}
		});
		et_pay_input.requestFocus();
		// open the number keyboard once the screen is up
		et_pay_input.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(et_pay_input, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		}, 300);
	}

	public void setIPayListener(IPayListener iPayListener) {
		this.iPayListener = iPayListener;
	}

	public void setHintText(String hint) {
		tv_pay_hint.setText(hint);
	}

	/** The digits typed so far. */
	public String getAllText() {
		return et_pay_input.getText().toString();
	}

	/** Empties the input and the boxes, ready for a new try. */
	public void clearText() {
		et_pay_input.setText("");
	}
}
