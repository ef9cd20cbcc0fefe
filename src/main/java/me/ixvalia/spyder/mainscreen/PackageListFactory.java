package me.ixvalia.spyder.mainscreen;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

import me.ixvalia.spyder.model.PackageInfo2;

final class PackageListFactory extends Lambda implements Function0 {
    public static final PackageListFactory INSTANCE = new PackageListFactory();

    PackageListFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createPackageList();
    }

    /**
     * Each call builds a new, empty list. MainActivity fills it once loading succeeds.
     */
    public final ArrayList<PackageInfo2> createPackageList() {
        return new ArrayList();
    }
}
