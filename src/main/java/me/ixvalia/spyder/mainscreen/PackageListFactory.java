/*
 * Initializer handed to Kotlin's lazy for MainActivity's package list. Each invoke returns a new
 * empty ArrayList, and the lazy holder calls it at most once per activity.
 */
package me.ixvalia.spyder.mainscreen;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

import me.ixvalia.spyder.model.PackageInfo2;

final class PackageListFactory extends Lambda<ArrayList<PackageInfo2>> implements Function0<ArrayList<PackageInfo2>> {
    public static final PackageListFactory INSTANCE = new PackageListFactory();

    PackageListFactory() {
        super(0);
    }

    @Override
    public ArrayList<PackageInfo2> invoke() {
        return createPackageList();
    }

    public final ArrayList<PackageInfo2> createPackageList() {
        return new ArrayList<>();
    }
}
