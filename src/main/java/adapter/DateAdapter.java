/*
 * Serves four different lists from one class, with mode fixed at construction. onCreateViewHolder
 * picks the row layout and fills only the holder views that layout has. onBindViewHolder then
 * casts each item to its mode's model class, so the list and the mode have to match. Clicks are
 * hooked for every mode except the EPG list and are sent through onItemClick, which casts the
 * listener to the interface that mode expects.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import callback.RecyclerHelper;

import evderex.player.R;

import model.EpgEntry;
import model.FavoriteItem;
import model.SelectItem;
import model.VideoItem;

/**
 * One adapter for several lists, chosen by mode:
 * 1 live channels (model.FavoriteItem, listener adapter.ItemClickListener),
 * 2 short EPG of the playing channel (model.EpgEntry, no listener),
 * 3 login-method grid of the start screen (model.SelectItem, listener listener.ItemClickListener),
 * 4 local video files (model.VideoItem, listener listener.ItemClickListener).
 * Another mode needs its item layout in createView and its binding in onBindViewHolder.
 */
public final class DateAdapter extends RecyclerView.Adapter<DateAdapter.Holder> {
    public static final int MODE_CHANNELS = 1;
    public static final int MODE_EPG = 2;
    public static final int MODE_SELECT = 3;
    public static final int MODE_VIDEOS = 4;

    public final ArrayList items;
    public final Object listener;
    public final int mode;
    // Only mode 2 uses it: 24-hour or 12-hour times.
    public final Boolean use24h;

    public DateAdapter(ArrayList items, Object listener, int mode) {
        this.items = items;
        this.listener = listener;
        this.mode = mode;
        this.use24h = Boolean.TRUE;
    }

    /**
     * The EPG form has a null listener. That is safe to hold because no click handler is attached
     * in mode 2.
     */
    public DateAdapter(Boolean use24h, ArrayList entries) {
        this.items = entries;
        this.listener = null;
        this.mode = MODE_EPG;
        this.use24h = use24h;
    }

    /** A row's views; the ones a mode does not use stay null. */
    public static final class Holder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView detail;
        public ImageView icon;

        public Holder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        Holder holder;
        // The default branch covers mode 4 and any unknown mode, so an unknown mode is laid out
        // and bound as a local video.
        switch (mode) {
            case MODE_CHANNELS:
                view = inflater.inflate(R.layout.item_live_channel, parent, false);
                holder = new Holder(view);
                holder.detail = view.findViewById(R.id.tv_channel_number);
                holder.icon = view.findViewById(R.id.iv_channel_logo);
                holder.title = view.findViewById(R.id.tv_channel_name);
                break;
            case MODE_EPG:
                view = inflater.inflate(R.layout.item_epg_entry, parent, false);
                holder = new Holder(view);
                holder.detail = view.findViewById(R.id.tv_epg_time);
                holder.title = view.findViewById(R.id.tv_epg_title);
                break;
            case MODE_SELECT:
                view = inflater.inflate(R.layout.item_select_player, parent, false);
                holder = new Holder(view);
                holder.icon = view.findViewById(R.id.iv_select_icon);
                holder.title = view.findViewById(R.id.tv_select_title);
                break;
            default:
                view = inflater.inflate(R.layout.item_local_video, parent, false);
                holder = new Holder(view);
                holder.title = view.findViewById(R.id.tv_video_title);
                holder.detail = view.findViewById(R.id.tv_video_path);
                break;
        }
        if (mode != MODE_EPG) {
            final Holder clicked = holder;
            view.setOnClickListener(v -> {
                // NO_POSITION is skipped, which is what a row gives while it is being removed or
                // its data is changing.
                int position = clicked.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(position);
                }
            });
        }
        return holder;
    }

    private void onItemClick(int position) {
        switch (mode) {
            case MODE_CHANNELS:
                ((ItemClickListener) listener).onSearchResultSelected(position);
                return;
            default:
                ((listener.ItemClickListener) listener).onItemClick(position);
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object item = items.get(position);
        switch (mode) {
            case MODE_CHANNELS: {
                FavoriteItem channel = (FavoriteItem) item;
                // Channel numbers are 1-based positions in the list, so the first row shows "1".
                holder.detail.setText(String.valueOf(position + 1));
                holder.title.setText(channel.name);
                RecyclerHelper.loadLogo(holder.icon, channel.streamIcon);
                return;
            }
            case MODE_EPG: {
                EpgEntry entry = (EpgEntry) item;
                // The format is built on each bind from use24h: "HH:mm" gives, for example, 14:05,
                // while "hh:mm a" gives 02:05 with a locale-dependent AM/PM marker.
                SimpleDateFormat format = new SimpleDateFormat(Boolean.TRUE.equals(use24h) ? "HH:mm" : "hh:mm a", Locale.getDefault());
                holder.detail.setText(formatTime(format, entry.startTimestamp) + " - " + formatTime(format, entry.stopTimestamp));
                holder.title.setText(entry.title);
                return;
            }
            case MODE_SELECT: {
                SelectItem select = (SelectItem) item;
                holder.icon.setImageResource(select.icon);
                holder.title.setText(select.title);
                return;
            }
            default: {
                VideoItem video = (VideoItem) item;
                holder.title.setText(video.title);
                holder.detail.setText(video.path);
            }
        }
    }

    /** EPG times are Unix seconds; text that is not a number is shown as it is. */
    private static String formatTime(SimpleDateFormat format, String seconds) {
        try {
            // The timestamp is in seconds and is scaled to milliseconds. "3600" is the instant one
            // hour after the Unix epoch, shown in the device's default time zone.
            return format.format(new Date(Long.parseLong(seconds.trim()) * 1000L));
        } catch (Exception e) {
            // Null input throws on trim and is caught here, giving "". Text such as "abc" fails to
            // parse and is shown unchanged.
            return seconds == null ? "" : seconds;
        }
    }
}
