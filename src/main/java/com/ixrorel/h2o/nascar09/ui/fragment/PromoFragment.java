/*
 * Shows one promo out of a list passed in the "promos" and "promoIndex" arguments: title,
 * description, optional image and up to two buttons. Showing a promo records a "seen" flag in
 * shared preferences, except when its second label is "block". The first button follows the promo
 * link. A "nascar:" link opens a section of the series home, and any other link opens in a
 * browser. The second button moves to the next promo in a new PromoActivity, or returns home after
 * the last one. The hosting activity is finished after either button, except when a browser link
 * is opened.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.model.Promo;
import com.ixrorel.h2o.nascar09.ui.PromoActivity;
import com.ixrorel.h2o.nascar09.ui.SeriesHomeActivity;
import com.ixrorel.h2o.nascar09.util.Analytics;

import java.util.ArrayList;

public class PromoFragment extends BaseFragment {
    private Promo mPromo;
    private ArrayList<Promo> mPromos;
    private int mPromoIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold the promo list. The index defaults to 0 and must be within the
        // list.
        mPromos = this.getArguments().getParcelableArrayList("promos");
        mPromoIndex = this.getArguments().getInt("promoIndex", 0);
        mPromo = mPromos.get(mPromoIndex);

        View view = inflater.inflate(R.layout.frag_promo, container, false);

        Button btnLink1 = (Button) view.findViewById(R.id.button1);
        Button btnLink2 = (Button) view.findViewById(R.id.button2);

        btnLink1.setOnClickListener(mOnClickListener);
        btnLink2.setOnClickListener(mOnClickListener);

        hideLoading();

        getActivity().setTitle(mPromo.getTitle());

        TextView txtDescription = (TextView) view.findViewById(R.id.promoDescription);
        txtDescription.setText(mPromo.getDescription());
        if (mPromo.getLinkLabel1() != null) {
            btnLink1.setText(mPromo.getLinkLabel1());
        }

        if (mPromo.getLinkLabel2() != null) {
            // A second label of "block" hides the button and skips the seen flag for this promo.
            if (mPromo.getLinkLabel2().equalsIgnoreCase("block")) {
                btnLink2.setVisibility(View.GONE);
            } else {
                btnLink2.setText(mPromo.getLinkLabel2());
                markAsDontShowAgain(mPromo.getId(), mPromo.getTitle());
            }
        } else { // no linklabel2 set
            markAsDontShowAgain(mPromo.getId(), mPromo.getTitle());
        }

        // If there is no link, hide this button
        if (mPromo.getLink() == null)
            btnLink1.setVisibility(View.GONE);

        View promoImage = view.findViewById(R.id.promoImage);

        if (mPromo.getImageURL() != null) {
            AQuery aq = new AQuery(getActivity());
            // Loads the image with memory and file caching enabled.
            aq.id(promoImage).image(mPromo.getImageURL(), true, true, 0, 0, null, 0);
        } else {
            promoImage.setVisibility(View.GONE);
        }

        Analytics.getInstance().page(mPromo.getTitle(), "PROMO||" + mPromo.getId());
        return view;
    }

    private void markAsDontShowAgain(String promoId, String title) {
        SharedPreferences settings = getActivity().getSharedPreferences("nascar", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The key joins the id and the title with all whitespace removed. For example, id "42"
        // with title "Race Day" gives "42_RaceDay", and a null title gives "42_".
        editor.putBoolean(String.format("%s_%s", promoId, title == null ? "" : title.replaceAll("\\s", "")), true);
        editor.commit();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = null;
            boolean closePromo = true;
            switch (v.getId()) {

                // promo link, internal or external
                case R.id.button1:
                    // The prefix is stripped to name the home section. For example, "nascar:news"
                    // passes "news" as defaultSection.
                    if (mPromo.getLink().startsWith("nascar:")) {
                        intent = new Intent(getActivity(), SeriesHomeActivity.class);
                        // These flags reuse an existing home activity and clear any activities
                        // stacked above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("defaultSection", mPromo.getLink().replace("nascar:", ""));

                        Analytics.getInstance().page(mPromo.getLink(), "PROMO-INTERNAL||" + mPromo.getId());
                    } else
                    {
                        Log.d("","promo link = " + mPromo.getLink());
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mPromo.getLink()));
                        // The promo stays open behind the browser.
                        closePromo = false;
                        Analytics.getInstance().page(mPromo.getLink(), "PROMO-BROWSER||" + mPromo.getId());
                    }
                    break;

                // next promo or go home
                case R.id.button2:
                    // While promos remain after this one, the next index is passed on. For
                    // example, index 0 of 3 opens the promo at index 1.
                    if (mPromos != null && mPromoIndex < (mPromos.size() - 1)) // there are more to see
                    {
                        intent = new Intent(getActivity(), PromoActivity.class);
                        intent.putParcelableArrayListExtra("promos", mPromos);
                        intent.putExtra("promoIndex", ++mPromoIndex);
                    } else {
                        // close promo
                        intent = new Intent(getActivity(), SeriesHomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    break;
            }

            startActivity(intent);

            if (closePromo)
                getActivity().finish();
        }
    };

}
