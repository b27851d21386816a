/*
 * Immutable holder of one saved stream; an empty id marks a stream not yet written to storage.
 */
package model;

/** A saved single stream: row id ("" before it is stored), title and URL. */
public final class StreamRequest {
    public final String id;
    public final String title;
    public final String url;

    public StreamRequest(String id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }
}
