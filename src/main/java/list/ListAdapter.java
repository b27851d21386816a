/*
 * One RecyclerView adapter serves three lists, and the constructor used fixes mode for good. mode
 * picks the item layout in onCreateViewHolder, the count in getItemCount and the binding in
 * onBindViewHolder. One Holder looks up the view ids of all three layouts. Only the catch-up mode
 * uses shown, a list of indices into items that filter rebuilds and that clicks and row numbers
 * are mapped through.
 */
package list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import callback.RecyclerHelper;

import evderex.player.R;

import listener.ItemClickListener;

import model.FavoriteItem;
import model.StreamRequest;
import model.UserAccount;

/**
 * Grid adapter of the saved users (UsersListActivity): each tile shows the account's name and
 * server; a click goes to the listener (click.ItemClickCallback 24) with the tile's position.
 * The catch-up channel and single-stream lists use this class too, each with its own constructor,
 * item layout and binding to add beside the users'.
 * Catch-up channels (mode MODE_CATCHUP, from handler.LiveClickHandler's constructor): each row
 * shows the channel's number, logo and name; the search box filters the rows by name, and a click
 * reports the channel's position in the list the adapter was built on.
 * Single streams (mode MODE_STREAMS, SingleStreamActivity): each row shows the stream's title and
 * URL; a click goes to binder.ImageCallbackBinder 10 with the row's position.
 */
public final class ListAdapter extends RecyclerView.Adapter<ListAdapter.Holder> {
    public final Activity activity;
    public final ArrayList items;
    public final ItemClickListener listener;
    public static final int MODE_USERS = 0;
    public static final int MODE_CATCHUP = 1;
    public static final int MODE_STREAMS = 2;
    public final int mode;
    /** Positions in items of the rows shown (all, or those that match the filter). */
    public final ArrayList<Integer> shown = new ArrayList<>();

    /**
     * The users and streams constructors never call filter, so shown stays empty and unused in
     * those modes.
     */
    public ListAdapter(Activity activity, ArrayList users, ItemClickListener listener) {
        this.activity = activity;
        this.items = users;
        this.listener = listener;
        this.mode = MODE_USERS;
    }

    /** The saved single streams (model.StreamRequest). */
    public ListAdapter(Activity activity, ArrayList streams, binder.ImageCallbackBinder listener) {
        this.activity = activity;
        this.items = streams;
        this.listener = listener;
        this.mode = MODE_STREAMS;
    }

    /** The archived channels of a catch-up category. */
    public ListAdapter(ArrayList channels, handler.LiveClickHandler listener) {
        // The activity comes from the handler, so the handler's activity field must already be set
        // when this adapter is built.
        this.activity = listener.activity;
        this.items = channels;
        this.listener = listener;
        this.mode = MODE_CATCHUP;
        // An empty query puts every index into shown, so the full list appears before any search.
        filter("");
    }

    /** Catch-up channels: shows only those whose name contains the text (all for ""). */
    public final void filter(String text) {
        // Null counts as empty; trimming and lower-casing with Locale.ROOT makes matching
        // independent of the device language, e.g. " News " matches "BBC NEWS".
        String query = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        for (int i = 0; i < items.size(); i++) {
            String name = ((FavoriteItem) items.get(i)).name;
            // A channel with a null name is shown only while the query is empty.
            if (query.isEmpty() || (name != null && name.toLowerCase(Locale.ROOT).contains(query))) {
                shown.add(i);
            }
        }
        // Called after shown is rebuilt so the RecyclerView rereads the count and every row.
        notifyDataSetChanged();
    }

    /**
     * Holds every view any of the three layouts can contain; findViewById gives null for ids the
     * inflated layout lacks, and binding touches only the current mode's fields.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView server;
        public final TextView channelNumber;
        public final android.widget.ImageView channelLogo;
        public final TextView channelName;
        public final TextView streamTitle;
        public final TextView streamUrl;

        public Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_user_name);
            server = view.findViewById(R.id.tv_user_server);
            channelNumber = view.findViewById(R.id.tv_channel_number);
            channelLogo = view.findViewById(R.id.iv_channel_logo);
            channelName = view.findViewById(R.id.tv_channel_name);
            streamTitle = view.findViewById(R.id.tv_stream_title);
            streamUrl = view.findViewById(R.id.tv_stream_url);
        }
    }

    @Override
    public int getItemCount() {
        // In catch-up mode the count follows the filter, e.g. 3 matches out of 40 channels gives 3
        // rows.
        if (mode == MODE_CATCHUP) {
            return shown.size();
        }
        // A null list counts as empty in the users and streams modes.
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout follows mode, and any mode other than catch-up or streams gets the saved-user
        // tile.
        View view = LayoutInflater.from(parent.getContext()).inflate(mode == MODE_CATCHUP ? R.layout.item_live_channel : mode == MODE_STREAMS ? R.layout.item_single_stream : R.layout.item_saved_user, parent, false);
        Holder holder = new Holder(view);
        // The click maps the adapter position back to items in catch-up mode: with shown = [4, 9],
        // tapping the second row reports 9.
        RecyclerHelper.onClick(view, holder,
                position -> listener.onItemClick(mode == MODE_CATCHUP ? shown.get(position) : position));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (mode == MODE_CATCHUP) {
            // The row number is the channel's place in the full list plus one, so numbers stay the
            // same while filtering: index 9 shows 10.
            int index = shown.get(position);
            FavoriteItem channel = (FavoriteItem) items.get(index);
            holder.channelNumber.setText(String.valueOf(index + 1));
            holder.channelName.setText(channel.name);
            RecyclerHelper.loadLogo(holder.channelLogo, channel.streamIcon);
            return;
        }
        if (mode == MODE_STREAMS) {
            StreamRequest stream = (StreamRequest) items.get(position);
            holder.streamTitle.setText(stream.title);
            holder.streamUrl.setText(stream.url);
            return;
        }
        UserAccount user = (UserAccount) items.get(position);
        // A user with a null or empty display name shows the username instead.
        holder.name.setText(user.name == null || user.name.isEmpty() ? user.username : user.name);
        holder.server.setText(user.url);
    }
}
