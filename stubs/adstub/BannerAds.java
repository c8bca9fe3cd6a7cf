package adstub;

import android.content.Context;

import com.pelvero.base.utils.Log;

/**
 * Stand-in for the banner ad service the launcher was built against. That ad service is not
 * rebuilt here: this class loads nothing and shows nothing; it only keeps the call site in place.
 */
public class BannerAds {

    private BannerAds() {
    }

    /**
     * Would preload a banner for the next screen. Here it only logs the call.
     */
    public static void preload(Context context) {
        Log.d("BannerAds.preload: no ad service in this build, nothing loaded");
    }
}
