// Stand-in for the media3 component whose handler the merged extractor output posts its end of tracks to (HlsSampleStreamWrapper does the same with its handler); the real classes keep the handler private.
package framework;

import android.os.Handler;

public class HandlerHost {
    public Handler handler;
}
