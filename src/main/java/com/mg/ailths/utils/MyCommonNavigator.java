/*
 * Adds nothing to CommonNavigator, so it behaves exactly like the library class.
 */
package com.mg.ailths.utils;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The app's tab strip navigator: MagicIndicator's CommonNavigator.
 */
public class MyCommonNavigator extends CommonNavigator {

    public MyCommonNavigator(Context context) {
        super(context);
    }
}
