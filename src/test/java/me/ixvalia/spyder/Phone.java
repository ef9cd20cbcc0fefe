/*
 * Fakes installed, launchable apps on Robolectric's package manager, then waits out the app's
 * background loading so tests see a finished screen. install registers a package with its
 * permissions, a MAIN/LAUNCHER activity and an icon. launchMain then starts MainActivity and
 * blocks in idleUntil until the list is shown or loading has ended.
 */
package me.ixvalia.spyder;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import me.ixvalia.spyder.mainscreen.MainActivity;

/** Test helper: puts launchable apps on the Robolectric device and waits for the app's work. */
final class Phone {
    /**
     * The flag bit that marks a requested permission as granted in requestedPermissionsFlags.
     */
    static final int GRANTED = PackageInfo.REQUESTED_PERMISSION_GRANTED;

    static PackageManager packageManager() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    /**
     * permissions and flags pair by index. Both may be null for an app that requests nothing, and
     * a flags array shorter than the permissions is how AppListTest makes loading fail.
     */
    static void install(String packageName, String label, String[] permissions, int[] flags) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.requestedPermissions = permissions;
        info.requestedPermissionsFlags = flags;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(packageManager()).installPackage(info);
        // Every installed app gets a launcher activity named package + ".Main", so it counts as
        // launchable.
        addLauncherActivity(packageName, packageName + ".Main");
        // A plain green drawable, so each row has an icon to load.
        shadowOf(packageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
    }

    static void addLauncherActivity(String packageName, String className) throws Exception {
        ComponentName component = new ComponentName(packageName, className);
        shadowOf(packageManager()).addActivityIfNotPresent(component);
        // ACTION_MAIN with CATEGORY_LAUNCHER is the filter a home screen queries, and it makes the
        // activity launchable.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager()).addIntentFilterForActivity(component, filter);
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after ten seconds without failing; the caller's assertions then report whatever
        // did not finish.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // The sleep lets background threads progress, and idling the main looper then runs
            // what they posted back.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Launches MainActivity as the launcher does and waits until its list shows or loading ends. */
    static MainActivity launchMain() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_application_list);
        // Done once the loading view is hidden and either no adapter exists, as after a failed
        // load, or every item has its row view.
        idleUntil(() -> main.findViewById(R.id.ll_loading_view).getVisibility() != View.VISIBLE
                && (list.getAdapter() == null || list.getChildCount() == list.getAdapter().getItemCount()));
        return main;
    }

    /** The text of the view textId in each row that the list shows. */
    static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
