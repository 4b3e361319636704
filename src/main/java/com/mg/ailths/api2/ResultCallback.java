/*
 * Abstract callback that receives one String result through onResult.
 */
package com.mg.ailths.api2;

public abstract class ResultCallback {

    public abstract void onResult(String result);
}
