// Stand-in for the Xiaomi game SDK's init callback (not served): code -2001 means the SDK is ready.
package com.xiaomi.gamecenter.appjoint;

public interface OnInitProcessListener {
    void finishInitProcess(int code, String message);
}
