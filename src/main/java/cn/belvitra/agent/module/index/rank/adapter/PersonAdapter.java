/*
 * Shows a list of PersonInfoBean rows as list items, each with its rank, head picture, name and
 * result. The adapter holds the caller's list by reference and reads it for the count, the items
 * and the views. getView reuses row views through a ViewHolder kept in the view's tag, and it
 * rewrites every field on each bind.
 */
package cn.belvitra.agent.module.index.rank.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.index.rank.bean.PersonInfoBean;
import cn.belvitra.agent.usage.CheckUtil;

import java.util.ArrayList;

/** 
 * @ClassName: PersonAdapter 
 * @Description: 个人业绩
 */
public class PersonAdapter extends BaseAdapter {

	private Activity mContext = null;

	private LayoutInflater inflater;

	// 人员列表
	private ArrayList<PersonInfoBean> mPersonList;

	/**
	 * The caller's list is kept, not copied, and a null list makes getCount throw.
	 */
	public PersonAdapter(Activity context,ArrayList<PersonInfoBean> mPersonList) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.mPersonList=mPersonList;

	}

	@Override
	public int getCount() {

		return mPersonList.size();
	}

	@Override
	public PersonInfoBean getItem(int position) {

		return mPersonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder mViewHolder;
		// A view is inflated and its children looked up only when no recycled view is passed in.
		if (view == null) {
			view = inflater.inflate(R.layout.item_person_info, null);
			mViewHolder = new ViewHolder(view);
			view.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) view.getTag();
		}
		PersonInfoBean mPersonInfoBean = getItem(position);
		
		// This runs on every bind, recycled rows included, with this row's picture key and
		// R.drawable.personal_2 for both drawable arguments.
		MyApplication.getInstance().getDisplayer().listLoad(mContext, mViewHolder.iv_head,
				mPersonInfoBean.getPicKey(), R.drawable.personal_2, R.drawable.personal_2);
		
		// The rank is the 1-based list position, so position 2 shows "3".
		mViewHolder.tv_no.setText(""+(position+1));
		mViewHolder.tv_name.setText(mPersonInfoBean.getName());
		// tv_sale shows the result, or is cleared when the result is empty.
		if(!CheckUtil.isEmpty(mPersonInfoBean.getResult())){
			mViewHolder.tv_sale.setText(mPersonInfoBean.getResult());
		} else {
			// Without this clear, a recycled row would keep the amount of the row it showed
			// before.
			mViewHolder.tv_sale.setText("");
		}
		
		

		return view;
	}

	private static class ViewHolder {
		public ViewHolder(View baseView) {
			tv_no=(TextView) baseView.findViewById(R.id.tv_no);
			iv_head=(ImageView) baseView.findViewById(R.id.iv_head);
			tv_name=(TextView) baseView.findViewById(R.id.tv_name);
			tv_sale=(TextView) baseView.findViewById(R.id.tv_sale);
		}

		public TextView tv_no;
		public TextView tv_name;
		public TextView tv_sale;
		public ImageView iv_head;			//头像

	}

}
