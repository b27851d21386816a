// Stand-in for a media3 component that posts work to its handler (media3 internals).
package framework;

import android.os.Handler;

public class HandlerHost {
    public Handler handler;
}
