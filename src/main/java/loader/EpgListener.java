/*
 * An empty list stands for both no programmes and a failed load, so an implementer cannot tell the
 * two apart.
 */
package loader;

import java.util.ArrayList;

/**
 * Receives a short EPG load (task.LoadEpgTask, app.task.DataTask mode 2): onStart() before the
 * request, then the channel's programmes (model.EpgEntry), empty when there are none or the load
 * failed.
 */
public interface EpgListener {

    void onStart();

    void onEpgLoaded(ArrayList entries);
}
