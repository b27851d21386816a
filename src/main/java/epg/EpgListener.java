/*
 * Two callbacks for an EPG screen's channels: show() first, then onLoaded with the raw list.
 */
package epg;

import java.util.ArrayList;

/**
 * Receives the channel list of an EPG screen: show() when loading starts, then the channels.
 * Implemented by app.callback.ActionDispatcher.
 */
public interface EpgListener {

    void show();

    void onLoaded(ArrayList channels);
}
