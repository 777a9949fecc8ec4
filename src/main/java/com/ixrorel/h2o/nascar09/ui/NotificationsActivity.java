/*
 * Shows a preference screen of alert checkboxes and turns each toggle into a subscribe or
 * unsubscribe request to NotificationService. onCreate starts a background task that fetches the
 * sprintcup drivers keyed by id. Only when that fetch succeeds are the preferences inflated, the
 * favourite driver looked up and the shared change listener attached to each checkbox key. A
 * toggle sends the preference key to the service, with driver keys filled in with the favourite
 * driver's internal id, and records the change with Analytics. The action bar logo follows the
 * currently selected series.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.JsonSyntaxException;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.service.NotificationService;
import com.ixrorel.h2o.nascar09.util.Analytics;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.Map;

/**
 * A PreferenceActivity to enable notifications subscriptions and setup.
 */
public class NotificationsActivity extends SherlockPreferenceActivity {

    /**
     * Key of the preference category whose title is rewritten to include the favourite driver's
     * name.
     */
    private static final String KEY_MY_DRIVER_ALERTS_CATEGORY_TITLE = "my_driver_alerts_category_title";
    private PreferenceCategory mMyDriverCategoryTitle;

    /**
     * Favourite driver taken from the fetched map; stays null when the fetch fails or the
     * favourite id is not in the map, and then driver keys are sent unformatted.
     */
    private Driver mMyDriver;
    
