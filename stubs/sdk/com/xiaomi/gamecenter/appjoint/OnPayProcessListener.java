// Stand-in for the Xiaomi game SDK's pay callback (not served).
package com.xiaomi.gamecenter.appjoint;

public interface OnPayProcessListener {
    void finishPayProcess(int code, String result);
}
