/*
 * Shows a picker of eight fixed client-source labels, ticking the row whose index arrives in the
 * "sPosition" extra. Tapping a row returns its label text under "clientSources" with RESULT_OK and
 * finishes the activity. The adapter reads the static array and the preselected index, which is
 * set before the adapter is attached.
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

public class SelectSourcesActivity extends BaseFragmentActivity {
	private ListView conditionListView;

	/**
	 * Ticked row index; the default 0 ticks the first source, and any value outside 0..7 ticks no
	 * row.
	 */
	public int position_xz = 0;

	private static final String[] status;
	static {
		status = new String[] { "网络端口", "CALL客", "巡展", "派单", "上门客户", "房展会","推荐", "其他" };
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the gender picker's layout, which must therefore contain the conditionListView id
		// looked up below.
		setContentView(R.layout.activity_select_sex);
		setTitle("选择来源");
		conditionListView = (ListView) findViewById(R.id.conditionListView);
		position_xz = getIntent().getIntExtra("sPosition", 0);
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
				// Rows are inflated only when no recycled view is offered; a recycled row is
				// rebound below.
				convertView = LayoutInflater.from(SelectSourcesActivity.this)
						.inflate(R.layout.item_record_condition_sources, parent, false);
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
			// Rebinding the listener keeps a recycled row returning its current label rather than
			// the one it was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("clientSources", status_str);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			return convertView;
		};
	}

}