    /**
     * Pending driver fetch; set back to null in onPostExecute so onDestroy only cancels a task
     * that has not finished.
     */
    private AsyncTask<Void, Void, Map<String, Driver>> mMyDriverTask;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notifications);
        getListView().setCacheColorHint(android.R.color.transparent);
        setTitle(R.string.title_notifications);
        
        // Preferences are added only after the driver map arrives, so if the fetch fails the
        // screen shows just the act_notifications layout with no alert checkboxes.
        mMyDriverTask = new AsyncTask<Void, Void, Map<String, Driver>>() {

            @Override
            protected Map<String, Driver> doInBackground(Void... params) {
                // Any parse, URL or I/O failure is printed and turned into a null result, which
                // onPostExecute treats as nothing to show.
                try {
                    // get the drivers keyed by id
                    return NascarApi.getInstance().getDriversAsMap("sprintcup", "id");
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                return null;
            }
            
            @Override
            protected void onPostExecute(Map<String, Driver> result) {
                if (result != null) {
                    // Must run before the findPreference calls below; setChangeListener casts each
                    // found preference to CheckBoxPreference, so every listed key has to exist in
                    // R.xml.notifications as a checkbox.
                    addPreferencesFromResource(R.xml.notifications);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    mMyDriverCategoryTitle = (PreferenceCategory)getPreferenceScreen().findPreference(KEY_MY_DRIVER_ALERTS_CATEGORY_TITLE);
                    // Looks up the favourite by its id, e.g. a favourite id of "14" picks the map
                    // entry keyed "14"; if there is no such entry the category keeps the title
                    // from the XML.
                    mMyDriver = result.get(NascarApi.getInstance().getFavoriteDriverId());
                    if (mMyDriver != null) {
                        mMyDriverCategoryTitle.setTitle(String.format("My Driver Alerts - %1$s", mMyDriver.getName()));
                    }
                    
                    // register the change listeners
                    setChangeListener("cond.news.nascarnews=nascarnews");
                    setChangeListener("cond.news.sprintcup=sprintcup");
                    setChangeListener("cond.news.nationwide=nationwide");
                    setChangeListener("cond.news.craftsman=craftsman");
                    setChangeListener("cond.race.flag.series=WC");
                    setChangeListener("cond.race.leaderboard.series=WC");
                    setChangeListener("cond.video.type=racehighlight");
                    setChangeListener("cond.driver.pole.winner=true");
                    setChangeListener("cond.race.unofficialraceresults.series=WC");
                    setChangeListener("cond.race.qualorder.series=WC");
                    setChangeListener("cond.race.qualresults.series=WC");
                    setChangeListener("cond.promo.type=promo");
                    setChangeListener("cond.video.type=hot");
                    // Keys ending in "driverId=%s" are templates that the listener fills in with
                    // the favourite driver's internal id when it sends them.
                    setChangeListener("cond.driver.leaderboard.driverId=%s");
                    setChangeListener("cond.driver.news.driverId=%s");
                    setChangeListener("cond.driver.news.driverId=%s");
                    setChangeListener("cond.driver.qualresults.driverId=%s");
                    setChangeListener("cond.driver.unofficialraceresults.driverId=%s");
                }
                // Runs on both success and failure, so onDestroy will not try to cancel a finished
                // task.
                mMyDriverTask = null;
            }
        };
        // The three null parameters are ignored by doInBackground.
        mMyDriverTask.execute(new Void[] {null,null,null});
        
        // update the action bar
        NascarApi api = NascarApi.getInstance();  
        int logoResId;
        // Nationwide is checked first, then trucks; the sprint cup logo is the fallback when
        // neither is selected.
        if (api.isNationwideSeriesSelected()) {
            logoResId = R.drawable.series_logo_nationwide;
        }
        else if (api.isTrucksSeriesSelected()) {
            logoResId = R.drawable.series_logo_cw;
        }
        else {
            logoResId = R.drawable.series_logo_sprint_cup;
        }
        ActionBar mBar = getSupportActionBar();
        mBar.setLogo(logoResId);
        
    }

    /**
     * Shared listener for every alert checkbox; it returns true in all cases so the new value is
     * stored, and non-Boolean values are ignored.
     */
    Preference.OnPreferenceChangeListener mChangeListener = new Preference.OnPreferenceChangeListener() {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (newValue instanceof Boolean) {
                boolean isChecked = (Boolean) newValue;
                String key = preference.getKey();
                // Example: key "cond.driver.news.driverId=%s" with internal id "123" becomes
                // "cond.driver.news.driverId=123"; without a favourite driver the raw template is
                // sent as is.
                if (mMyDriver != null && key.endsWith("driverId=%s")) {
                    key = String.format(key, mMyDriver.getInternalId());
                }
                if (isChecked) {
                    subscribe(key);
                    Analytics.getInstance().subscribeAlert(preference.getTitle().toString());
                } else {
                    unsubscribe(key);
                    Analytics.getInstance().unsubscribeAlert(preference.getTitle().toString());
                }
                // Logs the preference key as stored, not the formatted key that was sent.
                Log.d("NotificationsActivity", preference.getKey() + " :" + isChecked);
            }
            return true;
        }
    };

    /**
     * Precondition: the preferences must already be added and the key must name a
     * CheckBoxPreference, otherwise the cast or the null result fails here.
     */
    public void setChangeListener(String key) {
        CheckBoxPreference pref = (CheckBoxPreference) getPreferenceScreen().findPreference(key);
        pref.setOnPreferenceChangeListener(mChangeListener);
    }

    /**
     * Subscribe and unsubscribe both pass the event key as the "eventName" extra; only the intent
     * action differs.
     */
    private void subscribe(String eventType) {
        Intent msgIntent = new Intent(this, NotificationService.class);
        msgIntent.setAction("com.ixrorel.h2o.nascar09.subscribe");
        msgIntent.putExtra("eventName", eventType);
        startService(msgIntent);
    }

    private void unsubscribe(String eventType) {
        Intent msgIntent = new Intent(this, NotificationService.class);
        msgIntent.setAction("com.ixrorel.h2o.nascar09.unsubscribe");
        msgIntent.putExtra("eventName", eventType);
        startService(msgIntent);
    }
    
    @Override
    protected void onDestroy() {
        // AsyncTask.cancel stops onPostExecute from running, so a fetch still in progress cannot
        // inflate preferences into a destroyed activity.
        if (mMyDriverTask != null) {
            mMyDriverTask.cancel(true);
        }
        super.onDestroy();
    }
    
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
       boolean result = true;
       switch (item.getItemId()) {
       case android.R.id.home:
           // With the "fou" extra set, Up just finishes this activity; otherwise it returns to
           // SeriesHomeActivity, clearing activities above it and reusing the existing instance.
           if (getIntent().getBooleanExtra("fou", false)) {
               finish();
           }
           else {
               Intent intent = new Intent(this, SeriesHomeActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
               startActivity(intent);
           }
           break;
       default:
           result = super.onOptionsItemSelected(item);
       }
       return result;
    }
}
