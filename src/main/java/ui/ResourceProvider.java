/*
 * Overrides one method of media3's DefaultTrackNameProvider and otherwise keeps its behaviour.
 */
package ui;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.media3.common.Format;
import androidx.media3.ui.DefaultTrackNameProvider;

/**
 * Track names for the player controller's audio and subtitle menus: the stream's own label when it
 * has one (IPTV panels put the language or programme name there), the standard name otherwise.
 */
public final class ResourceProvider extends DefaultTrackNameProvider {

    public ResourceProvider(Resources resources) {
        super(resources);
    }

    @Override
    public String getTrackName(Format format) {
        // TextUtils.isEmpty treats null and "" alike, so a blank label falls back to the generated
        // name.
        if (!TextUtils.isEmpty(format.label)) {
            return format.label;
        }
        return super.getTrackName(format);
    }
}
