/*
 * Shows the four levels A to D as a list, marks the one whose index arrived in the "position"
 * extra (0 when absent), and on a tap returns that row's letter under "level" with RESULT_OK, then
 * closes.
 */
package cn.belvitra.agent.module.guest;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.usage.CheckUtil;

/**
 * 选择客户等级
 * 
 * 
 */
public class SelectLevelActivity extends BaseFragmentActivity {
	private ListView conditionListView;
	private static final String[] status = { "A", "B", "C", "D" };
	/**
	 * Index of the row that shows the check mark; an index outside 0 to 3 marks no row.
	 */
	public int position_xz = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_sex);
		setTitle("选择等级");
		conditionListView = (ListView) findViewById(R.id.conditionListView);
		position_xz = getIntent().getIntExtra("position", 0);
		conditionListView.setAdapter(new Myadapter());
	}

	class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return status.length;
		}

		@Override
		public Object getItem(int position) {
			return status[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectLevelActivity.this).inflate(
						R.layout.item_record_condition_list, parent, false);
			}
			final TextView tv1 = CheckUtil.get(convertView, R.id.conditionTv);
			final ImageView iv_xz = CheckUtil.get(convertView, R.id.iv_xz);
			final String status_str = status[position];
			tv1.setText(status_str);
			// Set on every bind because recycled rows may carry the mark from an earlier position.
			if (position_xz == position) {
				iv_xz.setVisibility(View.VISIBLE);
			} else {
				iv_xz.setVisibility(View.GONE);
			}
			// The click listener is rebuilt on each bind so it returns the letter of the row now
			// shown.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("level", status_str);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			return convertView;
		}
	}

}
