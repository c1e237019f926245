/*
 * Shows a list of OrganizationBean rows as list items, each with its 1-based rank, its name and
 * its result. The constructor keeps the caller's list itself, and getCount, getItem and getView
 * all read that list directly. getView reuses recycled rows through a ViewHolder stored in each
 * row view's tag.
 */
package cn.belvitra.agent.module.index.rank.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.index.rank.bean.OrganizationBean;

import java.util.ArrayList;

/** 
 * @ClassName: OrganizationAdapter 
 * @Description: 机构业绩
 */
public class OrganizationAdapter extends BaseAdapter {

	private Activity mContext = null;

	private LayoutInflater inflater;

	// 机构列表
	private ArrayList<OrganizationBean> mOrganizationList;

	/**
	 * The list reference is stored as given, so changes the caller makes to it show here once the
	 * list refreshes. A null list makes getCount throw.
	 */
	public OrganizationAdapter(Activity context,ArrayList<OrganizationBean> mOrganizationList) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.mOrganizationList=mOrganizationList;

	}

	@Override
	public int getCount() {

		return mOrganizationList.size();
	}

	@Override
	public OrganizationBean getItem(int position) {

		return mOrganizationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the slot and not the organization in it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder mViewHolder;
		// Only a new row is inflated and searched for its child views; a recycled row already
		// carries its ViewHolder in its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.item_organization_info, null);
			mViewHolder = new ViewHolder(view);
			view.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) view.getTag();
		}
		OrganizationBean mOrganizationBean = getItem(position);

		
		// The rank comes from list order alone: position 0 shows "1", position 4 shows "5".
		mViewHolder.tv_no.setText(""+(position+1));
		
		mViewHolder.tv_organization_name.setText(mOrganizationBean.getName());
		// The result string is shown as stored, with no formatting.
		mViewHolder.tv_sale.setText(mOrganizationBean.getResult());

		return view;
	}

	private static class ViewHolder {
		public ViewHolder(View baseview) {
			tv_no=(TextView) baseview.findViewById(R.id.tv_no);
			tv_organization_name=(TextView) baseview.findViewById(R.id.tv_organization_name);
			tv_sale=(TextView) baseview.findViewById(R.id.tv_sale);
		}

		public TextView tv_no;						//排名
		public TextView tv_organization_name;		//名称
		public TextView tv_sale;					//业绩金额

	}

}
