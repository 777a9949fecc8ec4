/*
 * Gathers the startup data in one background load: the favorite driver, the praise config, unseen
 * promotions, and optionally a news item or video clip named by a media type and id.
 * loadInBackground fills one InitData and wraps it in a LoaderResult, which carries the data even
 * when an exception was recorded. Only a failure in the first step is recorded; promo and media
 * failures are swallowed and leave their fields null.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.api.model.NewsDetail;
import com.ixrorel.h2o.nascar09.api.model.PraiseConfig;
import com.ixrorel.h2o.nascar09.api.model.Promo;
import com.ixrorel.h2o.nascar09.api.model.VideoMediaFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class InitLoader extends AsyncTaskLoader<LoaderResult<InitLoader.InitData>> {
    /**
     * Picks the extra item to fetch: "read" loads a news detail and "watch" loads a video clip;
     * any other value, or a null type or id, fetches nothing.
     */
    private final String mMediaType;
    private final String mMediaId;

    public InitLoader(Context context, String mediaType, String id) {
        super(context);
        mMediaType = mediaType;
        mMediaId = id;
    }

    @Override
    public LoaderResult<InitData> loadInBackground() {
        LoaderResult<InitData> result = new LoaderResult<>();
        InitData data = new InitData();
        NascarApi api = NascarApi.getInstance();

        // If the driver or praise-config step throws, the exception is recorded and break skips
        // the promotions step, but the data and media steps below still run.
        initial:{
            // Load favorite driver
            try {
                if (api.hasFavoriteDriverId()) {
                    // The favorite id is looked up in the sprintcup driver map; an id with no
                    // match leaves myDriver null and nothing is saved back.
                    LinkedHashMap<String, Driver> l = api.getDriversAsMap("sprintcup", "id");
                    data.setMyDriver(l.get(api.getFavoriteDriverId()));
                    if (data.getMyDriver() != null) {
                        api.setFavoriteDriver(getContext(), data.getMyDriver());
                    }
                }

                data.setPraiseConfig(NascarApi.getInstance().getPraiseConfig(true));

            } catch (Exception e) {
                result.setException(e);
                e.printStackTrace();
                break initial;
            }

            // dont stop if we cannot get it
            try {
                List<Promo> tempPromos = api.getPromotions();
                List<Promo> validPromos = new ArrayList<>();
                if (tempPromos != null && !tempPromos.isEmpty()) {
                    for (int i = 0; i < tempPromos.size(); i++) {
                        Promo item = tempPromos.get(i);
                        // A promo is dropped when its stored dont-show-again flag is true; promos
                        // with no stored flag are kept.
                        boolean showPromoDialog = !dontShowAgain(item.getId(), item.getTitle());
                        if (showPromoDialog) {// filter out promos we already saw
                            validPromos.add(item);
                            Log.d("", "valid promos : added " + item.getId());
                        }
                    }
                }
                Log.d("", "valid promos : size = " + validPromos.size());
                // If the fetch throws, this line is never reached and promos stay null rather than
                // becoming an empty list.
                data.setPromos(validPromos);
            } catch (Exception e) {
            }
        }

        // Data is attached before the media fetch, so the result holds it even if that fetch
        // fails; the media fields are filled on the same object afterwards.
        result.setData(data);

        // dont stop if we cannot get it
        try {
            if (mMediaType != null && mMediaId != null) {
                if ("read".equals(mMediaType)) {
                    data.setNewsDetail(api.getNewsDetail(mMediaId));
                } else if ("watch".equals(mMediaType)) {
                    data.setVideoClip(api.getVideoClipById(mMediaId));
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Reads a boolean from the private "nascar" preferences, keyed by id and title with all
     * whitespace removed. For example, id 12 and title "Race Day Promo" give the key
     * "12_RaceDayPromo", and a null title gives "12_". A missing key counts as false.
     */
    private boolean dontShowAgain(String id, String title) {
        SharedPreferences settings = getContext().getSharedPreferences("nascar", Context.MODE_PRIVATE);
        String key = String.format("%s_%s", id, title == null ? "" : title.replaceAll("\\s", ""));
        return settings.getBoolean(key, false);
    }

    @Override
    protected void onStartLoading() {
        // Loads only when a content change is pending; otherwise a start delivers nothing until
        // the caller calls forceLoad.
        if (takeContentChanged())
            forceLoad();
    }

    public static class InitData {
        private Driver mMyDriver;
        private VideoMediaFile mVideoClip;
        private NewsDetail mNewsDetail;
        private List<Promo> mPromos;
        private PraiseConfig mPraiseConfig;

        public PraiseConfig getPraiseConfig() {
            return mPraiseConfig;
        }

        public void setPraiseConfig(PraiseConfig praiseConfig) {
            this.mPraiseConfig = praiseConfig;
        }

        public Driver getMyDriver() {
            return mMyDriver;
        }

        public void setMyDriver(Driver driver) {
            this.mMyDriver = driver;
        }


        public VideoMediaFile getVideoClip() {
            return mVideoClip;
        }

        public void setVideoClip(VideoMediaFile mVideoClip) {
            this.mVideoClip = mVideoClip;
        }

        public NewsDetail getNewsDetail() {
            return mNewsDetail;
        }

        public void setNewsDetail(NewsDetail mNewsDetail) {
            this.mNewsDetail = mNewsDetail;
        }

        public List<Promo> getPromos() {
            return mPromos;
        }

        public void setPromos(List<Promo> promos) {
            this.mPromos = promos;
        }
    }
}
