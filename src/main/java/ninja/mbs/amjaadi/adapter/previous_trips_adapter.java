/*
 * Shows a list of previous trips in a RecyclerView, one report_item row per trip.
 * onCreateViewHolder inflates a row and wraps it in a ContactViewHolder that caches the row's five
 * value views. It also fills the row's fixed captions in English or Arabic, based on the "lang"
 * setting in the "lux_data" preferences. onBindViewHolder then fills the value views from the trip
 * at the row's position, turning each "lat,lng" endpoint into a street name through
 * getAddress.getStreet. The adapter and every holder keep the same list reference.
 */
package ninja.mbs.amjaadi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ninja.mbs.amjaadi.R;
import ninja.mbs.amjaadi.methods.previous_trips_method;
import ninja.mbs.amjaadi.tetsudai.getAddress;

public class previous_trips_adapter extends RecyclerView.Adapter<previous_trips_adapter.ContactViewHolder> {
    ArrayList<previous_trips_method> trips = new ArrayList<>();
    Context ctx;
    Activity activity;
    SharedPreferences sharedPreferences;

    /**
     * Keeps the given list itself, not a copy, so it replaces the field's initial empty list. The
     * activity is needed later for preferences and address lookup.
     */
    public previous_trips_adapter(ArrayList<previous_trips_method> rowItem, Context ctx, Activity activity) {
        trips = rowItem;
        this.ctx = ctx;
        this.activity = activity;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item, parent, false);
        ContactViewHolder contactViewHolder = new ContactViewHolder(v, ctx, trips);
        // The language is read again for every new row. Any value other than exactly "english",
        // including a missing key (default ""), selects the Arabic captions.
        sharedPreferences = this.activity.getSharedPreferences("lux_data", Context.MODE_PRIVATE);
        if (sharedPreferences.getString("lang", "").equals("english")) {
            ((TextView) v.findViewById(R.id.pickup_display)).setText("Pick up");
            ((TextView) v.findViewById(R.id.dropoff_display)).setText("Drop off");
            ((TextView) v.findViewById(R.id.distance_display)).setText(" Start");
            ((TextView) v.findViewById(R.id.duration_display)).setText("End");
            ((TextView) v.findViewById(R.id.cost_display)).setText("Cost");
        } else {
            ((TextView) v.findViewById(R.id.pickup_display)).setText("نقطة البداية");
            ((TextView) v.findViewById(R.id.dropoff_display)).setText("نقطة النهاية");
            ((TextView) v.findViewById(R.id.distance_display)).setText("زمن الانطلاق");
            ((TextView) v.findViewById(R.id.duration_display)).setText("زمن الوصول");
            ((TextView) v.findViewById(R.id.cost_display)).setText("السعر");
        }
        return contactViewHolder;
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, final int i) {
        previous_trips_method trip = trips.get(i);

        holder.cost.setText(trip.getCost());
        // Pick_up must be "lat,lng". For example, "32.1233,35.1223" splits into 32.1233 and
        // 35.1223. Without a comma, index 1 throws ArrayIndexOutOfBoundsException, and a
        // non-number throws NumberFormatException.
        holder.pickup.setText(getAddress.getStreet(activity, Double.parseDouble(trip.getPick_up().split(",")[0]), Double.parseDouble(trip.getPick_up().split(",")[1])));
        holder.dropoff.setText(getAddress.getStreet(activity, Double.parseDouble(trip.getDrop_off().split(",")[0]), Double.parseDouble(trip.getDrop_off().split(",")[1])));
        holder.distance.setText(trip.getDistance());
        holder.duration.setText(trip.getDuration());
    }


    @Override
    public int getItemCount() {
        return trips.size();
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView pickup, dropoff, distance, duration, cost;
        ArrayList<previous_trips_method> trips = new ArrayList<>();
        Context ctx;

        /**
         * Registers itself as the row's click listener and looks up the five value views once, so
         * binding only has to set text.
         */
        public ContactViewHolder(View v, Context ctx, ArrayList<previous_trips_method> trips) {
            super(v);
            this.trips = trips;
            this.ctx = ctx;
            v.setOnClickListener(this);
            pickup = v.findViewById(R.id.pickup);
            dropoff = v.findViewById(R.id.dropoff);
            distance = v.findViewById(R.id.distance);
            duration = v.findViewById(R.id.duration);
            cost = v.findViewById(R.id.cost);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than stored at bind time, because rows are
            // recycled for other positions.
            int position = getAdapterPosition();
            previous_trips_method current = trips.get(position);
        }
    }
}
