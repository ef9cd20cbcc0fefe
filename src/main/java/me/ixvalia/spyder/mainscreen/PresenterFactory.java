/*
 * Initializer handed to Kotlin's lazy in MainActivity; each invoke builds a new AppListSource, and
 * the lazy holder keeps the first one per activity.
 */
package me.ixvalia.spyder.mainscreen;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PresenterFactory extends Lambda<AppListSource> implements Function0<AppListSource> {
    public static final PresenterFactory INSTANCE = new PresenterFactory();

    PresenterFactory() {
        super(0);
    }

    @Override
    public AppListSource invoke() {
        return createPresenter();
    }

    public final AppListSource createPresenter() {
        return new AppListSource();
    }
}
