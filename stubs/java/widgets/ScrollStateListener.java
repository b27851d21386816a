// Stand-in for a pager scroll listener of an unknown library (page scroll callbacks).
package widgets;

public interface ScrollStateListener {
    void onScrollStateChanged(int state);

    void onPageSelected(int position);

    void onPageScrolled(int position, float positionOffset);
}
