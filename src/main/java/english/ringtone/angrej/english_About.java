/*
 * Shows the About screen. It holds two banner ads, an AdMob view from the layout and a second
 * banner built in code and added to native_banner_ad_container, plus a toolbar with up navigation.
 * Its three buttons open the store page for this package, open an email chooser with a preset
 * recipient, subject and body, and share a plain-text message that ends with the store link.
 */
package english.ringtone.angrej;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.photo_video.tools.english.ringtone.R;

public class english_About extends AppCompatActivity {
    private Button rateUsButton;
    private Button feedbackButton;
    private Button shareButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        // The AdMob view comes from the layout and loads with a default request without targeting.
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // This second banner is built in code, so it must be added to the container before it can
        // appear.
        com.facebook.ads.AdView adViewnew = new com.facebook.ads.AdView(this, getString(R.string.banner_fb3 ), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.native_banner_ad_container);

        // Add the ad view to your activity layout
        adContainer.addView(adViewnew);


        adViewnew.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adError.getErrorMessage();
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        adViewnew.loadAd();


        rateUsButton = (Button) findViewById(R.id.btnRateUs);
        feedbackButton = (Button) findViewById(R.id.btnFeedback);
        shareButton = (Button) findViewById(R.id.btnShare);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without a toolbar in the layout, the next line works only if the theme supplies an
        // action bar; otherwise getSupportActionBar returns null.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //***************************************************************************
        //1,Button Rate Us
        //***************************************************************************
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store URL is built from the running package name, so it follows whatever
                // application id the app is built with.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        });
        //***************************************************************************
        //2,Button Feedback
        //***************************************************************************
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "subject");
                email.putExtra(Intent.EXTRA_TEXT, "message");
                // The message/rfc822 type makes the chooser offer apps that handle email.
                email.setType("message/rfc822");
                startActivity(Intent.createChooser(email, "Choose an Email client :"));
            }
        });

        //***************************************************************************
        //3,Button Share
        //***************************************************************************
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The share text appends the store link for this package with "&hl=en".
                String shareBody = "Check it out. In this app you can find Flute Ringtone for Mobile Calls,Alarms and SMS" + " " + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en";
                share.putExtra(Intent.EXTRA_SUBJECT, "Flute Ringtone");
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(share, "Sharing Option"));
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
