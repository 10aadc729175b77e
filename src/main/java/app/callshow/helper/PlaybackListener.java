/*
 * Four callbacks: shown, hidden, expanded and collapsed.
 */
package app.callshow.helper;

public interface PlaybackListener {
    void onShown();
    void onHidden();
    void onExpanded();
    void onCollapsed();
}
