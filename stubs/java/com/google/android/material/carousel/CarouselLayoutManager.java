// Stand-in for material CarouselLayoutManager (material not served).
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    /** Recomputes the keylines (obfuscated name); the stand-in has nothing to lay out. */
    public void p0() {
    }
}
