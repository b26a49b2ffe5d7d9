package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad: the type that the ad callbacks hand back.
 */
public interface Ad {
}
