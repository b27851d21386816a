// Stand-in for Glide BitmapResource as the merged encoder builds it (Glide internals).
package imaging;

import android.graphics.Bitmap;

import pool.BitmapStore;

public class BitmapResource {
    public final Bitmap bitmap;
    public final BitmapStore pool;

    public BitmapResource(Bitmap bitmap, BitmapStore pool) {
        this.bitmap = bitmap;
        this.pool = pool;
    }
}
