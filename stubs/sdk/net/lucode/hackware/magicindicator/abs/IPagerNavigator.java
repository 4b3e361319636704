// Stand-in for MagicIndicator's navigator interface (no registry serves it): the view a MagicIndicator
// shows, told when it is attached and which page is selected.
package net.lucode.hackware.magicindicator.abs;

/**
 * The library's interface also has scroll, scroll-state, detach and data-change callbacks.
 */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageSelected(int position);
}
