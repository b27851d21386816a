/*
 * Fetches a playlist over HTTP with OkHttp in doInBackground and turns its text into PlaylistEntry
 * objects through parse and entry. The AsyncTask order matters: onPreExecute shows the listener's
 * dialog on the UI thread, doInBackground fills the shared entries list and errorMessage, and
 * onPostExecute hands both to the listener with the status string. The static parse keeps no
 * state, so it can also be called directly on any text.
 */
package app.task;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import listener.PlaylistLoadListener;

import model.PlaylistEntry;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an M3U playlist off the UI thread and parses its entries: each {@code #EXTINF} line
 * gives the title (after the first comma outside quotes), {@code tvg-logo} and {@code group-title},
 * and the next URL line the entry's address. The listener gets status "1" with the entries (none
 * when the file holds no entry, e.g. a page that is no playlist), or "0" with the error message
 * when the download fails.
 */
public final class PlaylistDownloadTask extends AsyncTask<String, Void, String> {

    /**
     * Matches key="value" pairs, with the key in group 1 (letters, digits, underscore, hyphen) and
     * the value in group 2 up to the next quote, so a value cannot hold a quote. For #EXTINF:-1
     * tvg-logo="a.png" group-title="News",Channel One it finds tvg-logo with a.png and group-title
     * with News.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Za-z0-9_-]+)=\"([^\"]*)\"");

    public final String url;
    public final String userAgent;
    public final String downloadError;
    public final PlaylistLoadListener listener;
    /**
     * Written only on the worker thread before onPostExecute reads it, and left empty on any
     * failure.
     */
    public final ArrayList<PlaylistEntry> entries = new ArrayList<>();
    /**
     * Stays empty on success; the listener gets it alongside status "0".
     */
    public String errorMessage = "";

    public PlaylistDownloadTask(String url, String userAgent, String downloadError, PlaylistLoadListener listener) {
        this.url = url;
        this.userAgent = userAgent;
        this.downloadError = downloadError;
        this.listener = listener;
    }

    @Override
    public final void onPreExecute() {
        listener.showDialog();
        super.onPreExecute();
    }

    @Override
    public final String doInBackground(String... strings) {
        // Each task builds its own client, with a 30 s connect limit and a 60 s read limit; a
        // slower server ends in the catch below with status "0".
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        Request.Builder request = new Request.Builder().url(url);
        // A null or empty user agent leaves OkHttp's default header in place.
        if (userAgent != null && !userAgent.isEmpty()) {
            request.header("User-Agent", userAgent);
        }
        // try-with-resources closes the response, and its body with it, on every path out of this
        // block.
        try (Response response = client.newCall(request.build()).execute()) {
            // Any non-2xx answer is reported with its code appended, e.g. downloadError + " (HTTP
            // 404)".
            if (!response.isSuccessful() || response.body() == null) {
                errorMessage = downloadError + " (HTTP " + response.code() + ")";
                return "0";
            }
            // string() reads the whole body into memory, and a failure while reading or parsing
            // also falls into the catch.
            entries.addAll(parse(response.body().string()));
            return "1";
        } catch (Exception e) {
            // A malformed URL, no connection, a timeout.
            errorMessage = downloadError;
            return "0";
        }
    }

    @Override
    public final void onPostExecute(String status) {
        // Runs on the UI thread after doInBackground has finished writing entries and
        // errorMessage.
        listener.onPlaylistAdded(status, errorMessage, entries);
        super.onPostExecute(status);
    }

    /** The entries of an M3U text; a text without {@code #EXTINF} lines gives none. */
    public static ArrayList<PlaylistEntry> parse(String text) throws java.io.IOException {
        ArrayList<PlaylistEntry> list = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new StringReader(text));
        // Holds the last #EXTINF line until a URL line uses it. A second #EXTINF before any URL
        // replaces the first, and a URL line with nothing pending is skipped.
        String info = null;
        String line;
        while ((line = reader.readLine()) != null) {
            // Trimming lets indented lines still match the prefixes below.
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#EXTINF")) {
                info = line;
            } else if (line.startsWith("#")) {
                // #EXTM3U, #EXTGRP, #EXTVLCOPT... carry no entry.
                continue;
            } else if (info != null) {
                list.add(entry(info, line));
                // Cleared so that a later URL line without its own #EXTINF is not paired with the
                // same info.
                info = null;
            }
        }
        return list;
    }

    private static PlaylistEntry entry(String info, String url) {
        String logo = "";
        String group = "";
        // Every attribute is scanned. Keys match in any case, and if a key repeats, the last value
        // wins.
        Matcher matcher = ATTRIBUTE.matcher(info);
        while (matcher.find()) {
            if (matcher.group(1).equalsIgnoreCase("tvg-logo")) {
                logo = matcher.group(2);
            } else if (matcher.group(1).equalsIgnoreCase("group-title")) {
                group = matcher.group(2);
            }
        }
        // The title follows the first comma that is not inside a quoted attribute (it may hold commas).
        int comma = -1;
        boolean quoted = false;
        // A quote toggles the quoted state, so in #EXTINF:-1 group-title="A, B",Title the comma
        // inside "A, B" is skipped and the title read is "Title".
        for (int i = 0; i < info.length(); i++) {
            char c = info.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                comma = i;
                break;
            }
        }
        // No comma, or only blanks after it, gives an empty name, which is replaced by the URL so
        // every entry shows some text.
        String name = comma >= 0 ? info.substring(comma + 1).trim() : "";
        if (name.isEmpty()) {
            name = url;
        }
        return new PlaylistEntry(name, url, logo, group);
    }
}
