// Stand-in for Glide ResourceEncoder for BitmapDrawable (Glide internals under a renamed interface).
package loader;

import java.io.File;

import com.bumptech.glide.load.Options;

public interface ResourceWriter {
    boolean encodeBitmap(Object data, File file, Options options);

    int getEncodeStrategy(Options options);
}
