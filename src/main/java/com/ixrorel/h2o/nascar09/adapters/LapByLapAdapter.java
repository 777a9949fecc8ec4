/*
 * Shows lap-by-lap messages as a non-clickable list of text rows, one item_lap_by_lap view per
 * message, with alternating backgrounds.
 */
package com.ixrorel.h2o.nascar09.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.model.LapByLap;

import java.util.List;

/**
 * Adapter to display a LapByLap object.
 */
public class LapByLapAdapter extends NascarBaseAdapter<LapByLap.Message> {

    /**
     * Constructor.
     * 
     * @param aQuery
     *            AQuery instance.
     * @param mList
     *            List to be displayed.
     * @param inflater
     *            LayoutInflater instance.
     */
    public LapByLapAdapter(AQuery aQuery, List<LapByLap.Message> mList, LayoutInflater inflater) {
        super(aQuery, mList, inflater);
    }

    @Override
    public boolean isEnabled(int position) {
        // Every position reports disabled, so no row can be selected or clicked.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        // Falls back to the parent's context when no inflater was supplied.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }

        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, the layout's own root layout_ attributes are not applied; the list
            // gives the row its default params.
            convertView = mInflater.inflate(R.layout.item_lap_by_lap, null);
            holder.message = (TextView) convertView.findViewById(R.id.lapByLapMessage);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LapByLap.Message message = mList.get(position);
        holder.message.setText(message.getText());

        // Even rows are tinted and odd rows plain, as set by the base class.
        setAlternatingBackground(convertView, position);
        return convertView;
    }

    /**
     * Holds the single message view, kept as the row tag so reused rows skip findViewById.
     */
    class ViewHolder {
        private TextView message;
    }

}
