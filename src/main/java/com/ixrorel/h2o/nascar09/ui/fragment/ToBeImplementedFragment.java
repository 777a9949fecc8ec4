/*
 * Placeholder screen that inflates a fixed layout and sets the activity title from the EXTRA_TITLE
 * argument, or to a fixed text when that argument is missing.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorel.h2o.nascar09.R;

public class ToBeImplementedFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.to_be_implemented, null);
		
		// Whoever creates the fragment passes the screen title in its arguments under
		// Intent.EXTRA_TITLE.
		String title = getArguments().getString(Intent.EXTRA_TITLE);
		
		if (title != null) {
			getActivity().setTitle(title);
		} else {
			getActivity().setTitle("To Be Implemented");
		}
				
		return v;
	}
	
}
