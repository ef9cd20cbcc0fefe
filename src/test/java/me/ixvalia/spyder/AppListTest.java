/*
 * Checks the main screen's app list and the data behind it: which launchable apps appear and in
 * what order, how each app's permissions are read and summed up, what the screen does when loading
 * fails, and the catalog's level lookup.
 */
package me.ixvalia.spyder;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.ixvalia.spyder.bus.PermissionCatalog;
import me.ixvalia.spyder.mainscreen.AppListSource;
import me.ixvalia.spyder.mainscreen.MainActivity;
import me.ixvalia.spyder.model.PackageInfo2;
import me.ixvalia.spyder.model.PermissionInfo;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    static final String[] BETA_PERMISSIONS = {
            "android.permission.CAMERA", "android.permission.INTERNET", "android.permission.SYSTEM_ALERT_WINDOW"};
    /**
     * The flags line up with BETA_PERMISSIONS by index, so only INTERNET is granted.
     */
    static final int[] BETA_FLAGS = {0, Phone.GRANTED, 0};

    @Test
    public void listsEachLaunchableAppOnceSortedByLabelWithItsPermissionSummary() throws Exception {
        Phone.install("com.example.beta", "Beta", BETA_PERMISSIONS, BETA_FLAGS);
        // A second launcher activity for Beta; the expected rows still show the app only once.
        Phone.addLauncherActivity("com.example.beta", "com.example.beta.Second");
        // Null permissions and null flags describe an app that requests nothing.
        Phone.install("org.example.alpha", "alpha", null, null);

        MainActivity main = Phone.launchMain();

        RecyclerView list = main.findViewById(R.id.rv_application_list);
        assertEquals(View.GONE, main.findViewById(R.id.ll_loading_view).getVisibility());
        // "alpha" before "Beta" shows the order ignores case; Spyder is the app under test, which
        // the device lists too.
        assertEquals(asList("alpha", "Beta", "Spyder"), Phone.rows(list, R.id.tv_package_label));
        assertEquals(asList("org.example.alpha", "com.example.beta", "me.ixvalia.spyder"),
                Phone.rows(list, R.id.tv_package_name));
        // Beta's three permissions are one Normal, one Dangerous and one Signature, and the
        // summary counts only the first two.
        assertEquals(asList("No permissions requested by this app", "1 safe, 1 dangerous permissions",
                "No permissions requested by this app"), Phone.rows(list, R.id.tv_permission_summary));
    }

    @Test
    public void readsEachPermissionsLabelLevelAndGrantedFlag() throws Exception {
        Phone.install("com.example.beta", "Beta", BETA_PERMISSIONS, BETA_FLAGS);

        // blockingFirst waits for the source's first emission, which carries the whole list at
        // once.
        ArrayList<PackageInfo2> apps = new AppListSource().loadInstalledApps(Phone.packageManager()).blockingFirst();

        List<String> described = new ArrayList<>();
        for (PermissionInfo permission : apps.get(0).getPermissions()) {
            described.add(permission.getLabel() + " " + permission.getProtectionLevel() + " " + permission.isGranted());
        }
        // Each label drops the part up to the first dot, the level comes from PermissionCatalog,
        // and granted comes from the matching flag, which here is INTERNET's GRANTED.
        assertEquals(asList("permission.CAMERA Dangerous false", "permission.INTERNET Normal true",
                "permission.SYSTEM_ALERT_WINDOW Signature false"), described);
    }

    @Test
    public void hidesTheLoadingViewWhenLoadingFails() throws Exception {
        // Flags missing for the requested permissions: reading them fails the whole load.
        Phone.install("com.example.broken", "Broken", BETA_PERMISSIONS, new int[0]);

        MainActivity main = Phone.launchMain();

        // Both ends of a failed load are checked: the loading view goes away and no adapter is
        // ever set.
        assertEquals(View.GONE, main.findViewById(R.id.ll_loading_view).getVisibility());
        assertNull(((RecyclerView) main.findViewById(R.id.rv_application_list)).getAdapter());
    }

    @Test
    public void catalogGivesThePlatformLevelOfKnownLabelsAndUnknownOtherwise() {
        assertEquals("Normal", PermissionCatalog.lookup.find("permission.INTERNET"));
        assertEquals("Dangerous", PermissionCatalog.lookup.find("permission.CAMERA"));
        assertEquals("Dangerous", PermissionCatalog.lookup.find("android.voicemail.permission.ADD_VOICEMAIL"));
        assertEquals("Signature", PermissionCatalog.lookup.find("permission.SYSTEM_ALERT_WINDOW"));
        // A signature permission without the appop flag is not one an app can be granted.
        assertEquals("Unknown", PermissionCatalog.lookup.find("permission.INSTALL_PACKAGES"));
        // A label in none of the catalog's arrays, as a third-party permission would be.
        assertEquals("Unknown", PermissionCatalog.lookup.find("example.permission.OWN"));
    }
}
