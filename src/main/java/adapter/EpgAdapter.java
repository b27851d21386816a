/*
 * Shows one of three item kinds from an untyped list and picks the row layout per item: catch-up
 * entries get the programme layout, everything else the tab layout. The owner changes
 * selectedPosition and then calls refresh(), so every row rebinds with the new highlight. Clicks
 * are attached once per created view and are forwarded only when a listener was given.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import callback.RecyclerHelper;
import evderex.player.R;
import listener.ItemClickListener;
import model.CatchUpEntry;
import model.DateTab;
import model.UrlItem;

/**
 * A horizontal row of tabs, or the programme list of a catch-up day, bound by item type:
 * model.UrlItem (the sign-in screen's DNS list: the server's name), model.DateTab (the catch-up
 * date tabs: "MMM dd"), model.CatchUpEntry (a day's archived programmes: start-end time and
 * title). The selected tab (selectedPosition) is highlighted; a click goes to the listener with
 * the item's position.
 */
public final class EpgAdapter extends RecyclerView.Adapter<EpgAdapter.Holder> {
    /**
     * View types returned by getItemViewType; only CatchUpEntry elements get TYPE_PROGRAMME.
     */
    private static final int TYPE_TAB = 0;
    private static final int TYPE_PROGRAMME = 1;

    public final Activity activity;
    public final ArrayList items;
    public final ItemClickListener listener;
    /**
     * -1 matches no position, so no row is highlighted until the owner sets it.
     */
    public int selectedPosition = -1;

    public EpgAdapter(Activity activity, ArrayList items, ItemClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView time;

        public Holder(View view) {
            super(view);
            TextView tab = view.findViewById(R.id.tv_tab_title);
            // The tab layout has tv_tab_title and the programme layout has tv_epg_title; whichever
            // exists becomes title, so both layouts share one holder.
            title = tab != null ? tab : (TextView) view.findViewById(R.id.tv_epg_title);
            // Null in the tab layout. It is only used for CatchUpEntry rows, which always get the
            // programme layout.
            time = view.findViewById(R.id.tv_epg_time);
        }
    }

    /** Redraws the tabs after selectedPosition changed. */
    public final void refresh() {
        // The whole list is rebound, because both the old and the new highlighted rows must be
        // redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a CatchUpEntry, of whatever type, takes the tab layout.
        return items.get(position) instanceof CatchUpEntry ? TYPE_PROGRAMME : TYPE_TAB;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                viewType == TYPE_PROGRAMME ? R.layout.item_epg_entry : R.layout.item_date_tab, parent, false);
        // Focusable and clickable, so rows can be reached and chosen with keys as well as touch.
        view.setFocusable(true);
        view.setClickable(true);
        Holder holder = new Holder(view);
        RecyclerHelper.onClick(view, holder, position -> {
            // Without a listener, clicks are ignored.
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object item = items.get(position);
        if (item instanceof CatchUpEntry) {
            CatchUpEntry entry = (CatchUpEntry) item;
            // A start ending in "20:00:00" and an end ending in "21:30:00" show as "20:00 -
            // 21:30".
            holder.time.setText(clock(entry.start) + " - " + clock(entry.end));
            holder.title.setText(entry.title);
        } else if (item instanceof DateTab) {
            holder.title.setText(((DateTab) item).title);
        } else if (item instanceof UrlItem) {
            holder.title.setText(((UrlItem) item).name);
        }
        // Only the row whose position equals selectedPosition is marked selected; every other row
        // is reset.
        holder.itemView.setSelected(position == selectedPosition);
    }

    /** "HH:mm" of a "yyyy-MM-dd HH:mm:ss" time; the text itself when it does not parse. */
    private static String clock(String dateTime) {
        try {
            // New formatters are built on each call, because SimpleDateFormat is not thread-safe.
            // Locale.ROOT keeps the parsing and digits independent of the device's locale. Text
            // such as "20:00" fails the parse and comes back unchanged.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(dateTime);
            return new SimpleDateFormat("HH:mm", Locale.ROOT).format(date);
        } catch (ParseException | NullPointerException e) {
            // parse throws NullPointerException on null, and that case yields an empty string, so
            // the row never shows "null".
            return dateTime == null ? "" : dateTime;
        }
    }
}
