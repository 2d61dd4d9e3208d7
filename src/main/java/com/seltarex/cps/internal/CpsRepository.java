/*
 * Fetches campaign data through requests from the controller's request factory. It keeps list and
 * app-of-the-day results in the shared CpsCache, keyed per user email and premium flag. The list
 * comes from the cache when present; otherwise it is requested and stored before the listener
 * hears about it. The app of the day is split into a silent prefetch (loadAppOfTheDay), a
 * cache-only read (getAppOfTheDay) and a removal, so a read returns null until a prefetch has
 * succeeded. Interstitials always go to the network.
 */
package com.seltarex.cps.internal;

import com.seltarex.cps.CpsController;
import com.seltarex.cps.CpsUserInfo;
import com.seltarex.cps.internal.request.CpsAppOfTheDayResult;
import com.seltarex.cps.internal.request.CpsInterstitialResult;
import com.seltarex.cps.internal.request.CpsListResult;
import com.seltarex.cps.internal.request.CpsRequestFactory;
import com.seltarex.cps.internal.request.CpsRequestListener;
import com.seltarex.logging.GLog;
import com.seltarex.remote.Request;

public class CpsRepository {

    /**
     * On a cache hit, onFetched runs synchronously inside the fetch call. onFailed runs only when
     * a request fails.
     */
    public interface OnFetchedListener<T> {
        void onFetched(T t);

        void onFailed();
    }

    private static final String TAG = "CpsRepository";

    private static final String CACHE_KEY_LIST = "cpslist";
    private static final String CACHE_KEY_APP_OF_THE_DAY = "cpsappoftheday";

    public void fetchList(final CpsUserInfo userInfo, final OnFetchedListener<CpsListResult> listener) {
        final String userId = userInfo.getEmail();
        final boolean isPremium = userInfo.isPremium();

        // A hit requires a CpsListResult under this key. Anything else stored there counts as a
        // miss and is replaced on success.
        final String cacheKey = buildKey(CACHE_KEY_LIST, userId, isPremium);
        Object cachedResult = CpsCache.getInstance().get(cacheKey);
        if (cachedResult instanceof CpsListResult) {
            GLog.d(TAG, "fetchList -- CACHE HIT");
            listener.onFetched((CpsListResult) cachedResult);
        } else {
            GLog.d(TAG, "fetchList -- CACHE MISS");
            Request<CpsListResult> request = getRequestFactory().createListRequest(userId, isPremium);
            request.addRequestListener(new CpsRequestListener<CpsListResult>() {
                @Override
                public void onSuccess(CpsListResult result) {
                    super.onSuccess(result);
                    // Stored before the listener is called, so a listener that fetches again is
                    // served from the cache.
                    CpsCache.getInstance().put(cacheKey, result);

                    listener.onFetched(result);
                }

                @Override
                public void onFail() {
                    listener.onFailed();
                }
            });
            request.execute();
        }
    }

    public void loadAppOfTheDay(final CpsUserInfo userInfo) {
        final String userId = userInfo.getEmail();
        final boolean isPremium = userInfo.isPremium();

        final String cacheKey = buildKey(CACHE_KEY_APP_OF_THE_DAY, userId, isPremium);
        // Uses has() rather than a type check, so after a successful load, later calls return
        // without any request.
        if (CpsCache.getInstance().has(cacheKey)) {
            return;
        } else {
            Request<CpsAppOfTheDayResult> request = getRequestFactory().createAppOfTheDayRequest(userId, isPremium);
            request.addRequestListener(new CpsRequestListener<CpsAppOfTheDayResult>() {
                @Override
                public void onSuccess(CpsAppOfTheDayResult result) {
                    super.onSuccess(result);
                    GLog.d(TAG, "loadAppOfTheDay -- LOADED");
                    CpsCache.getInstance().put(cacheKey, result);
                }

                @Override
                public void onFail() {
                    // failures are ignored
                }
            });
            request.execute();
        }
    }

    /**
     * Never triggers a request. Returns null on a miss or when the entry is not a
     * CpsAppOfTheDayResult.
     */
    public CpsAppOfTheDayResult getAppOfTheDay(final CpsUserInfo userInfo) {
        final String userId = userInfo.getEmail();
        final boolean isPremium = userInfo.isPremium();

        final String cacheKey = buildKey(CACHE_KEY_APP_OF_THE_DAY, userId, isPremium);
        Object cachedResult = CpsCache.getInstance().get(cacheKey);
        if (cachedResult instanceof CpsAppOfTheDayResult) {
            GLog.d(TAG, "getAppOfTheDay -- CACHE HIT");
            return (CpsAppOfTheDayResult) cachedResult;
        } else {
            GLog.d(TAG, "getAppOfTheDay -- CACHE MISS");
            return null;
        }
    }

    /**
     * Dropping the entry lets the next loadAppOfTheDay request a fresh result.
     */
    public void removeAppOfTheDay(CpsUserInfo userInfo) {
        final String userId = userInfo.getEmail();
        final boolean isPremium = userInfo.isPremium();

        final String cacheKey = buildKey(CACHE_KEY_APP_OF_THE_DAY, userId, isPremium);
        CpsCache.getInstance().remove(cacheKey);
    }

    // interstitials are not cached
    public void fetchInterstitial(CpsUserInfo userInfo, final OnFetchedListener<CpsInterstitialResult> listener) {
        GLog.d(TAG, "fetchInterstitial -- NO CACHE");
        String userId = userInfo.getEmail();
        boolean isPremium = userInfo.isPremium();

        Request<CpsInterstitialResult> request = getRequestFactory().createInterstitialRequest(userId, isPremium);
        request.addRequestListener(new CpsRequestListener<CpsInterstitialResult>() {

            @Override
            public void onSuccess(final CpsInterstitialResult result) {
                super.onSuccess(result);

                listener.onFetched(result);
            }

            @Override
            public void onFail() {
                listener.onFailed();
            }
        });
        request.execute();
    }

    /**
     * Example: tag cpslist, userId u1 and premium true give cpslist_u1_true. A null userId becomes
     * the text null.
     */
    protected String buildKey(String tag, String userId, boolean isPremium) {
        return tag + "_" + userId + "_" + isPremium;
    }

    /**
     * Looked up on each call, so the repository holds no factory of its own.
     */
    private CpsRequestFactory getRequestFactory() {
        return CpsController.getInstance().getRequestFactory();
    }

}
