/*
 * Mutable holder of one device video, filled field by field after construction.
 */
package model;

/** A video file on the device (MediaStore): its title and file path. */
public final class VideoItem {
    public String title;
    public String path;

    public VideoItem() {
    }
}
