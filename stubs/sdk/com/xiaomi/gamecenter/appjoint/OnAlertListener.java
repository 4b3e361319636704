// Stand-in for the Xiaomi game SDK's alert callback (not served). The stand-in raises no alerts.
package com.xiaomi.gamecenter.appjoint;

public interface OnAlertListener {
    void onAlert(int code, String message, String extraData);
}
