package me.ixvalia.spyder.mainscreen;

import b.c.b.g;

final class PresenterFactory extends g implements b.c.a.a_2 {
    public static final PresenterFactory INSTANCE = new PresenterFactory();

    PresenterFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return createPresenter();
    }

    /**
     * Each call builds a new AppListSource. MainActivity reads it through its presenter delegate.
     */
    public final AppListSource createPresenter() {
        return new AppListSource();
    }
}
