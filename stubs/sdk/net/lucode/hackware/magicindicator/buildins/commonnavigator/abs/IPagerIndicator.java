// Stand-in for MagicIndicator's indicator interface (no registry serves it): a view drawn under the
// titles, given their bounds and the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    /**
     * The library passes its own PositionData list here, not Rects.
     */
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageSelected(int position);
}
