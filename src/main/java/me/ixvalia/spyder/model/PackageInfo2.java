/*
 * Mutable holder for one installed package: icon, package name, label and permission list, filled
 * through setters and read by PackageAdapter. Any field stays null until it is set, and the
 * adapter treats a null permission list like an empty one.
 */
package me.ixvalia.spyder.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public final class PackageInfo2 {
    private Drawable icon;
    private String packageName;
    private String label;
    private ArrayList<PermissionInfo> permissions;

    public final String getPackageName() {
        return packageName;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setPermissions(ArrayList<PermissionInfo> permissions) {
        this.permissions = permissions;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final ArrayList<PermissionInfo> getPermissions() {
        return permissions;
    }

    public final Drawable getIcon() {
        return icon;
    }
}
