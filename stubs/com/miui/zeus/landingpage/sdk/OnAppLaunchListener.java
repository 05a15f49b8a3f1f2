package com.miui.zeus.landingpage.sdk;

/** Stand-in for the landing-page library's app-launch listener (outside code that can't be had). */
public interface OnAppLaunchListener {
}
