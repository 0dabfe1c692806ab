/*
 * Lists travelers found by a search, showing each entry's image in a circle and its title as the
 * user name. filterData swaps in a new list reference and redraws every row. Rows get no click
 * handlers, so this adapter only displays.
 */
package com.dorretro.application.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.dorretro.application.R;

import java.util.List;

public class SearchTravelersAdapter extends RecyclerView.Adapter<SearchTravelersAdapter.PostVH> {
    private Activity activity;
    /**
     * Swapped by filterData rather than copied; binding and getItemCount read whichever list was
     * set last.
     */
    private List<com.dorretro.application.models.SearchTravelers.Example.Post> posts;

    public SearchTravelersAdapter(Activity activity, List<com.dorretro.application.models.SearchTravelers.Example.Post> postDataList) {
        this.activity = activity;
        this.posts = postDataList;
    }

    @Override
    public PostVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_user_item, parent, false);
        return new PostVH(view);
    }

    @Override
    public void onBindViewHolder(PostVH vh, int i) {
        // Each row is filled only from the entry at this position, so nothing from the previous
        // row survives recycling except while the image loads.
        com.dorretro.application.models.SearchTravelers.Example.Post modal = posts.get(i);

        String image = modal.getImage();
        // The app icon is shown as a placeholder until the image loads, and in place of a missing
        // or empty image, which Picasso refuses as a path. The title field is shown as the user
        // name.
        Picasso.get().load(image == null || image.trim().isEmpty() ? null : image).placeholder(R.drawable.app_icon).into(vh.circleimage_user);

        vh.textview_username.setText(modal.getTitle());


    }

    public class PostVH extends RecyclerView.ViewHolder {
        TextView textview_username;
        ImageView circleimage_user;

        public PostVH(View itemView) {
            super(itemView);
            textview_username = itemView.findViewById(R.id.textview_username);
            circleimage_user = itemView.findViewById(R.id.circleimage_user);
        }
    }


    /**
     * Uses the given list itself from now on, so an empty list shows no rows and later changes the
     * caller makes appear after the next redraw.
     */
    public void filterData(List<com.dorretro.application.models.SearchTravelers.Example.Post> filteredrv) {
        posts = filteredrv;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return posts.size();
    }
}
