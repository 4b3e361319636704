// Stand-in for the Xiaomi game SDK's sign-in callback (not served): code -3007 means signed in.
package com.xiaomi.gamecenter.appjoint;

import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo info);
}
