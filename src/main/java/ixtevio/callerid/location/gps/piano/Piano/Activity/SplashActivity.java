/*
 * Full-screen splash screen that loads the piano sounds while an interstitial ad loads. onCreate
 * starts the ad request, binds the progress label and then asks SoundsManager to load sounds with
 * this activity as listener. Progress text goes to the label. When loading finishes, the Piano
 * activity starts and the ad is shown only if it has already loaded.
 */
package ixtevio.callerid.location.gps.piano.Piano.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import ixtevio.callerid.location.gps.piano.R;

public class SplashActivity extends Activity implements SoundsManager.LoadSoundsListener {
    private TextView infoTextView;
    private InterstitialAd interstitialAdFB;

    private void initPiano() {
        SoundsManager.getInstance().loadSounds(this, this);
    }

    private void loadFBInterstitialAd() {
        this.interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_inter));
        this.interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // A fresh ad is requested after dismissal, so isAdLoaded can become true again.
                SplashActivity.this.interstitialAdFB.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Load failures are only logged with the error code and message; no new request is
                // made here.
                Log.e("abc", "bu" + error.getErrorCode() + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }
        });
        this.interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        // When the ad is missing or still loading nothing is shown, so the move to Piano never
        // waits on the ad.
        if (this.interstitialAdFB != null && this.interstitialAdFB.isAdLoaded()) {
            this.interstitialAdFB.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ad_loader);
        loadFBInterstitialAd();
        // The label is bound before initPiano because onLoadProgress writes to it.
        this.infoTextView = (TextView) findViewById(R.id.info_text);
        initPiano();
    }

    @Override
    public void onLoadProgress(String text) {
        this.infoTextView.setText(text);
    }

    @Override
    public void onFinishLoading() {
        // Piano starts whether or not an ad is ready.
        startActivity(new Intent(getBaseContext(), Piano.class));
        showFBInterstitial();
    }
}
