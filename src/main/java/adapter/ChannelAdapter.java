/*
 * Lists CategoryItem names with at most one row marked as selected, the mark being drawn as a
 * background colour. A click hands the row's position to the listener, and the screen then calls
 * setSelectedPosition or one of its aliases to move the mark. Only the rows that were and are now
 * selected get redrawn.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter.CategorySelectListener;

import callback.RecyclerHelper;

import evderex.player.R;

import listener.PositionListener;

import model.CategoryItem;

/**
 * A category list (model.CategoryItem rows) with one selected row, used by the live TV, movie,
 * playlist and series screens. A click tells the listener the row's position: a
 * listener.PositionListener (live TV) through onItemSelected, an app.adapter.CategorySelectListener
 * (movies and the other screens) through onPositionSelected. The screen then moves the selection
 * with {@link #setSelectedPosition}.
 */
public final class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.Holder> {

    public final Context context;
    /**
     * May be null; getItemCount then reports 0, so an empty screen needs no list.
     */
    public final ArrayList items;
    public final Object listener;
    /**
     * NO_POSITION, which is -1, means no row is selected yet.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public ChannelAdapter(Context context, ArrayList items, Object listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;

        public Holder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.tv_category_name);
        }
    }

    /** Marks the row at position as the chosen category (the old one is redrawn plain). */
    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Both notifications are bounds-checked, so -1 or a stale position past the end is skipped
        // rather than passed to notifyItemChanged. Moving from 2 to 5 redraws rows 2 and 5 only.
        if (old >= 0 && old < getItemCount()) {
            notifyItemChanged(old);
        }
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    /** The same as {@link #setSelectedPosition} (the movies screen's name for it). */
    public void setSelected(int position) {
        setSelectedPosition(position);
    }

    /** The same as {@link #setSelectedPosition} (the series screen's name for it). */
    public void setSelectedIndex(int position) {
        setSelectedPosition(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        Holder holder = new Holder(view);
        // The click hands on the position RecyclerHelper gives. How that position is chosen is
        // decided by RecyclerHelper.
        RecyclerHelper.onClick(view, holder, this::onItemClick);
        return holder;
    }

    private void onItemClick(int position) {
        // PositionListener is checked first, so a listener of both types hears onItemSelected
        // only. A listener of neither type hears nothing.
        if (listener instanceof PositionListener) {
            ((PositionListener) listener).onItemSelected(position);
        } else if (listener instanceof CategorySelectListener) {
            ((CategorySelectListener) listener).onPositionSelected(position);
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CategoryItem item = (CategoryItem) items.get(position);
        holder.name.setText(item.name);
        boolean selected = position == selectedPosition;
        holder.itemView.setSelected(selected);
        // Both branches set a background, because a recycled row view still carries the one from
        // its last binding.
        if (selected) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.category_selected));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_focusable);
        }
    }
}
