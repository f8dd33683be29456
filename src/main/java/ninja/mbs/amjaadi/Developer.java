/*
 * Shows a contact screen whose buttons leave the app. Three link buttons open one fixed web
 * address in whatever app handles ACTION_VIEW, the call button opens the dialer, and close
 * finishes the screen. Nothing is read or stored.
 */
package ninja.mbs.amjaadi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class Developer extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.to_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same address as the other two link buttons. startActivity throws
                // ActivityNotFoundException if no app can view the link.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.devstudio.example"));
                startActivity(i);
            }
        });
        findViewById(R.id.to_website).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.devstudio.example"));
                startActivity(i);
            }
        });
        findViewById(R.id.to_pinpoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.devstudio.example"));
                startActivity(i);
            }
        });
        findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the number into the dialer, and the user still places the
                // call, so no call permission is needed.
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0100000000"));
                startActivity(i);
            }
        });
    }
}
