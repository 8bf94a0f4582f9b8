/*
 * Stand-in for Banner 1.4.x (not served by the registry): told which banner page was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
