/*
 * Treats its target as an AudioAttributes.Builder. Both usage setters forward to setUsage and
 * return this for chaining, and createAudioAttributes builds the attributes into an
 * AudioAttributesImplApi26.
 */
package app.media.compat;

import android.media.AudioAttributes;

import androidx.media.AudioAttributesImpl;
import androidx.media.AudioAttributesImplApi26;

import app.callback.ActionDispatcher;

public final class AudioAttributesBuilderCompat extends ActionDispatcher {
    public AudioAttributesBuilderCompat(int i) {
        super(i);
    }

    @Override
    public final ActionDispatcher withUsage(int usage) {
        ((AudioAttributes.Builder) this.target).setUsage(usage);
        return this;
    }

    @Override
    public final AudioAttributesImpl createAudioAttributes() {
        AudioAttributesImplApi26 impl = new AudioAttributesImplApi26();
        // The target must hold an AudioAttributes.Builder, or this cast throws ClassCastException;
        // the builder is built again on each call.
        impl.mAudioAttributes = ((AudioAttributes.Builder) this.target).build();
        impl.mLegacyStreamType = -1;
        return impl;
    }

    @Override
    public final ActionDispatcher setUsage2(int usage) {
        ((AudioAttributes.Builder) this.target).setUsage(usage);
        return this;
    }
}
