/*
 * Shows region categories as cards with a name and image, and opens the category detail screen
 * when a card is tapped. filterData replaces the list reference and redraws all rows, so a search
 * screen can pass a filtered list without changing the list it filtered from. The tap handler
 * writes the category's id and name into static Constants fields before ApplicationHandler.intent
 * opens the screen.
 */
package com.dorretro.application.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.dorretro.application.R;
import com.dorretro.application.activities.SpecificCategoryDetail;
import com.dorretro.application.models.newPost.GetRegionCategoryResponse;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.Constants;

import java.util.List;

public class SampleSearchAdapter extends RecyclerView.Adapter<SampleSearchAdapter.PostVH> {

    private Activity activity;
    /**
     * Swapped by filterData rather than copied; binding and getItemCount always read whichever
     * list was set last.
     */
    private List<GetRegionCategoryResponse.GetData> postDataList;

    public SampleSearchAdapter(Activity activity,List<GetRegionCategoryResponse.GetData> postDataList) {
        this.activity = activity;
        this.postDataList = postDataList;

    }
    @Override
    public PostVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_card_item, parent, false);
        return new PostVH(view);
    }

    @Override
    public void onBindViewHolder(final PostVH vh, int i) {
        final GetRegionCategoryResponse.GetData modal = postDataList.get(i);
        vh.tvCatTitle.setText(modal.getName());
        Picasso.get().load(modal.getImage()).into(vh.ivCategory);
        // categoryid is given the category's name, while SpecificCategoryId holds its id.
        vh.itemView.setOnClickListener(view -> {
            Constants.SpecificCategoryId = modal.getId();
            Log.e("Category Id", "" + modal.getId());
            Constants.SpecificCategoryName = modal.getName() + "";
            Constants.categoryid = modal.getName() + "";
            ApplicationHandler.intent(SpecificCategoryDetail.class);
        });


    }


    public class PostVH extends RecyclerView.ViewHolder{
        TextView tvCatTitle;
        ImageView ivCategory;
        public PostVH(View itemView) {
            super(itemView);
            tvCatTitle = itemView.findViewById(R.id.tvCatTitle);
            ivCategory = itemView.findViewById(R.id.ivCategory);
        }
    }

    /**
     * Uses the given list itself from now on, so later changes the caller makes to it show up here
     * after the next redraw.
     */
    public void filterData(List<GetRegionCategoryResponse.GetData> filteredrv) {
        postDataList = filteredrv;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return postDataList.size();
    }
}
