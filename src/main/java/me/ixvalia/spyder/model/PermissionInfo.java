/*
 * Mutable record for one permission: name, label, granted flag and protection level string.
 * PackageAdapter counts only the exact levels Normal and Dangerous, so any other string or null
 * falls outside both counts.
 */
package me.ixvalia.spyder.model;

public final class PermissionInfo {
    private String name;
    private String protectionLevel;
    /**
     * Defaults to false until setGranted is called.
     */
    private boolean granted;
    private String label;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setGranted(boolean granted) {
        this.granted = granted;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setProtectionLevel(String protectionLevel) {
        this.protectionLevel = protectionLevel;
    }

    public final boolean isGranted() {
        return granted;
    }

    public final String getProtectionLevel() {
        return protectionLevel;
    }
}
