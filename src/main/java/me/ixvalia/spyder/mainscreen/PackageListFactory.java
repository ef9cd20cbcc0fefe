package me.ixvalia.spyder.mainscreen;

import b.c.b.g;

import java.util.ArrayList;

import me.ixvalia.spyder.model.PackageInfo2;

final class PackageListFactory extends g implements b.c.a.a_2 {
    public static final PackageListFactory INSTANCE = new PackageListFactory();

    PackageListFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return createPackageList();
    }

    /**
     * Each call builds a new, empty list. MainActivity fills it once loading succeeds.
     */
    public final ArrayList<PackageInfo2> createPackageList() {
        return new ArrayList();
    }
}
