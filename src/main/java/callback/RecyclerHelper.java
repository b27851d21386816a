/*
 * Static helpers shared by list screens and adapters. List styling is delegated to HelperUtils, a
 * click binding resolves the row's position at click time, and logos load through Glide.
 */
package callback;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import listener.ItemClickListener;

/** List set-up of the screens (the live TV lists' row animations) and row helpers of the adapters. */
public final class RecyclerHelper {

    private RecyclerHelper() {
    }

    /** Gives the list the entry animation and item animator of {@link HelperUtils}. */
    public static void applyStyle(RecyclerView recyclerView) {
        HelperUtils.setupRecyclerView(recyclerView);
    }

    /** A click on the view hands the holder's position, while it has one, to the listener. */
    public static void onClick(View view, RecyclerView.ViewHolder holder, ItemClickListener listener) {
        view.setOnClickListener(v -> {
            // The position is read on each click rather than at bind time, so a row that has moved
            // reports its current index. NO_POSITION, as during a removal, drops the click.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position);
            }
        });
    }

    /** Loads the picture into the view, or clears the view when there is none. */
    public static void loadLogo(ImageView view, String url) {
        if (url != null && !url.isEmpty()) {
            Glide.with(view).load(url).into(view);
        } else {
            // Clearing the image keeps a recycled view from showing the previous row's logo.
            view.setImageDrawable(null);
        }
    }
}
