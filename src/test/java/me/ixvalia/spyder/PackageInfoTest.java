/*
 * Covers the detail screen for one app, from the tap on a list row that opens it to the three
 * permission sections it shows. The app travels from the list to the screen through the shared
 * subject from SubjectHolder, not through intent extras. Helpers therefore either tap a real row
 * or push a PackageInfo2 into that subject before building the activity with an empty intent.
 * Every open then waits, through Phone.idleUntil, until each section has been filled or hidden,
 * and shown reads the rows back as text for the assertions.
 */
package me.ixvalia.spyder;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import me.ixvalia.spyder.bus.SubjectHolder;
import me.ixvalia.spyder.mainscreen.MainActivity;
import me.ixvalia.spyder.model.PackageInfo2;
import me.ixvalia.spyder.model.PermissionInfo;
import me.ixvalia.spyder.packageinfo.PackageInfoActivity;
import me.ixvalia.spyder.packageinfo.Presenter;

@RunWith(RobolectricTestRunner.class)
public class PackageInfoTest {
    /**
     * One row per section, in the order safe, dangerous, other, giving the list, its header and
     * its description. shown picks a section by this index, and open checks only column 0, the
     * list.
     */
    private static final int[][] SECTIONS = {
            {R.id.rv_safe_permissions, R.id.tv_safe_permissions, R.id.tv_safe_permissions_desc},
            {R.id.rv_dangerous_permissions, R.id.tv_dangerous_permissions, R.id.tv_dangerous_permissions_desc},
            {R.id.rv_other_permissions, R.id.tv_other_permissions, R.id.tv_other_permissions_desc}};

