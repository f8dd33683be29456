/*
 * Lets the user pick one of four ride types and saves the choice to the shared "amjaadi_data"
 * preferences, where other screens can read it. Each of the four buttons writes a fixed code under
 * "ride" and a display label under "ride_ar", then closes the screen. Nothing is returned as an
 * activity result, so the preferences are the only output.
 */
package ninja.mbs.amjaadi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class ChooseRide extends AppCompatActivity implements View.OnClickListener{
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose__ride);
        sharedPreferences = getSharedPreferences("amjaadi_data",Context.MODE_PRIVATE);
        findViewById(R.id.one).setOnClickListener(this);
        findViewById(R.id.two).setOnClickListener(this);
        findViewById(R.id.three).setOnClickListener(this);
        findViewById(R.id.four).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each click gets its own editor, and only the branch that matches commits it. A click
        // from any other view leaves the stored choice as it was.
        SharedPreferences.Editor edit = sharedPreferences.edit();

        switch (v.getId()){
            case R.id.one:
                edit.putString("ride","AMJAAD");
                edit.putString("ride_ar","أمجاد");
                // commit writes synchronously, so the choice is already stored when finish returns
                // to the previous screen.
                edit.commit();
                finish();
                break;
            case R.id.two:
                edit.putString("ride","AMJAAD_VIP");
                edit.putString("ride_ar","أمجاد vip");
                edit.commit();
                finish();
                break;
            case R.id.three:
                edit.putString("ride","GRACE");
                edit.putString("ride_ar","11 راكب");
                edit.commit();
                finish();
                break;

            case R.id.four:
                edit.putString("ride","HIACE");
                edit.putString("ride_ar","14 راكب");
                edit.commit();
                finish();
                break;

        }

    }
}
