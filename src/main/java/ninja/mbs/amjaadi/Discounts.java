/*
 * Lets a signed-in user redeem a coupon code and see their credit. On start it opens the shared
 * "amjaadi_data" preferences and fetches the current credit from the server. The confirm button
 * posts the typed code, and a successful reply stores the new balance and shows it in the same
 * text view that the credit fetch fills. Both requests authenticate with "user_id-key", built from
 * stored values, with an empty part for any value that is absent.
 */
package ninja.mbs.amjaadi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ninja.mbs.amjaadi.gson.ReadMoney;
import ninja.mbs.amjaadi.gson.UseCoupon;

public class Discounts extends AppCompatActivity {



    public String exitMessage="";
    private Boolean exit = false;
    /**
     * Toast text for any failure to read the coupon reply, including a null result from a failed
     * request.
     */
    String reason = "تعذر استخدام القسيمة، حاول مرة اخرى";
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discounts);
        sharedPreferences = getSharedPreferences("amjaadi_data",Context.MODE_PRIVATE);
        exitMessage = "اضغط مرة اخرى للخروج";



        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useCoupon(Discounts.this);
            }
        });



        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs on every create, and its reply arrives later in coupon_details.
        getBalance();

    }




    /**
     * Posts the code from coupon_id to mobile/use_coupon under the base URL resource. The progress
     * bar stays visible and confirm stays disabled until the callback runs, which blocks a second
     * submit while one is pending. A reply with success set stores balance as a float under
     * "balance" and shows it as a bare number. Any other parsed reply shows the server's reason.
     */
    public void useCoupon(final Activity activity){
        findViewById(R.id.progressBar7).setVisibility(View.VISIBLE);
        findViewById(R.id.confirm).setEnabled(false);
        try {
            Ion.with(getApplicationContext())
                    .load(getString(R.string.url)+"mobile/use_coupon")

                    .setBodyParameter("code", ((EditText)findViewById(R.id.coupon_id)).getText().toString())
                    .setBodyParameter("auth_access", sharedPreferences.getString("user_id","")+
                            "-"+
                            sharedPreferences.getString("key",""))
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            try {
                                // Restore the UI before parsing, so a failed request with a null
                                // result still re-enables the button; the parse then fails and the
                                // catch shows reason.
                                findViewById(R.id.progressBar7).setVisibility(View.GONE);
                                findViewById(R.id.confirm).setEnabled(true);
                                Gson gson = new Gson();
                                UseCoupon useCouponObject = gson.fromJson(result, UseCoupon.class);
                                if (useCouponObject.success){
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    // The balance is stored as a float, so other screens that read
                                    // "balance" must use getFloat.
                                    editor.putFloat("balance",useCouponObject.balance);
                                    editor.commit();
                                    ((TextView)findViewById(R.id.coupon_details)).setText(""+useCouponObject.balance);

                                }else if (!useCouponObject.success){
                                    Toast.makeText(activity,useCouponObject.reason,Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception ee) {
                                Toast.makeText(activity,reason,Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } catch (Exception e) {}
    }






    /**
     * Posts only auth_access to mobile/read_money and writes the reply's credit followed by " SDG"
     * into coupon_details. A transport error is only logged. A reply that fails to parse leaves
     * the text unchanged and shows the user no message.
     */
    public void getBalance(){
        Ion.with(getApplicationContext())
                .load(getString(R.string.url)+"mobile/read_money")
                .setBodyParameter("auth_access", sharedPreferences.getString("user_id","") +
                        "-" +
                        sharedPreferences.getString("key",""))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        try{
                            // On a failed request nothing is parsed or shown.
                            if(e!=null){
                                Log.d("null","this is a null response\n"+result);
                            }else{
                                Log.d("atta!!!","this is a Non-null response!!!\n"+result);
                                Gson gson = new Gson();
                                try {
                                    ReadMoney money = gson.fromJson(result, ReadMoney.class);
                                    ((TextView)findViewById(R.id.coupon_details)).setText(money.credit+" SDG");

                                }catch (Exception ee){}
                            }
                        }catch (Exception ee){}
                    }
                });
    }


    /**
     * Back must be pressed twice within 3 seconds to leave. The first press shows exitMessage and
     * arms the exit flag.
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
