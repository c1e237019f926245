/*
 * Shows a two-row picker of fixed gender labels with a tick on the row whose index the caller
 * passed in the "position" extra. Tapping a row sends that row's label text back under "sex" with
 * RESULT_OK and closes the screen. The inner adapter reads the static label array and the
 * preselected index, so the index must be read before the adapter is attached.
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

public class SelectSexActivity extends BaseFragmentActivity {
	
	private ListView conditionListView;
	
	/**
	 * Index of the ticked row. It defaults to 0, so the first label is ticked when the caller
	 * sends nothing, and a value outside 0..1 ticks no row.
	 */
	public int position_xz = 0;

	/**
	 * Labels in display order; the caller gets back the tapped label's text, not its index.
	 */
	private static final String[] status;
	static {
		status = new String[] {
				"女士", "先生"
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_sex);
		setTitle("选择性别");
		conditionListView = (ListView) findViewById(R.id.conditionListView);
		position_xz = getIntent().getIntExtra("position", 0);
		conditionListView.setAdapter(new Myadapter());
	}

	class Myadapter extends BaseAdapter {
		public int getCount() {
			return status.length;
		};

		public Object getItem(int position) {
			return status[position];
		};

		public long getItemId(int position) {
			return position;
		};

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectSexActivity.this).inflate(
						R.layout.item_record_condition_list, parent, false);
			}
			TextView tv = CheckUtil.get(convertView, R.id.conditionTv);
			final ImageView iv_xz = CheckUtil.get(convertView, R.id.iv_xz);
			final String status_str = status[position];
			tv.setText(status_str);
			if (position_xz == position) {
				iv_xz.setVisibility(View.VISIBLE);
			} else {
				iv_xz.setVisibility(View.GONE);
			}
			// The listener is replaced on every bind, so a recycled row always returns the label
			// it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("sex", status_str);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			return convertView;
		};
	}
}
