package app.handlers;

import android.view.View;

import evderex.player.R;

/**
 * Advances the movie bar by one per run on movieHandler. Mode 0 stops at 50, and any other mode
 * stops at 100. Both modes increment the same activity counter.
 */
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
                // From 0 at 20 ms per tick, reaching 50 takes 50 runs, about one second.
                if (owner.activity.movieProgress < 50) {
                    int X = ++owner.activity.movieProgress;
                    owner.activity.movieProgressBar.setProgress(X);

                    owner.activity.movieHandler.postDelayed(this, 20);
                }
                return;
            default:
                // Completes the bar and hides it once done
                VUIDateCallbacks calbacks = this.owner;
                if (calbacks.activity.movieProgress < 100) {
                    int movieProgress = ++calbacks.activity.movieProgress;

                    calbacks.activity.movieProgressBar.setProgress(movieProgress);

                    // Hidden at 99, not 100. One more run lifts the counter to 100, and the run
                    // after that ends the chain.
                    if (calbacks.activity.movieProgress == 99) {
                        calbacks.activity.findViewById(R.id.container_movie).setVisibility(View.GONE);
                        calbacks.activity.movieProgressBar.setVisibility(View.GONE);
                    }
                    calbacks.activity.movieHandler.postDelayed(this, 10);
                }
                return;
        }
    }
}
