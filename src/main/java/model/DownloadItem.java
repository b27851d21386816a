/*
 * The fields are mutable, unlike the other models here, so tempName and filePath can be filled in
 * after construction. The five-argument constructor starts both as empty strings. The six-argument
 * one chains to it and then sets tempName.
 */
package model;

/**
 * A downloaded (or queued) movie or episode, as kept in the {@code download_movie} table. The
 * file is saved under the app's "temp" folder under the name {@code tempName}; the
 * download list fills {@code filePath} with the file it finds.
 */
public final class DownloadItem {
    public String streamId;
    public String name;
    public String streamIcon;
    public String videoUrl;
    public String container;
    public String tempName;
    public String filePath;

    public DownloadItem(String streamId, String name, String streamIcon, String videoUrl, String container) {
        this.streamId = streamId;
        this.name = name;
        this.streamIcon = streamIcon;
        this.videoUrl = videoUrl;
        this.container = container;
        this.tempName = "";
        this.filePath = "";
    }

    public DownloadItem(String streamId, String name, String streamIcon, String videoUrl, String container, String tempName) {
        this(streamId, name, streamIcon, videoUrl, container);
        // Set after chaining, this replaces the empty default from the five-argument constructor.
        this.tempName = tempName;
    }
}
