// Stand-in for Glide AnimatedImageDecoder.AnimatedImageDrawableResource (Glide internals).
package imaging;

import android.graphics.drawable.AnimatedImageDrawable;

public class AnimatedImageResource {
    public final int kind;
    public final AnimatedImageDrawable drawable;

    public AnimatedImageResource(int kind, AnimatedImageDrawable drawable) {
        this.kind = kind;
        this.drawable = drawable;
    }
}
