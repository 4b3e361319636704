/*
 * Callback that receives either a plain string result or a string-keyed map.
 */
package com.fenvero.common.toast;

import java.util.HashMap;

public interface MapCallback {
    void onStringResult(String result);
    void onMapResult(HashMap<String, String> resultMap);
}
