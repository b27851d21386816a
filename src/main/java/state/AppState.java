/*
 * Plain static fields shared by the screens: nothing guards them, and their values last only while
 * the process runs, starting again from these initial values when the process is created anew.
 */
package state;

import java.util.ArrayList;

import model.EpisodeItem;
import model.FavoriteItem;
import model.MovieItem;
import model.UrlItem;

/**
 * The app's shared state for the running process: what the screens hand each other (the channel
 * list and the picked channel, the episode list and the picked episode, the home slides), the
 * flags one screen raises for another (sections to reload, account changed, recreate), and the
 * sleep-timer settings of the players.
 */
public final class AppState {

    /**
     * The private constructor keeps the class as a mere group of static fields.
     */
    private AppState() {
    }

    /** The live channels the live screen lists; the live player and its channel list play from it. */
    public static ArrayList<FavoriteItem> channels = new ArrayList<>();
    /** Index of the picked channel in {@link #channels}; -1 before any channel is picked. */
    public static int selectedChannelIndex = -1;

    /** The episodes of the open season; the episode player plays from it. */
    public static ArrayList<EpisodeItem> episodes = new ArrayList<>();
    /** Index of the playing episode in {@link #episodes}. */
    public static int selectedEpisodeIndex = 0;

    /** The movies the MovieUI home shows as backdrop slides, and the one shown. */
    public static ArrayList<MovieItem> slides = new ArrayList<>();
    /**
     * Starts at 0 even while slides is empty, so it is not a valid index until slides holds at
     * least one item.
     */
    public static int slideIndex = 0;

    /** Servers refused at sign-in (an entry's URL contained in the typed server refuses it). */
    public static ArrayList<UrlItem> blacklist = new ArrayList<>();

    /**
     * "1" when a section's catalogue changed (set by the start-up auto-update); the home screen
     * then resets it to "0", clears the section's load date and recounts.
     */
    public static String refreshTv = "0";
    /**
     * The same "1"/"0" text flags as refreshTv, for movies and for series.
     */
    public static String refreshMovies = "0";
    public static String refreshSeries = "0";

    /** Set when another screen changed the account; the home screen recounts on resume. */
    public static boolean refreshAccount = false;
    /** Set when the look changed (style, theme); the home screen recreates itself on resume. */
    public static boolean recreateFlag = false;

    /** Length of the players' sleep timer, in minutes. */
    public static int sleepTimerMinutes = 120;
    /**
     * Whether the sleep timer runs on each player (live screen and live player share one flag):
     * when it runs out while something plays, the player asks whether to go on watching.
     */
    public static Boolean liveTimerEnabled = Boolean.TRUE;
    /**
     * The other players each have their own flag; all of them start as TRUE, so every timer runs
     * until the settings turn it off.
     */
    public static Boolean episodesTimerEnabled = Boolean.TRUE;
    public static Boolean localTimerEnabled = Boolean.TRUE;
    public static Boolean movieTimerEnabled = Boolean.TRUE;
    public static Boolean singleUrlTimerEnabled = Boolean.TRUE;
}
