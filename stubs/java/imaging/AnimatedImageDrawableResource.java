// Stand-in for Glide AnimatedImageDecoder.AnimatedImageDrawableResource (package-private in Glide; here
// it also carries the kind of the merged resource class).
package imaging;

import android.graphics.drawable.AnimatedImageDrawable;

public class AnimatedImageDrawableResource {
    public final int kind;
    public final AnimatedImageDrawable drawable;

    public AnimatedImageDrawableResource(int kind, AnimatedImageDrawable drawable) {
        this.kind = kind;
        this.drawable = drawable;
    }
}
