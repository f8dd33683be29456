/*
 * Shows a pending ride for confirmation from values read out of the "amjaadi_data" preferences:
 * pickup and drop-off addresses, price, duration and the ride code. The ride code picks a label
 * and a bundled drawable for the image view. On confirm, the typed note is saved under "note", a
 * "confirm" broadcast goes out for whatever receiver is registered, and the screen closes.
 */
package ninja.mbs.amjaadi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class Trip_Info extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip__info);
        sharedPreferences = getSharedPreferences("amjaadi_data" , Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.pick_up_address)).setText(sharedPreferences.getString("temp_pickup_address" , ""));
        ((TextView) findViewById(R.id.drop_off_address)).setText(sharedPreferences.getString("temp_dropoff_address" , ""));
        ((TextView) findViewById(R.id.ride_price)).setText(sharedPreferences.getString("temp_price" , ""));
        ((TextView) findViewById(R.id.ride_duration)).setText(sharedPreferences.getString("temp_duration" , ""));
        // An empty or unknown ride code matches no case, so the label and image keep whatever the
        // layout defines.
        switch (sharedPreferences.getString("ride","")){
            case "AMJAAD":
                ((TextView) findViewById(R.id.ride_name)).setText("أمجاد");
                try {
                    // Picasso loads an android.resource URI built from the drawable id, with the
                    // same drawable as placeholder so it shows at once; any exception is ignored
                    // so the text fields still display.
                    Picasso
                            .with(this)
                            .load("android.resource://ninja.mbs.amjaadi/" + R.drawable.normie_amjaad)
                            .placeholder(R.drawable.normie_amjaad)
                            .into((ImageView) findViewById(R.id.ride_pic));
                }catch (Exception e){}
                break;
            case "AMJAAD_VIP":
                ((TextView) findViewById(R.id.ride_name)).setText("أمجاد vip");
                try {
                    Picasso
                            .with(this)
                            .load("android.resource://ninja.mbs.amjaadi/" + R.drawable.vip_amjaad)
                            .placeholder(R.drawable.vip_amjaad)
                            .into((ImageView) findViewById(R.id.ride_pic));
                }catch (Exception e){}

                break;
            case "GRACE":
                ((TextView) findViewById(R.id.ride_name)).setText("11 راكب");
                try {
                    Picasso
                            .with(this)
                            .load("android.resource://ninja.mbs.amjaadi/" + R.drawable.eleven_passenger)
                            .placeholder(R.drawable.eleven_passenger)
                            .into((ImageView) findViewById(R.id.ride_pic));
                }catch (Exception e){}

                break;
            case "HIACE":
                ((TextView) findViewById(R.id.ride_name)).setText("14 راكب");
                try {
                    Picasso
                            .with(this)
                            .load("android.resource://ninja.mbs.amjaadi/" + R.drawable.fourteen_passengersv2)
                            .placeholder(R.drawable.fourteen_passengersv2)
                            .into((ImageView) findViewById(R.id.ride_pic));
                }catch (Exception e){}

                break;
        }
        findViewById(R.id.confirm_trip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("note" , ((EditText)findViewById(R.id.note)).getText().toString());
                // commit returns after the note is written, so it is stored before the broadcast
                // goes out.
                editor.commit();
                // The broadcast carries no extras; the note reaches other code only through the
                // preferences.
                Intent intent=new Intent("confirm");
                sendBroadcast(intent);
                finish();
            }
        });
    }
}
