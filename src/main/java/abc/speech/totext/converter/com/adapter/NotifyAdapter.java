/*
 * Lists notification Models in custom_notify_list rows. Each row shows a date and the notification
 * text in the georgia.ttf asset font. The text view's movement method lets links inside the
 * notification text respond to taps.
 */
package abc.speech.totext.converter.com.adapter;

import abc.speech.totext.converter.com.R;
import abc.speech.totext.converter.com.speechmodel.Model;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.NotifyViewHolder> {

    private List<Model> models;
    private Context context;

    public class NotifyViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView, nameView;

        public NotifyViewHolder(View v) {
            super(v);
            dateView = (TextView) v.findViewById(R.id.notify_date);
            nameView = (TextView) v.findViewById(R.id.notify_name);
            // LinkMovementMethod makes clickable spans in the text respond to taps. Plain text
            // without spans has nothing to tap.
            nameView.setMovementMethod(LinkMovementMethod.getInstance());

            // The font comes from the adapter's context field and is loaded once per holder
            // created.
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "georgia.ttf");
            dateView.setTypeface(custom_font);
            nameView.setTypeface(custom_font);

        }
    }


    public NotifyAdapter(Context context, ArrayList<Model> models) {

        // The caller's list is kept by reference, so later changes to it appear after the adapter
        // is notified.
        this.models = models;
        this.context = context;
    }

    @Override
    public NotifyAdapter.NotifyViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_notify_list, parent, false);
        return new NotifyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NotifyViewHolder holder, int position) {
        Model model = models.get(position);
        // The date shown comes from getDatetime. Both fields are set on every bind because holders
        // are reused.
        holder.dateView.setText(model.getDatetime());
        holder.nameView.setText(model.getNotification());

    }

    @Override
    public int getItemCount() {
        // This is the size of the same list that onBindViewHolder indexes.
        return models.size();
    }
}
