/*
 * Walks the laid-out rows of the main list after Phone.launchMain returns and writes each row's
 * label, package name and permission summary to standard output, one line per row with bars
 * between fields; it asserts nothing.
 */
package me.ixvalia.spyder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not a test: launches MainActivity in Robolectric (the app's host here) as a
 * phone's launcher does, waits until the app list has loaded, and prints each row that the screen
 * shows. Run it with `mvn -q test -Dtest=StartSpyder`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSpyder {
    @Test
    public void start() throws InterruptedException {
        RecyclerView list = Phone.launchMain().findViewById(R.id.rv_application_list);
        // Counts the rows that the RecyclerView has laid out, which is what the screen shows.
        System.out.println("Spyder: " + list.getChildCount() + " app(s) listed");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(text(row, R.id.tv_package_label) + " | " + text(row, R.id.tv_package_name)
                    + " | " + text(row, R.id.tv_permission_summary));
        }
    }

    /**
     * Reads the text of the given view in one row, cast to TextView.
     */
    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
