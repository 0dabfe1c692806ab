/*
 * Feeds pages to an auto image slider, one per ScreenItem, each showing that item's drawable
 * resource and description text. The list is kept by reference, and getCount returns its size.
 */
package com.dorretro.application.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarteist.autoimageslider.SliderViewAdapter;
import com.dorretro.application.R;
import com.dorretro.application.models.ScreenItem;

import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {

    private List<ScreenItem> mListImages;
    private Context context;

    public SliderAdapter(Context context, List<ScreenItem> mListImages) {
        this.context = context;
        this.mListImages = mListImages;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated without a parent, so the layout's root layout parameters are not applied
        // against a container.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_screen, null);

        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        // getScreenImg gives a drawable resource id, resolved through the stored context.
        viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(mListImages.get(position).getScreenImg()));
        // View foregrounds exist only from API 23, so on older devices the image is shown without
        // this change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Alpha 150 out of 255 leaves the layout's foreground partly see-through over the
            // image.
            viewHolder.imageView.getForeground().setAlpha(150);

        }

        viewHolder.description.setText(mListImages.get(position).getDescription());

    }

    @Override
    public int getCount() {
        return mListImages.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        ImageView imageView;
        TextView description;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.intro_img);
            description=itemView.findViewById(R.id.intro_description);

        }
    }

}
