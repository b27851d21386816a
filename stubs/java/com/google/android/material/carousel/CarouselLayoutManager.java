// Stand-in for material CarouselLayoutManager (material not served).
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    /** Drops the keylines and asks for a new layout; the stand-in has nothing to lay out. */
    public void refreshKeylineState() {
    }
}
