/*
 * Main screen that lists the installed apps. On create it asks an AppListSource for them, runs the
 * load on an io thread and receives the results on the main thread. A loading view stays visible
 * from subscription until the first result or error. Results are appended to a lazily created list
 * that the PackageAdapter shares, and errors leave an indefinite Snackbar. The options menu opens
 * AboutActivity, and the subscription is disposed in onDestroy.
 */
package me.ixvalia.spyder.mainscreen;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.HashMap;

import me.ixvalia.spyder.R;
import me.ixvalia.spyder.model.PackageInfo2;
import me.ixvalia.spyder.about.AboutActivity;

public final class MainActivity extends AppCompatActivity {
    /**
     * Built on the first getPresenter call by PresenterFactory; later calls return the same
     * object.
     */
    private final Lazy<AppListSource> presenter = LazyKt.lazy(PresenterFactory.INSTANCE);
    /**
     * Also lazily created; this same list object is handed to each PackageAdapter, so the adapter
     * reads what onNext appended.
     */
    private final Lazy<ArrayList<PackageInfo2>> packageList = LazyKt.lazy(PackageListFactory.INSTANCE);
    private HashMap<Integer, View> viewCache;
    // The loading subscription, disposed at destroy so that it no longer holds this screen.
    private Disposable loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rv_application_list);
        // Throws if the layout has no view with this id, rather than failing later with a null.
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_application_list");
        // A LinearLayoutManager with default settings gives a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AppListSource presenter = getPresenter();
        PackageManager packageManager = getPackageManager();
        Intrinsics.checkExpressionValueIsNotNull(packageManager, "packageManager");
        // subscribeOn moves the loading onto the io scheduler, while observeOn delivers every
        // callback on the main thread so they may touch views. subscribeWith returns the observer
        // itself, which is what loading holds.
        loading = presenter.loadInstalledApps(packageManager).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(new DisposableObserver<ArrayList<PackageInfo2>>() {
            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                LinearLayout linearLayout = (LinearLayout) MainActivity.this.findCachedView(R.id.ll_loading_view);
                Intrinsics.checkExpressionValueIsNotNull(linearLayout, "ll_loading_view");
                // GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
                linearLayout.setVisibility(View.GONE);
                e.printStackTrace();
                // Anchored on the list view; LENGTH_INDEFINITE keeps the message up until it is
                // dismissed or replaced.
                Snackbar.make(MainActivity.this.findCachedView(R.id.rv_application_list), "The app list could not be loaded.", Snackbar.LENGTH_INDEFINITE).show();
            }

            // Each call appends to the shared list and then attaches a new adapter over it, so a
            // second emission would add its items after the first batch rather than replace them.
            public void bindPackageList(ArrayList<PackageInfo2> list) {
                Intrinsics.checkParameterIsNotNull(list, "list");
                LinearLayout linearLayout = (LinearLayout) MainActivity.this.findCachedView(R.id.ll_loading_view);
                Intrinsics.checkExpressionValueIsNotNull(linearLayout, "ll_loading_view");
                linearLayout.setVisibility(View.GONE);
                MainActivity.this.getPackageList().addAll(list);
                RecyclerView recyclerView = (RecyclerView) MainActivity.this.findCachedView(R.id.rv_application_list);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_application_list");
                recyclerView.setAdapter(new PackageAdapter(MainActivity.this, MainActivity.this.getPackageList()));
                ((RecyclerView) MainActivity.this.findCachedView(R.id.rv_application_list)).scheduleLayoutAnimation();
            }

            @Override
            public void onNext(ArrayList<PackageInfo2> list) {
                bindPackageList(list);
            }

            // Nothing to do here: onNext has already shown the list.
            @Override
            public void onComplete() {
            }

            // Shows the loading view. The result and error callbacks set it back to View.GONE.
            @Override
            protected void onStart() {
                super.onStart();
                LinearLayout linearLayout = (LinearLayout) MainActivity.this.findCachedView(R.id.ll_loading_view);
                Intrinsics.checkExpressionValueIsNotNull(linearLayout, "ll_loading_view");
                linearLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // loading is assigned in onCreate, so it is set by the time the activity is destroyed.
        loading.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        new MenuInflater(this).inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Integer itemId = null;
        if (item != null) {
            itemId = Integer.valueOf(item.getItemId());
        }
        if (itemId == null) {
            return super.onOptionsItemSelected(item);
        }
        // Only the about item is handled here; every other item, or a null one, goes to the
        // superclass.
        if (itemId.intValue() != R.id.action_about) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(AboutActivity.Companion.createIntent(this));
        return true;
    }

    private final AppListSource getPresenter() {
        // Lazy.getValue runs the factory once, then returns the cached result.
        return this.presenter.getValue();
    }

    private final ArrayList<PackageInfo2> getPackageList() {
        return this.packageList.getValue();
    }

    // Looks a view up once and keeps it for later calls.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        // A null from the map, whether from no entry or a stored null, repeats the findViewById
        // lookup.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

}
