/*
 * Shows CategoryItem names through an index list, shown, that filter rebuilds. The adapter's own
 * positions run over shown, while clicks, binding and selection all use positions in items. The
 * constructor runs filter with an empty text, so every category is listed from the start. The
 * listener is cast to ItemClickListener on a tile click and to EpgClickListener on an EPG click.
 */
package adapter;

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
import model.CategoryItem;

/**
 * The category grid of the categories screen (with an EPG button on each tile, for a listener
 * that is also an EpgClickListener) and of the catch-up screen (name only). The search box
 * filters it by name; a click always reports the category's position in the list the adapter was
 * built on, so the listener can index that list.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    /** True: each tile has its EPG button. */
    public final boolean showEpg;
    /**
     * Held by reference, not copied. A change to the list shows up only after filter runs again,
     * since shown is built from it.
     */
    public final ArrayList items;
    public final Object listener;
    /** Positions in items of the tiles shown (all, or those that match the filter). */
    public final ArrayList<Integer> shown = new ArrayList<>();
    /**
     * -1 means nothing is selected. The value is a position in items, not in shown.
     */
    public int selectedPosition = -1;

    public CategoryAdapter(boolean showEpg, ArrayList items, Object listener) {
        this.showEpg = showEpg;
        this.items = items;
        this.listener = listener;
        filter("");
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView epg;

        public Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_genre_name);
            epg = view.findViewById(R.id.tv_genre_epg);
        }
    }

    /** Shows only the categories whose name contains the text (all for an empty text). */
    public final void filter(String text) {
        // Null is treated as empty, and both sides are lower-cased with Locale.ROOT. For example,
        // the query " NEWS " matches a category named "World News".
        String query = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        for (int i = 0; i < items.size(); i++) {
            String name = ((CategoryItem) items.get(i)).name;
            // A category with a null name is shown only while the query is empty.
            if (query.isEmpty() || (name != null && name.toLowerCase(Locale.ROOT).contains(query))) {
                shown.add(i);
            }
        }
        notifyDataSetChanged();
    }

    /** Marks the category at this position of the list as the selected one. */
    public final void setSelected(int position) {
        selectedPosition = position;
        // The whole grid is redrawn, because the row that was selected before is not tracked by
        // its shown position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_genre, parent, false);
        Holder holder = new Holder(view);
        RecyclerHelper.onClick(view, holder,
                position -> ((ItemClickListener) listener).onItemClick(shown.get(position)));
        RecyclerHelper.onClick(holder.epg, holder,
                position -> ((EpgClickListener) listener).onEpgClick(shown.get(position)));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        int index = shown.get(position);
        holder.name.setText(((CategoryItem) items.get(index)).name);
        // The EPG view is made GONE unless showEpg is set and the listener is an EpgClickListener.
        // Only a visible view can be clicked, so the cast in the EPG click handler is reached only
        // for such a listener.
        holder.epg.setVisibility(showEpg && listener instanceof EpgClickListener ? View.VISIBLE : View.GONE);
        // Compares items positions, so the selected category stays marked when a filter moves its
        // tile.
        holder.itemView.setSelected(index == selectedPosition);
    }
}
