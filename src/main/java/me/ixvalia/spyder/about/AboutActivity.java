/*
 * Shows the about screen. The layout's toolbar becomes the action bar with a left-chevron up
 * button and no title. The contact row opens an email app with a prefilled feedback subject, and a
 * short Snackbar reports it if no app can take the email or starting it fails in another way.
 * Pressing up finishes the activity. Other screens open it through the static Companion's
 * createIntent, and view lookups go through findCachedView's per-activity map.
 */
package me.ixvalia.spyder.about;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import me.ixvalia.spyder.R;

public final class AboutActivity extends AppCompatActivity {
    /**
     * Single shared instance; callers reach createIntent through it, as MainActivity does.
     */
    public static final Companion Companion = new Companion();
    private HashMap<Integer, View> viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must run before the getSupportActionBar calls below, so that they configure this
        // toolbar.
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Each step fetches the action bar again and skips itself if it is null.
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_chevron_left_white_24dp));
        }
        findCachedView(R.id.tv_contact_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                try {
                    // SENDTO with a mailto URI narrows the choice to apps that handle mailto
                    // links; the subject travels in the URI query.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:feedback@mail.example?subject=" + "Feedback for Spyder App"));
                    AboutActivity.this.startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Snackbar.make(AboutActivity.this.findCachedView(R.id.cl_about), "No app to installed to send an email.", Snackbar.LENGTH_SHORT).show();
                    return;
                } catch (Exception ae) {
                    ae.printStackTrace();
                    Snackbar.make(AboutActivity.this.findCachedView(R.id.cl_about), "An unknown error occurred.", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Integer itemId = null;
        if (item != null) {
            itemId = Integer.valueOf(item.getItemId());
        }
        if (itemId == null) {
            return super.onOptionsItemSelected(item);
        }
        if (itemId.intValue() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // Only the up button is handled here; finishing returns to the previous screen, and true
        // marks the item as consumed.
        finish();
        return true;
    }

    // Looks a view up once and keeps it for later calls.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        // A missing entry, or a null stored after a failed lookup, sends the call back to
        // findViewById.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context) {
            // Fails fast on a null context before building the explicit intent.
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, AboutActivity.class);
        }
    }
}
