/*
 * Callback contract reporting only success or failure, with no result data.
 */
package com.mg.ailths.oo;

public interface ResultListener {
    public void onSuccess();
    public void onFailure();
}
