/*
 * Maps a permission label to one of three protection levels, or to "Unknown", through one shared
 * table. The constructor pours the three fixed arrays into a HashMap, each array under its level
 * name. After that, find only reads the map, so a lookup costs one hash probe and the arrays are
 * never scanned again. Callers go through the single lookup instance, and the private constructor
 * means no second table can exist.
 */
package me.ixvalia.spyder.bus;

import java.util.HashMap;

/**
 * Protection levels of the platform's permissions, keyed by the label that AppListSource makes
 * (the name after its first dot). The table follows Android's framework manifest (API 29): base
 * level normal gives "Normal", dangerous gives "Dangerous", and signature with the appop flag (the
 * ones an app may request and the user grants in Settings) gives "Signature". A label that the
 * table lacks gives "Unknown".
 */
public final class PermissionCatalog {
    /**
     * Labels of level "Normal". Each entry must match a label exactly, so "permission.INTERNET" is
     * found while "android.permission.INTERNET" falls through to "Unknown".
     */
    private static final String[] NORMAL = {
            "permission.MANAGE_OWN_CALLS", "permission.CALL_COMPANION_APP",
            "permission.USE_FINGERPRINT", "permission.USE_BIOMETRIC", "permission.READ_PROFILE",
            "permission.WRITE_PROFILE", "permission.READ_SOCIAL_STREAM",
            "permission.WRITE_SOCIAL_STREAM", "permission.READ_USER_DICTIONARY",
            "permission.WRITE_USER_DICTIONARY", "permission.WRITE_SMS",
            "android.browser.permission.READ_HISTORY_BOOKMARKS",
            "android.browser.permission.WRITE_HISTORY_BOOKMARKS", "permission.AUTHENTICATE_ACCOUNTS",
            "permission.MANAGE_ACCOUNTS", "permission.USE_CREDENTIALS",
            "permission.SUBSCRIBED_FEEDS_READ", "permission.SUBSCRIBED_FEEDS_WRITE",
            "permission.FLASHLIGHT", "android.alarm.permission.SET_ALARM",
            "permission.ACCESS_LOCATION_EXTRA_COMMANDS", "permission.INTERNET",
            "permission.ACCESS_NETWORK_STATE", "permission.ACCESS_WIFI_STATE",
            "permission.CHANGE_WIFI_STATE", "permission.ACCESS_WIMAX_STATE",
            "permission.CHANGE_WIMAX_STATE", "permission.BLUETOOTH", "permission.BLUETOOTH_ADMIN",
            "permission.NFC", "permission.NFC_TRANSACTION_EVENT",
            "permission.CHANGE_WIFI_MULTICAST_STATE", "permission.VIBRATE", "permission.WAKE_LOCK",
            "permission.TRANSMIT_IR", "permission.MODIFY_AUDIO_SETTINGS", "permission.DISABLE_KEYGUARD",
            "permission.REQUEST_PASSWORD_COMPLEXITY", "permission.GET_TASKS",
            "permission.REORDER_TASKS", "permission.RESTART_PACKAGES",
            "permission.KILL_BACKGROUND_PROCESSES", "permission.REQUEST_COMPANION_RUN_IN_BACKGROUND",
            "permission.REQUEST_COMPANION_USE_DATA_IN_BACKGROUND", "permission.SET_WALLPAPER",
            "permission.SET_WALLPAPER_HINTS", "permission.EXPAND_STATUS_BAR",
            "android.launcher.permission.INSTALL_SHORTCUT",
            "android.launcher.permission.UNINSTALL_SHORTCUT", "permission.READ_SYNC_SETTINGS",
            "permission.WRITE_SYNC_SETTINGS", "permission.READ_SYNC_STATS",
            "permission.PERSISTENT_ACTIVITY", "permission.GET_PACKAGE_SIZE",
            "permission.RECEIVE_BOOT_COMPLETED", "permission.BROADCAST_STICKY",
            "permission.CHANGE_NETWORK_STATE", "permission.REQUEST_DELETE_PACKAGES",
            "permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", "permission.ACCESS_NOTIFICATION_POLICY",
            "permission.READ_INSTALL_SESSIONS", "permission.FOREGROUND_SERVICE",
            "permission.USE_FULL_SCREEN_INTENT"};

