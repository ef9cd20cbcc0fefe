/*
 * Drives the about screen in Robolectric: reaching it from the main menu, leaving it through the
 * up arrow, and the contact text's mail intent both with and without an app to take it.
 */
package me.ixvalia.spyder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.ixvalia.spyder.about.AboutActivity;
import me.ixvalia.spyder.mainscreen.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutMenuItemOpensTheAboutScreenWhoseUpArrowClosesIt() throws Exception {
        MainActivity main = Phone.launchMain();

        shadowOf(main).clickMenuItem(R.id.action_about);

        // The shadow only records started intents, so the about screen is built by hand from the
        // recorded one.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        // Masks the display options so the check passes whatever other action bar flags are set.
        assertTrue((about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // android.R.id.home is the menu item that the up arrow delivers.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void contactTextStartsAMailIntentToTheFeedbackAddress() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        about.findViewById(R.id.tv_contact_me).performClick();

        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getDataString().startsWith("mailto:feedback@mail.example"));
    }

    @Test
    public void contactWithoutAMailAppShowsASnackbar() {
        // With activity checking on, starting an intent that no installed activity resolves
        // throws, as on a phone with no mail app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        about.findViewById(R.id.tv_contact_me).performClick();
        // Runs queued main-thread work so the snackbar is in the view tree before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        TextView snackbar = about.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("No app to installed to send an email.", snackbar.getText().toString());
    }
}
