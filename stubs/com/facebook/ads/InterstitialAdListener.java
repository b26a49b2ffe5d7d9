/*
 * Unlike the SDK's interface, this one extends no AdListener; in the SDK, onError, onAdLoaded,
 * onAdClicked and onLoggingImpression are inherited from AdListener.
 */
package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's InterstitialAdListener.
 */
public interface InterstitialAdListener {
    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);
}
