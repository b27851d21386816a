/*
 * Binds FavoriteItem entries from an untyped list to filter rows. The list is held by reference,
 * so the screen refills it and notifies the adapter. Every element must be a FavoriteItem, or
 * binding throws ClassCastException. The listener is attached once per created row, and loading
 * the logo is left to RecyclerHelper.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import listener.ItemClickListener;

import callback.RecyclerHelper;

import evderex.player.R;

import model.FavoriteItem;

/**
 * The list of the filter screens: a row per entry (model.FavoriteItem) with its logo, name and
 * group. A click tells the listener the row's position in the screen's list.
 */
public final class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

    public final Context context;
    /**
     * Untyped; each element is cast to FavoriteItem when its row binds.
     */
    public final ArrayList items;
    public final ItemClickListener listener;

    public FilterAdapter(Context context, ArrayList items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView logo;
        public final TextView name;
        public final TextView group;

        public Holder(View view) {
            super(view);
            logo = (ImageView) view.findViewById(R.id.iv_filter_logo);
            name = (TextView) view.findViewById(R.id.tv_filter_name);
            group = (TextView) view.findViewById(R.id.tv_filter_group);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list of rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        Holder holder = new Holder(view);
        // The listener is wired only once, when the view is created, not on every bind.
        RecyclerHelper.onClick(view, holder, listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Throws ClassCastException if an element of another type is in the list.
        FavoriteItem item = (FavoriteItem) items.get(position);
        holder.name.setText(item.name);
        holder.group.setText(item.group);
        RecyclerHelper.loadLogo(holder.logo, item.streamIcon);
    }
}
