/*
 * Binds each download entry to a row of the downloads list. The activity, list and listener are
 * fixed at construction, and the list is read by reference, so changes to it show only after the
 * adapter is notified. Click handlers are attached once, when a row view is created. Binding only
 * fills the text and the icon, so a recycled row keeps the handlers it already has.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import action.ActionCallback;

import callback.RecyclerHelper;

import evderex.player.R;
import evderex.player.activity.DownloadActivity;
import evderex.player.util.PlayerUtils;

import model.DownloadItem;

/**
 * The downloads list: each row shows the saved icon, the name and the file found for the
 * download, with play and delete; a click on the row plays too. Play and delete report the row's
 * position to the listener (ActionCallback 23).
 */
public final class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.Holder> {
    /**
     * Used as Glide's context for the icon loads.
     */
    public final DownloadActivity activity;
    /**
     * The caller's own list, indexed directly by position and never copied here.
     */
    public final ArrayList<DownloadItem> items;
    public final ActionCallback listener;

    public DownloadAdapter(DownloadActivity activity, ArrayList<DownloadItem> items, ActionCallback listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView file;
        public final View play;
        public final View delete;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_download_icon);
            name = view.findViewById(R.id.tv_download_name);
            file = view.findViewById(R.id.tv_download_file);
            play = view.findViewById(R.id.btn_download_play);
            delete = view.findViewById(R.id.btn_download_delete);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, parent, false);
        Holder holder = new Holder(view);
        // The whole row and its play button both route to onPlay, so a click on either plays.
        RecyclerHelper.onClick(view, holder, listener::onPlay);
        RecyclerHelper.onClick(holder.play, holder, listener::onPlay);
        RecyclerHelper.onClick(holder.delete, holder, listener::onDelete);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DownloadItem item = items.get(position);
        holder.name.setText(item.name);
        // Only the last path segment is shown, for example "clip.mp4" for a path ending in
        // "/downloads/clip.mp4". filePath must not be null, because the File constructor throws
        // NullPointerException on null.
        holder.file.setText(new File(item.filePath).getName());
        // The icon was saved next to the downloads (tempim); "null" when it could not be fetched.
        if (PlayerUtils.isEmptyText(item.streamIcon) || !new File(item.streamIcon).exists()) {
            holder.icon.setImageResource(R.drawable.bg_movie_poster);
        } else {
            // The placeholder shows while the saved file decodes.
            Glide.with(activity).load(new File(item.streamIcon)).placeholder(R.drawable.bg_movie_poster).into(holder.icon);
        }
    }
}
