/*
 * Pairs a channel with its programme list. The list is stored by reference, so later changes made
 * to it through another reference show here.
 */
package model;

import java.util.ArrayList;

/** A channel of an EPG screen with its programmes from the panel (model.EpgEntry, in order). */
public final class EpgChannel {
    public final FavoriteItem channel;
    public final ArrayList<EpgEntry> programmes;

    public EpgChannel(FavoriteItem channel, ArrayList<EpgEntry> programmes) {
        this.channel = channel;
        this.programmes = programmes;
    }
}
