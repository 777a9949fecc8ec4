/*
 * Stand-in for com.commonsware.cwac.merge.MergeAdapter (CWAC MergeAdapter library, not served by
 * Maven Central). Written from the project's callers: one list adapter made of the adapters and
 * single views added to it, in the order they were added.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {

	/** Each piece is either a ListAdapter or a single View. */
	private final List<Object> mPieces = new ArrayList<Object>();
	/** Enabled state of each added View; views added without a flag are disabled. */
	private final List<Boolean> mViewEnabled = new ArrayList<Boolean>();

	/** Hands a piece's change on to the list this adapter feeds. */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public void addAdapter(ListAdapter adapter) {
		mPieces.add(adapter);
		mViewEnabled.add(Boolean.FALSE);
		adapter.registerDataSetObserver(mObserver);
		notifyDataSetChanged();
	}

	public void addView(View view) {
		addView(view, false);
	}

	public void addView(View view, boolean enabled) {
		mPieces.add(view);
		mViewEnabled.add(enabled);
		notifyDataSetChanged();
	}

	private static int sizeOf(Object piece) {
		return piece instanceof ListAdapter ? ((ListAdapter) piece).getCount() : 1;
	}

	/** Index of the piece holding the merged position. */
	private int pieceAt(int position) {
		for (int i = 0; i < mPieces.size(); i++) {
			int size = sizeOf(mPieces.get(i));
			if (position < size) {
				return i;
			}
			position -= size;
		}
		throw new IndexOutOfBoundsException("position " + position);
	}

	/** The merged position less the rows of the pieces before it. */
	private int offsetIn(int piece, int position) {
		for (int i = 0; i < piece; i++) {
			position -= sizeOf(mPieces.get(i));
		}
		return position;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Object piece : mPieces) {
			count += sizeOf(piece);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int i = pieceAt(position);
		Object piece = mPieces.get(i);
		return piece instanceof ListAdapter ? ((ListAdapter) piece).getItem(offsetIn(i, position)) : piece;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 1;
		for (Object piece : mPieces) {
			if (piece instanceof ListAdapter) {
				count += ((ListAdapter) piece).getViewTypeCount();
			}
		}
		return count;
	}

	/**
	 * Type 0 is never used; each adapter's types follow those of the adapters before it. Added
	 * views are never recycled.
	 */
	@Override
	public int getItemViewType(int position) {
		int i = pieceAt(position);
		Object piece = mPieces.get(i);
		if (!(piece instanceof ListAdapter)) {
			return IGNORE_ITEM_VIEW_TYPE;
		}
		int type = ((ListAdapter) piece).getItemViewType(offsetIn(i, position));
		if (type == IGNORE_ITEM_VIEW_TYPE) {
			return type;
		}
		int base = 1;
		for (int j = 0; j < i; j++) {
			if (mPieces.get(j) instanceof ListAdapter) {
				base += ((ListAdapter) mPieces.get(j)).getViewTypeCount();
			}
		}
		return base + type;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		int i = pieceAt(position);
		Object piece = mPieces.get(i);
		return piece instanceof ListAdapter ? ((ListAdapter) piece).isEnabled(offsetIn(i, position)) : mViewEnabled.get(i);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int i = pieceAt(position);
		Object piece = mPieces.get(i);
		return piece instanceof ListAdapter
				? ((ListAdapter) piece).getView(offsetIn(i, position), convertView, parent) : (View) piece;
	}
}
