/*
 * Asks the user whether to rate the app, using an alert with three buttons: rate now, later, or no
 * thanks. Each button forwards to the matching RateAppDialogListener method, so the host decides
 * what each choice does. An alert button also closes the dialog.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ixrorel.h2o.nascar09.R;

public class RateAppDialogFragment extends DialogFragment
{
    /**
     * Create an instance of the dialog fragment
     */
    public static RateAppDialogFragment newInstance() 
    {
    	RateAppDialogFragment frag = new RateAppDialogFragment();
        return frag;
    }
    
    public interface RateAppDialogListener
    {
    	void rateTheApp();
    	void rateLater();
    	void rateNever();
    }
    /**
     * Set only through setListener and not stored in arguments or saved state. While it is null,
     * every button just closes the dialog.
     */
    private RateAppDialogListener mListener;
    
    public void setListener(RateAppDialogListener listener)
    {
    	mListener = listener;
    }

    /**
     * Create the dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) 
    {
        return new AlertDialog.Builder(getActivity())
            .setIcon(R.drawable.ic_dialog)
            .setTitle(R.string.title_rate_app)
            .setMessage(R.string.msg_rate_app)
            .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                	// This guard lets the dialog work without a listener; the same check is
                	// repeated for each of the three buttons.
                	if(mListener != null)
                		mListener.rateTheApp();
                }
            })
            .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                	if(mListener != null)
                		mListener.rateLater();
                }
            })
            .setNegativeButton(R.string.rate_no_thanks, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                	if(mListener != null)
                		mListener.rateNever();
                }
            })
            .create();
    }
}
