/*
 * Runs a progress bar of a GlossyActivity up to 100 by reposting itself every 10 ms on the
 * matching handler: mode 0 for TV, 1 for movies, any other value for series. Unlike the callback
 * tasks it has no half-way phase; it keeps climbing from whatever value the activity's counter
 * holds. On each tick it also marks the section's key loaded in the account store and refreshes
 * the date status, so those calls repeat until the bar completes.
 */
package app.handlers;

import android.view.View;

import evderex.player.R;
import evderex.player.activity.ui.GlossyActivity;

public final class GlossyProgressTask implements Runnable {

    public final int mode;
    public final GlossyActivity activity;

    public GlossyProgressTask(GlossyActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {

        GlossyActivity owner = this.activity;
        switch (mode) {
            case 0:


                // The counter is copied only for the limit check; the increment goes to the
                // activity field, so other code sees the new value.
                int tvProgress = owner.tvProgress;
                if (tvProgress < 100) {
                    owner.tvProgress++;
                    owner.tvProgressBar.setProgress(owner.tvProgress);

                    // At 99 the container, icon, service container, badge and bar are hidden; the
                    // next tick sets 100, and the run after that stops.
                    if ( owner.tvProgress == 99) {
                        owner.findViewById(R.id.container).setVisibility(View.GONE);
                        owner.findViewById(R.id.service_icon).setVisibility(View.GONE);
                        owner.findViewById(R.id.container_service).setVisibility(View.GONE);
                        owner.findViewById(R.id.badge).setVisibility(View.GONE);
                        owner.tvProgressBar.setVisibility(View.GONE);
                    }

                    // Repeated on every tick; starting from 0 this runs 100 times over about one
                    // second.
                    owner.accountStore.markLoaded("date_tv");
                    owner.updateDateStatus(
                            owner.accountStore.getEntries("date_tv").isEmpty(),
                            "date_tv",
                            false
                    );
                    owner.tvHandler.postDelayed(this, 10);
                }
                break;
            case 1:
                int movieProgress = owner.movieProgress;

                // Stops reposting once the counter reaches 100; a counter at 100 or more does
                // nothing.
                if (movieProgress < 100) {
                    owner.movieProgress++;

                    owner.movieProgressBar.setProgress(owner.movieProgress);

                    // Hides the movie container and bar one tick before the counter reaches 100.
                    if (owner.movieProgress == 99) {
                        owner.findViewById(R.id.container_movie).setVisibility(View.GONE);
                        owner.movieProgressBar.setVisibility(View.GONE);
                    }

                    owner.accountStore.markLoaded("date_movies");

                    owner.updateDateStatus(
                            owner.accountStore.getEntries("date_movies").isEmpty(),
                            "date_movies",
                            false
                    );
                    owner.movieHandler.postDelayed(this, 10);
                }
                break;
            default:
                int seriesProgress = owner.seriesProgress;


                // Same pattern for series: each step marks date_series loaded, updates the status
                // and reposts after 10 ms, until the counter reaches 100.
                if (seriesProgress < 100) {
                    owner.seriesProgress++;
                    owner.seriesProgressBar.setProgress(owner.seriesProgress);

                    if (owner.seriesProgress == 99) {
                        owner.findViewById(R.id.container_series).setVisibility(View.GONE);
                        owner.seriesProgressBar.setVisibility(View.GONE);
                    }

                    owner.accountStore.markLoaded("date_series");
                    owner.updateDateStatus(
                            owner.accountStore.getEntries("date_series").isEmpty(),
                            "date_series",
                            false
                    );
                    owner.seriesHandler.postDelayed(this, 10);
                }
                break;
        }
    }
}
