package com.welmevia.android.pos.util;

/**
 * Helper for files on external storage. POSUtil.isUnExpectedChangeBoolean only creates one, so it
 * has no members yet.
 */
public class ExternalFile {
}
