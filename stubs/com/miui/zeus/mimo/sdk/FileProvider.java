package com.miui.zeus.mimo.sdk;

/** Stand-in for the ad SDK's file provider (outside code that can't be had): the platform library's FileProvider. */
public class FileProvider extends androidx.core.content.FileProvider {
}
