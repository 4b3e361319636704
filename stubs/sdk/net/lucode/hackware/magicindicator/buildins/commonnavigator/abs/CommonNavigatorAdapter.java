// Stand-in for MagicIndicator's CommonNavigatorAdapter (no registry serves it): supplies the tab count,
// one title view per tab and an optional indicator (null for none).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * The library's adapter also offers notifyDataSetChanged and title weights; here titles are read
 * only when the navigator attaches.
 */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
