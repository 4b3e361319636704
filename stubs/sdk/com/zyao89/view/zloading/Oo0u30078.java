// Stand-in for ZLoading's loading styles (no registry serves it), under the obfuscated name its caller
// uses. The stand-in draws every style as the platform's spinner.
package com.zyao89.view.zloading;

public enum Oo0u30078 {
    CIRCLE_CLOCK
}
