/*
 * A single callback method with no arguments, so nothing about the upload is passed back.
 */
package com.mg.ailths.api2;

/**
 * Told when a feedback picture has been uploaded.
 */
public interface OpinionCallback {
    void onSuccess();
}
