/*
 * Closes the soft keyboard when the user presses the action key in a text field on one of several
 * screens. kind picks which activity the stored reference is cast to, and the keyboard is hidden
 * through the view that currently has focus. Every branch returns true, so the action is always
 * consumed and the field's default handling never runs. Most branches react only to the search
 * action; kinds 0 and 9 react to any action, and kind 7 also starts a search.
 */
package app.callback;

import android.media.audiofx.LoudnessEnhancer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.Objects;

import evderex.player.activity.CategoriesActivity;
import evderex.player.activity.FilterActivity;
import evderex.player.activity.FilterPlaylistActivity;
import evderex.player.activity.LiveTvActivity;
import evderex.player.activity.MovieActivity;
import evderex.player.activity.PlaylistLiveTvActivity;
import evderex.player.activity.PlaylistMovieActivity;
import evderex.player.activity.SearchActivity;
import evderex.player.activity.SeriesActivity;
import evderex.player.activity.catchup.CatchUpActivity;
import evderex.player.activity.catchup.CatchUpLiveActivity;
import evderex.player.util.AppCompatActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    /**
     * Picks the branch: 0 to 9 name fixed activities, and any other value falls to
     * CatchUpLiveActivity.
     */
    public final int kind;
    /**
     * Must be the activity class that kind names, or the cast in that branch throws
     * ClassCastException.
     */
    public final AppCompatActivity activity;

    /**
     * The first argument is kept as activity and is not checked against kind until an action
     * arrives.
     */
    public EditorActionListener(AppCompatActivity switchboard, int kind) {
        this.kind = kind;
        this.activity = switchboard;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent event) {
        AppCompatActivity switchboard = this.activity;
        switch (this.kind) {
            // Kind 0 hides the keyboard on any action id, not only search, and skips hiding when
            // no view has focus.
            case 0: {
                int flag = CategoriesActivity.INITIAL_FLAG;
                CategoriesActivity activity = (CategoriesActivity) switchboard;
                // Looked up by the string name input_method, which is the value of
                // Context.INPUT_METHOD_SERVICE.
                InputMethodManager manager = (InputMethodManager) activity.getSystemService("input_method");
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    // Flag 2 is HIDE_NOT_ALWAYS, so a keyboard the user forced open stays up.
                    manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                }
                return true;
            }
            case 1: {
                int flag = FilterActivity.INITIAL_FLAG;
                FilterActivity activity = (FilterActivity) switchboard;
                // Search action only; kinds 2, 4, 5, 6, 7 and 8 follow the same pattern.
                if (i == 3) {
                    InputMethodManager manager = (InputMethodManager) activity.getSystemService("input_method");
                    View currentFocus = activity.getCurrentFocus();
                    // A null focused view throws NullPointerException here rather than being
                    // skipped, as in all those kinds. Kinds 0, 3, 9 and the default skip instead.
                    Objects.requireNonNull(currentFocus);
                    manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                }
                return true;
            }
            case 2: {
                int flag = FilterPlaylistActivity.INITIAL_FLAG;
                FilterPlaylistActivity activity = (FilterPlaylistActivity) switchboard;
                if (i == 3) {
                    InputMethodManager manager = (InputMethodManager) activity.getSystemService("input_method");
                    View currentFocus = activity.getCurrentFocus();
                    Objects.requireNonNull(currentFocus);
                    manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                }
                return true;
            }
            case 3: {
                LoudnessEnhancer enhancer = LiveTvActivity.loudnessEnhancer;
                LiveTvActivity activity = (LiveTvActivity) switchboard;
                // Kind 3 hides the keyboard on search only, and only when some view has focus.
                if (i == 3) {
                    InputMethodManager manager = (InputMethodManager) activity.getSystemService("input_method");
                    View currentFocus = activity.getCurrentFocus();
                    if (currentFocus != null) {
                        manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                    }
                }
                return true;
            }
            case 4: {
                int flag = MovieActivity.INITIAL_FLAG;
                MovieActivity activity = (MovieActivity) switchboard;
                if (i == 3) {
                    InputMethodManager manager = (InputMethodManager) activity.getSystemService("input_method");
                    View currentFocus = activity.getCurrentFocus();
                    Objects.requireNonNull(currentFocus);
                    manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                }
                return true;
            }
            case 5: {
                int flag = PlaylistLiveTvActivity.INITIAL_FLAG;
                PlaylistLiveTvActivity activity = (PlaylistLiveTvActivity) switchboard;
                if (i == 3) {
                    InputMethodManager manager = (InputMethodManager) activity.getSystemService("input_method");
                    View currentFocus = activity.getCurrentFocus();
                    Objects.requireNonNull(currentFocus);
                    manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                }
                return true;
            }
            case 6: {
                int flag = PlaylistMovieActivity.INITIAL_FLAG;
                PlaylistMovieActivity activity = (PlaylistMovieActivity) switchboard;
                if (i == 3) {
                    InputMethodManager manager = (InputMethodManager) activity.getSystemService("input_method");
                    View currentFocus = activity.getCurrentFocus();
                    Objects.requireNonNull(currentFocus);
                    manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                }
                return true;
            }
            case 7: {
                int flag = SearchActivity.INITIAL_FLAG;
                SearchActivity activity = (SearchActivity) switchboard;
                if (i == 3) {
                    InputMethodManager manager = (InputMethodManager) activity.getSystemService("input_method");
                    View currentFocus = activity.getCurrentFocus();
                    Objects.requireNonNull(currentFocus);
                    manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                    // The only branch that runs a search, after the keyboard is hidden. Other
                    // action ids neither hide nor search.
                    activity.performSearch();
                }
                return true;
            }
            case 8: {
                int flag = SeriesActivity.INITIAL_FLAG;
                SeriesActivity activity = (SeriesActivity) switchboard;
                if (i == 3) {
                    InputMethodManager manager = (InputMethodManager) activity.getSystemService("input_method");
                    View currentFocus = activity.getCurrentFocus();
                    Objects.requireNonNull(currentFocus);
                    manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                }
                return true;
            }
            case 9: {
                int flag = CatchUpActivity.INITIAL_VALUE;
                // Kind 9 behaves like kind 0: any action id hides the keyboard when a view has
                // focus.
                CatchUpActivity activity = (CatchUpActivity) switchboard;
                InputMethodManager manager = (InputMethodManager) activity.getSystemService("input_method");
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                }
                return true;
            }
            default: {
                int flag = CatchUpLiveActivity.INITIAL_FLAG;
                // Every other kind, including values above 9, treats the activity as
                // CatchUpLiveActivity and hides on search only when a view has focus.
                CatchUpLiveActivity activity = (CatchUpLiveActivity) switchboard;
                if (i == 3) {
                    InputMethodManager manager = (InputMethodManager) activity.getSystemService("input_method");
                    View currentFocus = activity.getCurrentFocus();
                    if (currentFocus != null) {
                        manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                    }
                }
                return true;
            }
        }
    }
}
