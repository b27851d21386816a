/*
 * Holds one static RequestOptions that image loads reuse instead of building their own; the
 * private constructor keeps the class from being instantiated.
 */
package imaging;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/** Glide request options shared by the home screens' image loads. */
public final class ImageRequestOptions {
    /** Glide's own caching choice: remote images are kept on disk, local ones are not copied. */
    public static final RequestOptions DEFAULT = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC);

    private ImageRequestOptions() {
    }
}
