// Stand-in for ZLoading's loading styles, Z_TYPE (no registry serves it). The stand-in draws every style as the platform's spinner.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    /**
     * ZLoading's Z_TYPE has many more styles; this stub declares one.
     */
    CIRCLE_CLOCK
}
