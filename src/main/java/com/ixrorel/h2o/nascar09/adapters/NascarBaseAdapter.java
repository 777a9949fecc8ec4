/*
 * Shared base for the list adapters. It holds a typed list, an optional AQuery, an inflater and an
 * optional cap on the number of items reported. getCount applies the cap, getItem reads the list,
 * and subclasses implement getView using mList and mInflater directly. Replacing the list through
 * setList redraws any attached view.
 */
package com.ixrorel.h2o.nascar09.adapters;

import android.view.LayoutInflater;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

public abstract class NascarBaseAdapter<T> extends AlternatingBackgroundBaseAdapter {

	protected List<T> mList;

	protected AQuery mAQuery;

	/**
	 * Cap value meaning no limit.
	 */
	public static final int SHOW_ALL = -1;

	protected LayoutInflater mInflater;

	/**
	 * Any value of -1 or below disables the cap. Example: with a cap of 3, a list of 10 reports 3
	 * and a list of 2 reports 2; with a cap of 0, any non-empty list reports 0.
	 */
	private int mMaxNbItemsShown = -1;

	public NascarBaseAdapter(AQuery aq, List<T> items, LayoutInflater inflater) {
		mAQuery = aq;
		mList = items;
		mInflater = inflater;
	}

	public NascarBaseAdapter(AQuery aq, List<T> items, LayoutInflater inflater, int maxNbItemsShown) {
		mAQuery = aq;
		mList = items;
		mInflater = inflater;
		mMaxNbItemsShown = maxNbItemsShown;
	}

	public NascarBaseAdapter(AQuery aq, LayoutInflater inflater, int maxNbItemsShown) {
		// Starts from an empty list, so getCount is 0 until setList is called.
		this(aq, new ArrayList<T>(), inflater, maxNbItemsShown);
	}

	public void setList(List<T> list) {
		mList = list;
		// Notifies observers so an attached list view rebuilds its rows from the new list.
		notifyDataSetChanged();
	}

	public int getCount() {
		int nbItemsShown = mList == null ? 0 : mList.size();
		if (mMaxNbItemsShown > -1 && nbItemsShown > 0) {
			if (mMaxNbItemsShown < nbItemsShown) {
				nbItemsShown = mMaxNbItemsShown;
			}
		}
		return nbItemsShown;
	}

	public T getItem(int position) {
		// A null list yields null; an out-of-range position on a real list throws from the list.
		return mList == null ? null : mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
}
