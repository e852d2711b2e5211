package helpers;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdHelper {
    // The ad stand-in loads nothing, so the activity is not kept.
    public AdHelper(Activity activity) {
    }

    // Builds an ad request and loads it into the banner.
    public final void loadAd(AdView adView) {
        // A new, empty request is built on every call.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
