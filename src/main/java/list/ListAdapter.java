package list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import evderex.player.R;

import listener.ItemClickListener;

import model.UserAccount;

/**
 * Grid adapter of the saved users (UsersListActivity): each tile shows the account's name and
 * server; a click goes to the listener (click.ItemClickCallback 24) with the tile's position.
 * The catch-up channel and single-stream lists use this class too, each with its own constructor,
 * item layout and binding to add beside the users'.
 */
public final class ListAdapter extends RecyclerView.Adapter<ListAdapter.Holder> {
    public final Activity activity;
    public final ArrayList items;
    public final ItemClickListener listener;

    public ListAdapter(Activity activity, ArrayList users, ItemClickListener listener) {
        this.activity = activity;
        this.items = users;
        this.listener = listener;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView server;

        public Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_user_name);
            server = view.findViewById(R.id.tv_user_server);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_user, parent, false);
        final Holder holder = new Holder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        UserAccount user = (UserAccount) items.get(position);
        holder.name.setText(user.name == null || user.name.isEmpty() ? user.username : user.name);
        holder.server.setText(user.url);
    }
}
