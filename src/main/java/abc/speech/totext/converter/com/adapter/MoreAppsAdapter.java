/*
 * Shows each Model's logo in a custom_moreapp_list row, loaded by Glide. A scale animation plays
 * each time a row is bound.
 */
package abc.speech.totext.converter.com.adapter;

import abc.speech.totext.converter.com.R;
import abc.speech.totext.converter.com.speechmodel.Model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MoreAppsViewHolder> {

    private List<Model> models;
    private Context context;
    /**
     * This field is overwritten on every bind and holds only the most recently loaded animation.
     */
    private Animation scaleAnim;


    public class MoreAppsViewHolder extends RecyclerView.ViewHolder {
        public ImageView moreImage;

        public MoreAppsViewHolder(View v) {
            super(v);
            moreImage = (ImageView) v.findViewById(R.id.more_img);

        }
    }


    public MoreAppsAdapter(Context context, ArrayList<Model> models) {

        this.models = models;
        this.context = context;
    }

    @Override
    public MoreAppsAdapter.MoreAppsViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_moreapp_list, parent, false);
        return new MoreAppsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MoreAppsViewHolder holder, int position) {
        Model model = models.get(position);

        // A new Animation is loaded for each bind, so rows animate independently. The animation
        // also replays when a recycled row is bound again while scrolling.
        scaleAnim = AnimationUtils.loadAnimation(context, R.anim.button_scale_anim_main);
        holder.moreImage.startAnimation(scaleAnim);
        // getLogo is passed to Glide as the load source, and Glide loads the image into the view
        // asynchronously.
        Glide.with(context).load(model.getLogo()).into(holder.moreImage);

    }

    @Override
    public int getItemCount() {
        // This is the size of the same list that onBindViewHolder indexes.
        return models.size();
    }
}
