package com.telrelix.PaymentSdkV2.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView with a header across its first row, which measures its rows so that the ad wall can
 * move its bars with the scroll. Positions 0 to numColumns-1 are the header row; the adapter's
 * items follow.
 */
public class QuickReturnGridView extends GridView {

	private FrameLayout mHeaderLayout;

	private int mNumColumns = 1;

	// width inside the padding, the header's width
	private int mAvailableWidth;

	// top of each row, from the top of the list
	private int[] mRowOffsetY;

	private int mListHeight;

	private boolean mScrollIsComputed = false;

	public QuickReturnGridView(Context context) {
		super(context);
	}

	/**
	 * Must be called before setAdapter.
	 */
	public void addHeaderView(View view) {
		mHeaderLayout = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(mAvailableWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		mHeaderLayout.addView(view);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(mHeaderLayout == null ? adapter : new HeaderViewGridAdapter(adapter));
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		mNumColumns = numColumns;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mAvailableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Measures every cell; a row is as tall as its tallest cell.
	 */
	public void computeScrollY() {
		ListAdapter adapter = getAdapter();
		int count = adapter.getCount();
		int rows = (count + mNumColumns - 1) / mNumColumns;
		int widthSpec = MeasureSpec.makeMeasureSpec(getColumnWidth(), MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mRowOffsetY = new int[rows];
		mListHeight = getPaddingTop();
		for (int row = 0; row < rows; row++) {
			int rowHeight = 0;
			for (int i = row * mNumColumns; i < Math.min(count, (row + 1) * mNumColumns); i++) {
				View view = adapter.getView(i, null, this);
				view.measure(widthSpec, heightSpec);
				rowHeight = Math.max(rowHeight, view.getMeasuredHeight());
			}
			mRowOffsetY[row] = mListHeight;
			mListHeight += rowHeight + (row < rows - 1 ? getVerticalSpacing() : 0);
		}
		mListHeight += getPaddingBottom();
		mScrollIsComputed = true;
		// a new layout tells the scroll listener the measured rows
		requestLayout();
	}

	public int getListHeight() {
		return mListHeight;
	}

	public boolean scrollYIsComputed() {
		return mScrollIsComputed;
	}

	/**
	 * How far the list is scrolled, from the measured rows and the first visible row's top.
	 */
	public int getComputedScrollY() {
		View firstView = getChildAt(0);
		int row = getFirstVisiblePosition() / mNumColumns;
		if (firstView == null || row >= mRowOffsetY.length) {
			return 0;
		}
		return mRowOffsetY[row] - firstView.getTop();
	}

	/**
	 * Puts the header and empty cells of its height before the adapter's items, and passes the
	 * adapter's changes on to the grid.
	 */
	private class HeaderViewGridAdapter extends BaseAdapter {

		private final ListAdapter mAdapter;

		HeaderViewGridAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(new DataSetObserver() {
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

		public int getCount() {
			return mNumColumns + mAdapter.getCount();
		}

		public Object getItem(int position) {
			return position < mNumColumns ? null : mAdapter.getItem(position - mNumColumns);
		}

		public long getItemId(int position) {
			return position < mNumColumns ? -1 : mAdapter.getItemId(position - mNumColumns);
		}

		@Override
		public int getItemViewType(int position) {
			return position < mNumColumns ? IGNORE_ITEM_VIEW_TYPE : mAdapter.getItemViewType(position - mNumColumns);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= mNumColumns && mAdapter.isEnabled(position - mNumColumns);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (position == 0) {
				return mHeaderLayout;
			}
			if (position < mNumColumns) {
				View emptyView = new View(getContext()) {
					@Override
					protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
						setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeaderLayout.getMeasuredHeight());
					}
				};
				emptyView.setVisibility(INVISIBLE);
				return emptyView;
			}
			return mAdapter.getView(position - mNumColumns, convertView, parent);
		}
	}
}
