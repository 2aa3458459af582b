package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's ad type: the ad service is not rebuilt here, and its
 * stand-ins never fill.
 */
public interface Ad {
}
