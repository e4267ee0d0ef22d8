/*
 * Binds a list of Model records to custom_history_list rows. Each row shows six text fields in the
 * georgia.ttf asset font.
 */
package abc.speech.totext.converter.com.adapter;

import abc.speech.totext.converter.com.R;
import abc.speech.totext.converter.com.speechmodel.Model;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private List<Model> models;
    private Context context;

    /**
     * The holder reads the adapter's context field, so the adapter must be built with a non-null
     * context. The font is loaded once per holder created, not once per bind.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView paytmView, mnoView, dateView, amountView, nameView, statusView;

        public HistoryViewHolder(View v) {
            super(v);
            paytmView = (TextView) v.findViewById(R.id.history_paytm);
            mnoView = (TextView) v.findViewById(R.id.history_mno);
            dateView = (TextView) v.findViewById(R.id.history_date);
            amountView = (TextView) v.findViewById(R.id.history_amount);
            nameView = (TextView) v.findViewById(R.id.history_name);
            statusView = (TextView) v.findViewById(R.id.history_status);

            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "georgia.ttf");
            paytmView.setTypeface(custom_font);
            mnoView.setTypeface(custom_font);
            dateView.setTypeface(custom_font);
            amountView.setTypeface(custom_font);
            nameView.setTypeface(custom_font);
            statusView.setTypeface(custom_font);

        }
    }


    /**
     * The caller's list is kept by reference, so later changes to it appear after the adapter is
     * notified.
     */
    public HistoryAdapter(Context context, ArrayList<Model> models) {

        this.models = models;
        this.context = context;
    }

    @Override
    public HistoryAdapter.HistoryViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_history_list, parent, false);
        return new HistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // All six fields are set on every bind, because recycled holders still show the text of
        // their previous row.
        Model model = models.get(position);
        holder.paytmView.setText(model.getPaytm());
        holder.mnoView.setText(model.getMobileNumber());
        holder.dateView.setText(model.getDate());
        holder.nameView.setText(model.getName());
        holder.amountView.setText(model.getAmount());
        holder.statusView.setText(model.getStatus());

    }

    @Override
    public int getItemCount() {
        // This is the size of the same list that onBindViewHolder indexes.
        return models.size();
    }
}