    /** Installs Beta, taps its row in the list and returns the intent that the tap started. */
    private static ShadowActivity.IntentForResult tapBeta() throws Exception {
        Phone.install("com.example.beta", "Beta", AppListTest.BETA_PERMISSIONS, AppListTest.BETA_FLAGS);
        MainActivity main = Phone.launchMain();
        ((RecyclerView) main.findViewById(R.id.rv_application_list)).getChildAt(0).performClick();
        // Activity.startActivity with options goes through startActivityForResult, so the start is
        // read back from this queue, which also keeps the options.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Opens the detail screen and waits until each section has its list or is hidden. */
    private static PackageInfoActivity open(Intent intent) throws InterruptedException {
        PackageInfoActivity details = Robolectric.buildActivity(PackageInfoActivity.class, intent).setup().get();
        // The sections fill asynchronously, so this polls; a section is settled once its list has
        // an adapter or is hidden.
        Phone.idleUntil(() -> {
            for (int[] section : SECTIONS) {
                RecyclerView list = details.findViewById(section[0]);
                if (list.getAdapter() == null && list.getVisibility() != View.GONE) {
                    return false;
                }
            }
            return true;
        });
        return details;
    }

    /**
     * Hands the app over the same way a tap does, then opens the screen with an empty intent so
     * that only the subject supplies the app.
     */
    private static PackageInfoActivity openWith(PermissionInfo... permissions) throws InterruptedException {
        PackageInfo2 app = new PackageInfo2();
        app.setLabel("Gamma");
        app.setPackageName("com.example.gamma");
        app.setPermissions(new ArrayList<>(asList(permissions)));
        // This must come before open, because the activity takes the app from the subject while it
        // is being set up.
        SubjectHolder.getSubject().onNext(app);
        return open(new Intent());
    }

    private static PermissionInfo permission(String label, String level, boolean granted) {
        PermissionInfo permission = new PermissionInfo();
        permission.setLabel(label);
        permission.setProtectionLevel(level);
        permission.setGranted(granted);
        return permission;
    }

    /** Each row of a section as shown: its label, then "Granted" where that shows. */
    private static List<String> shown(PackageInfoActivity details, int section) {
        RecyclerView list = details.findViewById(SECTIONS[section][0]);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_permission_item);
            TextView allowed = list.getChildAt(i).findViewById(R.id.tv_permission_allowed);
            // The granted view can stay in the layout while hidden, so only a VISIBLE one adds its
            // text.
            rows.add(label.getText() + (allowed.getVisibility() == View.VISIBLE ? " " + allowed.getText() : ""));
        }
        return rows;
    }

    @Test
    public void tappingARowHandsTheAppOverAndOpensItsDetailScreenWithTheIconTransition() throws Exception {
        ShadowActivity.IntentForResult started = tapBeta();

        assertEquals(PackageInfoActivity.class.getName(), started.intent.getComponent().getClassName());
        // The options bundle is what carries the icon transition; a plain start would leave it
        // null.
        assertNotNull(started.options);
        // getValue shows that the subject still holds the tapped app after the tap.
        assertEquals("com.example.beta", ((PackageInfo2) SubjectHolder.getSubject().getValue()).getPackageName());
    }

    @Test
    public void detailScreenShowsTheAppAndSortsItsPermissionsIntoSections() throws Exception {
        PackageInfoActivity details = open(tapBeta().intent);

        assertEquals("Beta", ((TextView) details.findViewById(R.id.tv_package_label)).getText().toString());
        assertEquals("com.example.beta", ((TextView) details.findViewById(R.id.tv_package_name)).getText().toString());
        // Beta's INTERNET is Normal and granted, CAMERA is Dangerous and not granted, and
        // SYSTEM_ALERT_WINDOW is Signature, so each section gets exactly one row.
        assertEquals(asList("permission.INTERNET Granted"), shown(details, 0));
        assertEquals(asList("permission.CAMERA"), shown(details, 1));
        assertEquals(asList("permission.SYSTEM_ALERT_WINDOW"), shown(details, 2));
        // With any section filled, the no-permissions view stays hidden.
        assertEquals(View.GONE, details.findViewById(R.id.ll_no_permissions).getVisibility());
    }

    @Test
    public void appInfoOpensTheSystemSettingsOfThatPackage() throws Exception {
        PackageInfoActivity details = open(tapBeta().intent);

        details.findViewById(R.id.iv_app_info).performClick();

        Intent settings = shadowOf(details).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package travels as the data URI package:<name>, not as an extra.
        assertEquals("package:com.example.beta", settings.getDataString());
    }

    @Test
    public void grantedRowsSayGrantedAndOnlyGrantedDangerousOnesAreRed() throws Exception {
        PackageInfoActivity details = openWith(permission("Net", "Normal", true),
                permission("Mic", "Dangerous", true), permission("Cam", "Dangerous", false));

        assertEquals(asList("Net Granted"), shown(details, 0));
        // Rows keep their input order within a section.
        assertEquals(asList("Mic Granted", "Cam"), shown(details, 1));
        RecyclerView dangerous = details.findViewById(R.id.rv_dangerous_permissions);
        RecyclerView safe = details.findViewById(R.id.rv_safe_permissions);
        int red = details.getResources().getColor(R.color.red_material_500);
        // Row 0 is Mic, granted and dangerous, so its Granted text is red; Net, the granted safe
        // row, is not.
        assertEquals(red, ((TextView) dangerous.getChildAt(0).findViewById(R.id.tv_permission_allowed)).getCurrentTextColor());
        assertNotEquals(red, ((TextView) safe.getChildAt(0).findViewById(R.id.tv_permission_allowed)).getCurrentTextColor());

        // The granted row's view, reused for the row that is not granted, no longer says "Granted".
        dangerous.getAdapter().onBindViewHolder(dangerous.getChildViewHolder(dangerous.getChildAt(0)), 1);
        assertEquals(asList("Cam", "Cam"), shown(details, 1));
    }

    @Test
    public void emptySectionsHideAndTheNoPermissionsViewShowsOnlyWhenAllThreeAreEmpty() throws Exception {
        // No arguments give an empty permission list.
        PackageInfoActivity none = openWith();
        for (int[] section : SECTIONS) {
            for (int view : section) {
                // Every list, header and description goes GONE, not just the lists.
                assertEquals(View.GONE, none.findViewById(view).getVisibility());
            }
        }
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_no_permissions).getVisibility());

        // A single Normal permission shows the safe header only and hides the no-permissions view.
        PackageInfoActivity safeOnly = openWith(permission("Net", "Normal", false));
        assertEquals(View.VISIBLE, safeOnly.findViewById(R.id.tv_safe_permissions).getVisibility());
        assertEquals(View.GONE, safeOnly.findViewById(R.id.tv_dangerous_permissions).getVisibility());
        assertEquals(View.GONE, safeOnly.findViewById(R.id.tv_other_permissions).getVisibility());
        assertEquals(View.GONE, safeOnly.findViewById(R.id.ll_no_permissions).getVisibility());
    }

    @Test
    public void filtersKeepLabelledPermissionsByLevelPrefix() {
        // Cases for the filters: a Normal and a Dangerous permission with a label, one with an
        // empty label and one with a null label, plus Signature, Unknown and a level that no
        // section uses.
        ArrayList<PermissionInfo> permissions = new ArrayList<>(asList(permission("Net", "Normal", false),
                permission("", "Normal", false), permission(null, "Dangerous", false),
                permission("Cam", "Dangerous", false), permission("Bind", "Signature", false),
                permission("X", "Unknown", false), permission("Odd", "Privileged", false)));
        Presenter presenter = new Presenter();

        // Empty and null labels are dropped, so each of the first two filters keeps one entry.
        assertEquals(asList("Net"), labels(presenter.filterSafePermissions(permissions).blockingFirst()));
        assertEquals(asList("Cam"), labels(presenter.filterDangerousPermissions(permissions).blockingFirst()));
        // Other takes Signature and Unknown but not "Privileged", so a level outside the four
        // named ones lands in no section.
        assertEquals(asList("Bind", "X"), labels(presenter.filterOtherPermissions(permissions).blockingFirst()));
    }

    private static List<String> labels(List<PermissionInfo> permissions) {
        List<String> labels = new ArrayList<>();
        for (PermissionInfo permission : permissions) {
            labels.add(permission.getLabel());
        }
        return labels;
    }

    @Test
    public void closesWhenNoAppWasHandedOver() throws Exception {
        // Anything but an app in the shared subject is ignored, as if nothing was handed over.
        SubjectHolder.getSubject().onNext("no app");

        // The screen finishes during setup, so isFinishing is already true when open returns.
        assertTrue(open(new Intent()).isFinishing());
    }

    @Test
    public void backButtonAndBackKeyCloseTheDetailScreen() throws Exception {
        PackageInfoActivity tapped = openWith(permission("Net", "Normal", false));
        tapped.findViewById(R.id.iv_back_button).performClick();
        assertTrue(tapped.isFinishing());

        PackageInfoActivity keyed = openWith(permission("Net", "Normal", false));
        // Both the press and the release are sent, the full key event that a back button makes.
        keyed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keyed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(keyed.isFinishing());

        // Once destroyed, a closed screen no longer takes the apps handed over after it.
        ActivityController<PackageInfoActivity> closed = Robolectric.buildActivity(PackageInfoActivity.class, new Intent()).setup();
        closed.get().findViewById(R.id.iv_back_button).performClick();
        closed.destroy();
        SubjectHolder.getSubject().onNext(new PackageInfo2());
        // On creation, the closed screen took the gamma app that the subject still held from the
        // earlier openWith; the empty PackageInfo2 pushed after destroy did not replace it.
        assertEquals("com.example.gamma", closed.get().getPackageDetailsModel().getPackageName());
    }
}
