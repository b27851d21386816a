/*
 * Lists player-dialog rows from an untyped list, naming each row from FavoriteItem.name,
 * EpisodeItem.title or the element's string form. The constructor chosen fixes channels: the
 * four-argument one sets it true whatever mode byte is passed. Row numbers are one-based
 * positions. The row at selectedPosition gets the selected background and, in channel mode, focus.
 * A click records the new selectedPosition before calling the callback.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import evderex.player.R;
import model.EpisodeItem;
import model.FavoriteItem;
import player.ui.ListItemCallback;

/**
 * The rows of a player's list dialog: the live channels (the four-argument form) or the season's
 * episodes. Each row shows its number and name; the playing one (selectedPosition) is
 * highlighted, and a click or the remote's centre key hands the row to the callback.
 */
public final class EpgAdapter extends RecyclerView.Adapter<EpgAdapter.RowHolder> {
    public final Context context;
    public final List items;
    public final ListItemCallback callback;
    /** True for the channel list, false for the episode list. */
    public final boolean channels;
    /**
     * -1 matches no row, so nothing is highlighted until it is set.
     */
    public int selectedPosition = -1;

    public EpgAdapter(Context context, List items, ListItemCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.channels = false;
    }

    /**
     * mode is never read; the presence of the fourth argument alone selects channel mode.
     */
    public EpgAdapter(Context context, List items, ListItemCallback callback, byte mode) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.channels = true;
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView number;
        public final TextView name;

        public RowHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.player_list_number);
            name = itemView.findViewById(R.id.player_list_name);
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.player_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Object item = items.get(position);
        // One-based: position 0 shows "1".
        holder.number.setText(String.valueOf(position + 1));
        String name;
        if (item instanceof FavoriteItem) {
            name = ((FavoriteItem) item).name;
        } else if (item instanceof EpisodeItem) {
            name = ((EpisodeItem) item).title;
        } else {
            // Any other type falls back to its toString, and a null element shows "null".
            name = String.valueOf(item);
        }
        holder.name.setText(name);
        holder.itemView.setSelected(position == selectedPosition);
        // Both backgrounds are set on every bind, so a recycled row loses an old highlight.
        holder.itemView.setBackgroundResource(position == selectedPosition
                ? R.drawable.player_list_item_selected : R.drawable.player_list_item_background);
        // Set on every bind, replacing the previous listener on the same view. The position is
        // read at click time, so it stays correct after moves, and rows already being removed
        // (NO_POSITION) are ignored.
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getAdapterPosition();
            if (clicked != RecyclerView.NO_POSITION) {
                // Recorded before the callback, so the callback already sees the new selection.
                selectedPosition = clicked;
                callback.onItemClick(clicked);
            }
        });
        if (position == selectedPosition && channels) {
            // Only channel lists take focus, which puts the key focus on the playing channel when
            // its row binds.
            holder.itemView.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
