/*
 * Shows a two-row menu for the withdrawal password: row 0 opens the update flow and row 1 opens
 * the forgot-password flow.
 */
package cn.belvitra.agent.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;

import com.selvobex.view.BasicItem;
import com.selvobex.view.UITableView;
import com.selvobex.view.UITableView.ClickListener;

public class WithdrawCashPasswordActivity extends BaseFragmentActivity implements OnClickListener {
	private UITableView tableView1;
	private BasicItem i1;
	private BasicItem i2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawcash_pwd);
		setTitle("提现密码");
		initView();
	}

	private void initView() {
		tableView1 = (UITableView) findViewById(R.id.tableView1);
		i1 = new BasicItem("修改提现密码");
		i2 = new BasicItem("忘记提现密码");
		tableView1.addBasicItem(i1);
		tableView1.addBasicItem(i2);
		tableView1.commit();
		tableView1.setClickListener(tabview1Listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * Indices follow the order of the addBasicItem calls in initView, so a reordering there must
	 * be matched here.
	 */
	ClickListener tabview1Listener = new ClickListener() {

		@Override
		public void onClick(int index) {
			switch (index) {
			case 0:
				startActivity(new Intent(WithdrawCashPasswordActivity.this, WithdrawCashPasswordUpdate1Activity.class));
				break;

			case 1:
				startActivity(new Intent(WithdrawCashPasswordActivity.this,
						WithdrawCashPasswordForget1Activity.class));
				break;
			}
		}
	};
}
