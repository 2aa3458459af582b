/*
 * Starts english_About under Robolectric and checks that its two ad views are in place. It then
 * clicks each button and reads the intent that the click started. Feedback and share wrap their
 * real intent in EXTRA_INTENT, and the home item finishes the screen.
 */
package english.ringtone.angrej;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.photo_video.tools.english.ringtone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void buttonsOpenStorePageMailAndShareAndUpGoesBack() {
        english_About about = Robolectric.buildActivity(english_About.class).setup().get();
        assertTrue(about.findViewById(R.id.adView) instanceof com.google.android.gms.ads.AdView);
        ViewGroup banner = about.findViewById(R.id.native_banner_ad_container);
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);

        about.findViewById(R.id.btnRateUs).performClick();
        // getNextStartedActivity removes the oldest recorded start, so each click's intent is read
        // before the next click.
        Intent rate = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.photo_video.tools.english.ringtone", rate.getDataString());

        about.findViewById(R.id.btnFeedback).performClick();
        // The started intent only carries the mail intent, so the test unwraps it from
        // EXTRA_INTENT.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        about.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // Only the ending is checked, so the share text may start with anything.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.photo_video.tools.english.ringtone&hl=en"));

        assertTrue(about.getSupportActionBar().isShowing());
        // The home item is passed straight to onOptionsItemSelected rather than being clicked.
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }
}
