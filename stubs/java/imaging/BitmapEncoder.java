// Stand-in for Glide BitmapEncoder as the merged encoder calls it (Glide internals).
package imaging;

import java.io.File;

import com.bumptech.glide.load.Options;

public interface BitmapEncoder {
    boolean encode(BitmapResource resource, File file, Options options);
}
