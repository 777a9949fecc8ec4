/*
 * Shows a grid with six fixed video categories as icons. Tapping one opens VideoListActivity with
 * the selected series, the category key and the display name as title. Category holds the display
 * name, the key sent to the list screen and the icon drawable. The adapter draws each cell as an
 * icon only, so names appear only as the next screen's title.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.NascarBaseAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.ui.VideoListActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoriesFragment extends BaseFragment {

	private GridView mGridView;
	/**
	 * The grid's items are Category objects, which is what makes this cast hold.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Category category = (Category) parent.getItemAtPosition(position);
			Intent intent = new Intent(getActivity(), VideoListActivity.class);
			intent.putExtra("series", NascarApi.getInstance().getSelectedSeries());
			// "cat" carries the category key, such as "race_rewind", not the display name.
			intent.putExtra("cat", category.getCategory()); 
			// The display name becomes the title of the video list screen.
			intent.putExtra(Intent.EXTRA_TITLE, category.getName());
			startActivity(intent);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mGridView = (GridView) inflater.inflate(R.layout.frag_video_categories, null);
		mGridView.setOnItemClickListener(mOnItemClickListener);
		
		// The order of these additions is the order of the cells in the grid.
		List<Category> list = new ArrayList<Category>();
		
		Category category;
		category = new Category("In Race Highlights", "in_race_highlights", R.drawable.videos_category_highlights);
		list.add(category);
		category = new Category("Race Rewind", "race_rewind", R.drawable.videos_category_rewind);
		list.add(category);
		category = new Category("Final Laps", "final_laps", R.drawable.videos_category_finallaps);
		list.add(category);
		category = new Category("PressPass", "sprint_press_conference", R.drawable.videos_category_presspass);
		list.add(category);
		category = new Category("Sights & Sounds", "sights_and_sounds", R.drawable.videos_category_sightssounds);
		list.add(category);
		category = new Category("The Preview Show", "fedex_preview", R.drawable.videos_category_previewshow);
		list.add(category);

		// mAQuery and mInflater come from the base fragment.
		VideoCategoriesAdapter adapter = new VideoCategoriesAdapter(mAQuery, list, mInflater);
		mGridView.setAdapter(adapter);
		
		return mGridView;
	}

	/**
	 * Renders one Category per cell from the list passed to the base adapter.
	 */
	public class VideoCategoriesAdapter extends NascarBaseAdapter<Category> {

		public VideoCategoriesAdapter(AQuery aq, List<Category> list,
				LayoutInflater inflater) {
			super(aq, list, inflater);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// If no inflater was supplied, one is taken from the parent's context.
			if (mInflater == null)
				mInflater = LayoutInflater.from(parent.getContext());

			// A recycled cell is reused as is; only its image is replaced below.
			if (view == null)
				view = mInflater.inflate(R.layout.item_video_category, null);

			Category category = mList.get(position);
			// The item layout's root view must be an ImageView for this cast to work.
			ImageView imageView = (ImageView) view;	
			
			imageView.setImageResource(category.getIconResourceId());
			
			return view;
		}

	}
	
	/**
	 * Immutable value for one grid cell: display name, category key and icon resource id.
	 */
	public class Category {
		final String mName;
		final String mCategory;
		final int mIconResourceId;
		
		public Category(String name, String category, int iconResourceId) {
			mName = name;
			mCategory = category;
			mIconResourceId = iconResourceId;
		}
		
		public String getName() {
			return mName;
		}
		
		public String getCategory() {
			return mCategory;
		}
		
		public int getIconResourceId() {
			return mIconResourceId;
		}
		
	}

}