    /**
     * Labels of level "Dangerous". Entries outside the android.permission namespace keep their
     * longer prefix, as "android.voicemail.permission.ADD_VOICEMAIL" does here and in the test
     * that looks it up.
     */
    private static final String[] DANGEROUS = {
            "permission.READ_CONTACTS", "permission.WRITE_CONTACTS", "permission.READ_CALENDAR",
            "permission.WRITE_CALENDAR", "permission.SEND_SMS", "permission.RECEIVE_SMS",
            "permission.READ_SMS", "permission.RECEIVE_WAP_PUSH", "permission.RECEIVE_MMS",
            "permission.READ_CELL_BROADCASTS", "permission.READ_EXTERNAL_STORAGE",
            "permission.WRITE_EXTERNAL_STORAGE", "permission.ACCESS_MEDIA_LOCATION",
            "permission.ACCESS_FINE_LOCATION", "permission.ACCESS_COARSE_LOCATION",
            "permission.ACCESS_BACKGROUND_LOCATION", "permission.READ_CALL_LOG",
            "permission.WRITE_CALL_LOG", "permission.PROCESS_OUTGOING_CALLS",
            "permission.READ_PHONE_STATE", "permission.READ_PHONE_NUMBERS", "permission.CALL_PHONE",
            "android.voicemail.permission.ADD_VOICEMAIL", "permission.USE_SIP",
            "permission.ANSWER_PHONE_CALLS", "permission.ACCEPT_HANDOVER", "permission.RECORD_AUDIO",
            "permission.ACTIVITY_RECOGNITION", "permission.CAMERA", "permission.BODY_SENSORS",
            "permission.GET_ACCOUNTS"};

    /**
     * Labels of level "Signature". A signature label absent from this array, such as
     * "permission.INSTALL_PACKAGES", still reads as "Unknown".
     */
    private static final String[] SIGNATURE = {
            "permission.MANAGE_IPSEC_TUNNELS", "permission.SYSTEM_ALERT_WINDOW",
            "permission.WRITE_SETTINGS", "permission.REQUEST_INSTALL_PACKAGES",
            "permission.PACKAGE_USAGE_STATS", "permission.ACCESS_NOTIFICATIONS",
            "permission.INSTANT_APP_FOREGROUND_SERVICE", "permission.SMS_FINANCIAL_TRANSACTIONS"};

    /**
     * Built eagerly when the class is first used, so the table is full before any find call; every
     * caller shares this one instance.
     */
    public static final PermissionCatalog lookup = new PermissionCatalog();

    /**
     * Label to level name; only the constructor writes it and only find reads it.
     */
    private final HashMap<String, String> levels = new HashMap<>();

    /**
     * The order of the three puts matters only for a label listed in more than one array:
     * HashMap.put replaces, so the last array wins.
     */
    private PermissionCatalog() {
        put(NORMAL, "Normal");
        put(DANGEROUS, "Dangerous");
        put(SIGNATURE, "Signature");
    }

    /**
     * Stores every label of the array under the same level; a label repeated within one array just
     * overwrites its own entry.
     */
    private void put(String[] labels, String level) {
        for (String label : labels) {
            levels.put(label, level);
        }
    }

    public final String find(String label) {
        // HashMap accepts a null key, so a null label gives null here and then "Unknown" rather
        // than an exception.
        String level = levels.get(label);
        // Any miss maps to "Unknown", whether a third-party permission or a platform one left out
        // of the arrays, so callers never get null.
        return level != null ? level : "Unknown";
    }
}
