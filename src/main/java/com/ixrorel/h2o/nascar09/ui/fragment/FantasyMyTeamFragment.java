/*
 * Shows the user's fantasy team as five slots and lets the user edit them. A single loader fetches
 * all fantasy drivers, and populateMyFantasyDrivers matches the stored team ids from NascarApi to
 * driver objects. updateMyFantasyDriversView rebuilds the list as a header followed by one row per
 * slot. A tap opens SelectFantasyDriverActivity for that slot, and onActivityResult stores the
 * pick. A long press clears the slot. Both paths assume list position minus one equals the slot
 * index.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.FantasyDriverStatsRowAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Fantasy;
import com.ixrorel.h2o.nascar09.api.model.FantasyDriver;
import com.ixrorel.h2o.nascar09.loader.FantasyDriversLoader;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.model.DriverStatsRow;
import com.ixrorel.h2o.nascar09.ui.SelectFantasyDriverActivity;
import com.ixrorel.h2o.nascar09.util.Analytics;

import java.util.ArrayList;
import java.util.List;

public class FantasyMyTeamFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<LoaderResult<Fantasy>>
{
	protected static final String TAG = "FantasyMyTeamFragment";
	private MergeAdapter mMergeAdapter;
	private ListView mListView;
	private NascarApi mApi;
	/**
	 * Slot i is shown at list position i + 1, because position 0 is the header added in
	 * updateMyFantasyDriversView.
	 */
	private FantasyDriver[] mMyFantasyDrivers = new FantasyDriver[5];
	/**
	 * Full driver list from the last load, used to look up a picked driver by internal id; it
	 * stays empty until the first load finishes.
	 */
	private List<FantasyDriver> mDriversList = new ArrayList<FantasyDriver>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult - requestCode: " + requestCode + ", resultCode: " + resultCode);
		if (Activity.RESULT_OK == resultCode)
		{
			// request code of the driver selection started in onItemClick
			if (510 == requestCode)
			{
				Log.i(TAG, "onActivityResult: SELECT_A_FANTASY_DRIVER");
				String driverInternalId = data.getStringExtra("drvintid");
				int index = data.getIntExtra("index", -1);
				// A false return is shown to the user as a duplicate pick, and the local slot is
				// left as it was.
				boolean ok = mApi.setMyFantasyDriver(getActivity(), driverInternalId, index);
				if (ok)
				{
					// If the picked id is not in mDriversList, the slot keeps its previous driver,
					// but the view is still rebuilt.
					for (FantasyDriver d : mDriversList)
					{
						// TODO: could use a hash map or something instead...
						
						if (d.getInternalId().equals(driverInternalId))
						{
							mMyFantasyDrivers[index] = d;
							Analytics.getInstance().page("ADDED FANTASY DRIVER||" + d.getName(), NascarApi.getInstance().getSelectedSeries());
							break;
						}
					}
					
					updateMyFantasyDriversView();
					Log.i(TAG, "Fantasy Driver set!");
				}
				else
				{
					Toast.makeText(getActivity(), "Duplicate driver selected.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mApi = NascarApi.getInstance();
		
		mListView = (ListView) inflater.inflate(R.layout.listview, null);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DriverStatsRow item = (DriverStatsRow) parent.getItemAtPosition(position);

				Intent intent = new Intent(getActivity(), SelectFantasyDriverActivity.class);
				intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.title_select_fantasy_driver));
				intent.putExtra("sch", true);
				// Example: the third row is at position 3 and maps to slot 2; onActivityResult
				// receives this index back to know which slot to fill.
				intent.putExtra("index", position-1);
				startActivityForResult(intent, 510);
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i(TAG, "onItemLongClick: " + (position-1));
				// Read before the slot is overwritten so the analytics event can still name the
				// removed driver.
				FantasyDriver removedDriver = mMyFantasyDrivers[position-1];
				boolean ok = mApi.removeMyFantasyDriver(getActivity(), position-1);
				if (ok)
				{
					// The slot gets a placeholder instead of null, so updateMyFantasyDriversView
					// still renders a row there and later rows keep their positions.
					mMyFantasyDrivers[position-1] = new FantasyDriver(true);
					updateMyFantasyDriversView();
					Log.i(TAG, "Fantasy Driver removed!");
					
					// "-1" is the id treated as an empty slot, so clearing a slot that was already
					// empty sends no event.
					if (!"-1".equals(removedDriver.getInternalId()))
					{
						Analytics.getInstance().page("REMOVED FANTASY DRIVER||" + removedDriver.getName(), NascarApi.getInstance().getSelectedSeries());
					}
				}
				
				return ok;
			}
		});
		
		Bundle args = new Bundle();
		args.putString("series", mApi.getSelectedSeries());
		// The team loads once per view creation under the fixed loader id 1.
		getLoaderManager().initLoader(1, args, this);

		return mListView;
	}
	
	@Override
	public Loader<LoaderResult<Fantasy>> onCreateLoader(int id,
			Bundle args)
	{
		showLoading();
		
		FantasyDriversLoader loader = null;
		loader = new FantasyDriversLoader(getActivity());
		loader.forceLoad();

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<LoaderResult<Fantasy>> loader,
			LoaderResult<Fantasy> result)
	{
		hideLoading();
		Exception e = result.getException();
		if (e == null)
		{
			// Both the lookup list and the slots are rebuilt from the fresh data, so local picks
			// are reset to what mApi has stored.
			mDriversList = result.getData().getDrivers();
			
			mMyFantasyDrivers = populateMyFantasyDrivers(mDriversList);
			
			updateMyFantasyDriversView();
		}
		else
		{
			setErrorText(result != null ? result.getException() : null);
			showError(false);
		}
	}

	@Override
	public void onLoaderReset(Loader<LoaderResult<Fantasy>> loader) {}
	
	/**
	 * Builds a new adapter each time: the points header at position 0, then one row per non-null
	 * slot in slot order; an id of "-1" marks a row as an empty driver.
	 */
	private void updateMyFantasyDriversView()
	{
		mMergeAdapter = new MergeAdapter();
		getActivity().setTitle(getString(R.string.title_fantasy));
		
		mMergeAdapter.addView(getDriverStatsRowHeader(getString(R.string.points), null, false));

		FantasyDriverStatsRowAdapter rowAdapter = new FantasyDriverStatsRowAdapter(getAQuery(), mInflater, -1);
		
		List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
		for (int i=0; i < mMyFantasyDrivers.length; i++)
		{
			FantasyDriver d = mMyFantasyDrivers[i];
			
			if (d != null)
			{
				DriverStatsRow driverStatsRow = new DriverStatsRow(d.getRank(), d.getDriverBadgeUrl(), d.getCarNumber(), d.getAbbrevName(), d.getStatValue(), null, d);
				if (d.getInternalId().equals("-1"))
				{
					driverStatsRow.setIsEmptyDriver(true);
				}
				rows.add(driverStatsRow);
			}
			else
			{
				Log.w(TAG, "myDrivers[" + i + "] is NULL!");
			}
		}
		rowAdapter.setList(rows);
		mMergeAdapter.addAdapter(rowAdapter);

		mListView.setAdapter(mMergeAdapter);
	}
	
	/**
	 * Returns a new five-slot array with each stored team id matched to a driver object by linear
	 * search; the stored ids are not changed.
	 */
	private FantasyDriver[] populateMyFantasyDrivers(List<FantasyDriver> drivers)
	{
		Log.i(TAG, "populateMyFantasyDrivers");

		final FantasyDriver[] myDrivers = new FantasyDriver[5];

		String[] myDriverIds = mApi.getMyFantasyDrivers();

		for (int i=0; i<myDriverIds.length; i++)
		{
			if (myDriverIds[i] != null)
			{
				Log.i(TAG, "myDriverIds[" + i + "]: " + myDriverIds[i]);
			}
		}

		// If drivers is null, all five slots stay null, and updateMyFantasyDriversView then shows
		// only the header.
		if (drivers != null)
		{
			Log.i(TAG, "drivers.size(): " + drivers.size());

			for (int i=0; i<myDriverIds.length; i++)
			{
				String id = myDriverIds[i];

				if (id != null)
				{
					if (!id.equals("-1"))
					{
						for (FantasyDriver d : drivers)
						{
							if (d.getInternalId().equals(id))
							{
								myDrivers[i] = d;
								break;
							}
						}
					}
				}
			}

			Log.i(TAG, "myDriverIds.length: " + myDriverIds.length);

			// Example: stored ids {"12", null, "-1", "99", "7"}, where "99" is not in the list,
			// fill slots 0 and 4; slots 1, 2 and 3 get placeholders.
			for (int i=0; i<5; i++)
			{
				if (myDrivers[i] == null)
				{
					myDrivers[i] = new FantasyDriver(true);
				}
			}

			Log.i(TAG, "myDrivers.length: " + myDrivers.length);
		}

		return myDrivers;
	}
}
