// Stand-in for the ad library's banner adapter type: only the type passed to the ad callbacks.
package com.lafonapps.common.ad.adapter;

public interface BannerViewAdapter {
}
