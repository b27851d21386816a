/*
 * Animates the movie progress bar of the activity held by a VUIDateCallbacks by reposting itself
 * on the movie handler. Mode 0 climbs to 50 at 20 ms a step; other modes climb to 100 at 10 ms a
 * step and hide the movie container and bar at 99.
 */
package app.handlers;

import android.view.View;

import evderex.player.R;

public final class VodMovieProgressTask
        implements Runnable {
    public final  VUIDateCallbacks owner;
    public final   int mode;
    public VodMovieProgressTask(VUIDateCallbacks callbacks, int mode) {
        this.mode = mode;
        this.owner = callbacks;
    }


    @Override
    public void run() {

        switch (mode) {
            case 0:
                // Advances to half while the request is running
                VUIDateCallbacks owner = this.owner;
                // Checked before each step, so the task stops reposting once the counter reaches
                // 50.
                if (owner.activity.movieProgress < 50) {
                    int firstPhaseProgress = ++owner.activity.movieProgress;
                    owner.activity.movieProgressBar.setProgress(firstPhaseProgress);

                    owner.activity.movieHandler.postDelayed(this, 20);
                }
                return;
            default:
                // Completes the bar and hides it once done
                VUIDateCallbacks callbacks = this.owner;
                if (callbacks.activity.movieProgress < 100) {
                    int movieProgress = ++callbacks.activity.movieProgress;

                    callbacks.activity.movieProgressBar.setProgress(movieProgress);

                    // The views go at 99; one more tick sets 100, and the next run stops.
                    if (callbacks.activity.movieProgress == 99) {
                        callbacks.activity.findViewById(R.id.container_movie).setVisibility(View.GONE);
                        callbacks.activity.movieProgressBar.setVisibility(View.GONE);
                    }
                    callbacks.activity.movieHandler.postDelayed(this, 10);
                }
                return;
        }
    }
}
