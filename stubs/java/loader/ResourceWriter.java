// Stand-in for Glide ResourceEncoder for BitmapDrawable (Glide internals under a renamed interface).
package loader;

import java.io.File;

public interface ResourceWriter {
    boolean encodeBitmap(Object data, File file, LoadOptions options);

    int getEncodeStrategy(LoadOptions options);
}
