/*
 * Sends the user's complaint to the server. The stored name, email and auth pair come from the
 * shared "amjaadi_data" preferences, and the complaint text comes from the complain field. The
 * reply is matched against the "#s#" and "#f#" markers to choose which of the two Toast messages
 * appears. Back must be pressed twice to leave.
 */
package ninja.mbs.amjaadi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class Faqs extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    public String exitMessage="";
    private Boolean exit = false;
    /**
     * notdone is shown for a "#f#" reply and for any failure while handling the reply; done is
     * shown only for "#s#".
     */
    String notdone = "لم يتم إرسال الشكوى، حاول مرة اخرى", done = "تم إرسال الشكوى";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);

        sharedPreferences = getSharedPreferences("amjaadi_data",Context.MODE_PRIVATE);
        exitMessage = "اضغط مرة اخرى للخروج";





        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only send starts a request; close finishes without sending anything typed.
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(Faqs.this);
            }
        });
    }


    /**
     * Shows the pbar spinner and posts the name, email, complaint text and "user_id-key" to
     * mobile/send_complain under the base URL resource. The send button stays enabled while a
     * request is pending, so each tap posts another complaint. Stored values that are missing are
     * sent as empty strings.
     */
    public void sendData(final Activity activity){
        findViewById(R.id.pbar).setVisibility(View.VISIBLE);
        try{
            Ion.with(getApplicationContext())
                    .load(getString(R.string.url)+"mobile/send_complain")
                    .setBodyParameter("name", sharedPreferences.getString("fullname",""))
                    .setBodyParameter("email", sharedPreferences.getString("email",""))
                    .setBodyParameter("complain", ((TextView)findViewById(R.id.complain)).getText().toString())
.setBodyParameter("auth_access", sharedPreferences.getString("user_id","")+
                            "-"+
                            sharedPreferences.getString("key",""))
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            try{
                                findViewById(R.id.pbar).setVisibility(View.GONE);
                                // A null result throws here after the spinner is already hidden,
                                // and the catch shows notdone. #s# also clears the field, and a
                                // result with neither marker shows nothing.
                                if (result.contains("#s#")){
                                    Toast.makeText(activity,done,Toast.LENGTH_LONG).show();
                                    ((TextView)findViewById(R.id.complain)).setText("");
                                }else if(result.contains("#f#")){
                                    Toast.makeText(activity,notdone,Toast.LENGTH_LONG).show();
                                }
                            }catch (Exception ee){
                                Toast.makeText(activity,notdone,Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }catch (Exception e){}
    }

    /**
     * Two presses within 3 seconds leave the screen; the first only shows exitMessage and arms the
     * flag.
     */
    @Override
    public void onBackPressed() {
        if (exit) {
            finish(); // finish activity
        } else {
            Toast.makeText(this, exitMessage,
                    Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }
    }
}
