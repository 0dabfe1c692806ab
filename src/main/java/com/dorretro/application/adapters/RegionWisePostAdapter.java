/*
 * Lists region categories as cards, each with a name and an image. Tapping a card stores the
 * category's id and name in static Constants fields, then passes SpecificCategoryDetail to
 * ApplicationHandler.intent; no Intent extras are attached here. filterData swaps in another list
 * and redraws every card.
 */
package com.dorretro.application.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.dorretro.application.R;
import com.dorretro.application.activities.SpecificCategoryDetail;
import com.dorretro.application.models.newPost.GetRegionCategoryResponse;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.Constants;

import java.util.List;

public class RegionWisePostAdapter extends RecyclerView.Adapter<RegionWisePostAdapter.PostVH> {

    private Activity activity;
    private List<GetRegionCategoryResponse.GetData> postDataList;

    public RegionWisePostAdapter(Activity activity, List<GetRegionCategoryResponse.GetData> postDataList) {
        this.activity = activity;
        this.postDataList = postDataList;
    }

    @NonNull
    @Override
    public PostVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PostVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PostVH holder, final int position) {

        final GetRegionCategoryResponse.GetData postData = postDataList.get(position);
        holder.tvCatTitle.setText(postData.getName());
        // An empty image string shows the bundled app_icon_xml drawable with no network load.
        // Otherwise Picasso loads the URL and shows app_icon until it arrives.
        if (!postData.getImage().equals(""))
            Picasso.get().load(postData.getImage()).placeholder(R.drawable.app_icon).into(holder.ivCategory);
        else
            holder.ivCategory.setImageDrawable(activity.getResources().getDrawable(R.drawable.app_icon_xml));

        holder.itemView.setOnClickListener(view -> {
            // The id and name are both written before the ApplicationHandler call, so that call
            // and anything it starts can read them.
            Constants.SpecificCategoryId = postData.getId();
            Log.e("Category Id", "" + postData.getId());
            // Prepending "" turns a null name into the text "null" rather than storing null.
            Constants.SpecificCategoryName = "" + postData.getName();
            ApplicationHandler.intent(SpecificCategoryDetail.class);
        });
    }

    @Override
    public int getItemCount() {
        return postDataList.size();
    }

    /**
     * Declared without static, so each holder keeps a reference to its enclosing adapter.
     */
    public class PostVH extends RecyclerView.ViewHolder {
        TextView tvCatTitle;
        ImageView ivCategory;

        public PostVH(@NonNull View itemView) {
            super(itemView);
            tvCatTitle = itemView.findViewById(R.id.tvCatTitle);
            ivCategory = itemView.findViewById(R.id.ivCategory);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void filterData(List<GetRegionCategoryResponse.GetData> list) {
        // The given list replaces the current one; it is neither copied nor merged. For example,
        // filtering 10 categories down to 2 makes getItemCount return 2 after this call.
        postDataList = list;
        notifyDataSetChanged();
    }


}
