package cn.belvitra.agent.module.coupon.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps a list adapter and, while more data may follow (keepOnAppending), adds one last row: the
 * pending view. When that row is first shown, mycacheInBackground() is called to fetch the next
 * page; the same pending view is shown until onDataReady() reports that the page has arrived.
 * Changes notified on the wrapped adapter are passed on to the list.
 */
public abstract class EndlessAdapter extends BaseAdapter {

	private ListAdapter wrapped;
	private View pendingView = null;
	private boolean keepOnAppending = true;

	public EndlessAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
		wrapped.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * The row shown at the end of the list while the next page loads.
	 */
	protected abstract View getPendingView(ViewGroup parent);

	/**
	 * Starts fetching the next page; called when the pending row comes into view. The data is
	 * handed over later, ending with onDataReady().
	 */
	protected abstract void mycacheInBackground();

	/**
	 * Whether the pending row (and so the fetch of a further page) follows the data.
	 */
	public void setKeepOnAppending(boolean keepOnAppending) {
		this.keepOnAppending = keepOnAppending;
	}

	/**
	 * Lets the pending row show again after appending was stopped.
	 */
	public void restartAppending() {
		keepOnAppending = true;
	}

	/**
	 * The requested page has been added to the wrapped adapter: the next time the pending row
	 * shows, another page is fetched.
	 */
	public void onDataReady() {
		pendingView = null;
		notifyDataSetChanged();
	}

	private boolean isPendingPosition(int position) {
		return keepOnAppending && position == wrapped.getCount();
	}

	@Override
	public int getCount() {
		return wrapped.getCount() + (keepOnAppending ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return isPendingPosition(position) ? null : wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return isPendingPosition(position) ? -1 : wrapped.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return isPendingPosition(position) ? IGNORE_ITEM_VIEW_TYPE : wrapped.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isPendingPosition(position) && wrapped.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isPendingPosition(position)) {
			if (pendingView == null) {
				pendingView = getPendingView(parent);
				mycacheInBackground();
			}
			return pendingView;
		}
		return wrapped.getView(position, convertView, parent);
	}

	/**
	 * Implemented by adapters that take the end of each appended page from their host.
	 */
	public interface IEndLessAdapterListener {
		/**
		 * A page has been appended; isContinue tells whether more may follow.
		 */
		void appendDataEnd(boolean isContinue);
	}
}
