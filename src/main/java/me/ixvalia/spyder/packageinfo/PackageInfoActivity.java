/*
 * Shows one app's icon, label and package name, and splits its permissions into three sections,
 * each filled by its own filter. onCreate takes the app model from a shared subject, binds the
 * header and starts the three filters on an I/O thread. Each result arrives on the main thread and
 * either fills a RecyclerView or hides its section. Three flags, all starting true, record which
 * sections came back empty, and the "no permissions" view appears only when all three have. With
 * no model the screen closes at once.
 */
package me.ixvalia.spyder.packageinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.ChangeBounds;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

import me.ixvalia.spyder.R;
import me.ixvalia.spyder.bus.SubjectHolder;
import me.ixvalia.spyder.model.PackageInfo2;
import me.ixvalia.spyder.model.PermissionInfo;

public final class PackageInfoActivity extends AppCompatActivity {

    /**
     * Gives callers an intent for this screen with no extras, since the package itself reaches the
     * screen through the shared subject.
     */
    public static final Companion Companion = new Companion();

    /**
     * Set from the subject in onCreate and read by the header, the app-info button and the
     * permission filters; null means nothing was handed over.
     */
    public PackageInfo2 packageDetailsModel;
    /**
     * Created on the first lookup; maps layout ids to views so each id is normally searched only
     * once.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Built by PresenterFactory on the first getPresenter call and reused by all three filter
     * requests after that.
     */
    private final Lazy<Presenter> presenter = LazyKt.lazy(PresenterFactory.INSTANCE);
    /**
     * Each of these flags starts true and is cleared only when its section's filter returns an
     * empty list. showNoPermissions needs all three false, so a section still loading counts as
     * non-empty.
     */
    private boolean hasSafePermissions = true;
    private boolean hasDangerousPermissions = true;
    private boolean hasOtherPermissions = true;
    /** Ended at destroy, so the shared subject no longer holds this screen once it is gone. */
    private Disposable subjectSubscription;

    private Presenter getPresenter() {
        return presenter.getValue();
    }

    public final void setPackageDetailsModel(PackageInfo2 packageDetailsModel) {
        this.packageDetailsModel = packageDetailsModel;
    }

    public final PackageInfo2 getPackageDetailsModel() {
        return packageDetailsModel;
    }

    public final void setHasSafePermissions(boolean hasSafePermissions) {
        this.hasSafePermissions = hasSafePermissions;
    }

    public final void setHasDangerousPermissions(boolean hasDangerousPermissions) {
        this.hasDangerousPermissions = hasDangerousPermissions;
    }

    public final void setHasOtherPermissions(boolean hasOtherPermissions) {
        this.hasOtherPermissions = hasOtherPermissions;
    }

    // Looks up a view once and keeps it for later calls.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A null from findViewById is stored too, but the null check below means such an id is
        // searched again on every call.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // Finishing after the transition lets the shared-element animation play back before the
        // activity closes.
        supportFinishAfterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_info);

        // Shared-element transitions exist only from Lollipop (API 21); older versions open the
        // screen without the 250 ms bounds animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setSharedElementEnterTransition(new ChangeBounds().setDuration(250L));
        }

        // The package to show is handed over through the shared subject.
        subjectSubscription = SubjectHolder.Companion.getSubject().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object t) {
                // Values of any other type sent on the shared subject are ignored by this screen.
                if (t instanceof PackageInfo2) {
                    setPackageDetailsModel((PackageInfo2) t);
                }
            }
        });

        // The model is tested right after subscribing, so it must have been delivered by the time
        // subscribe returns. A value that arrives later only updates the field and builds no
        // views.
        if (packageDetailsModel != null) {

            findCachedViewById(R.id.iv_back_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    supportFinishAfterTransition();
                }
            });

            ((ImageView) findCachedViewById(R.id.iv_package_icon)).setImageDrawable(packageDetailsModel.getIcon());
            ((TextView) findCachedViewById(R.id.tv_package_label)).setText(packageDetailsModel.getLabel());
            ((TextView) findCachedViewById(R.id.tv_package_name)).setText(packageDetailsModel.getPackageName());

            // Opens the system app-details settings page for this package, using a data URI of the
            // form package:<packageName> built by Uri.fromParts with no fragment.
            findCachedViewById(R.id.iv_app_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageDetailsModel().getPackageName(), null);
                    i.setData(uri);
                    startActivity(i);
                }
            });

            ArrayList<PermissionInfo> permissions = packageDetailsModel.getPermissions();
            // With a null permission list the header still shows, but no section is bound and no
            // flag is cleared, so the "no permissions" view stays hidden.
            if (permissions != null) {
                // The filter loop runs on an I/O thread (subscribeOn), and onNext is delivered on
                // the main thread (observeOn), where views may be touched. All three filters read
                // the same list and may finish in any order.
                getPresenter().filterSafePermissions(permissions)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new DisposableObserver<ArrayList<PermissionInfo>>() {
                            @Override
                            public void onNext(ArrayList<PermissionInfo> t) {
                                bindSafePermissions(t);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed filter hides this section but leaves its flag true, so
                                // the section does not count toward the empty state.
                                e.printStackTrace();
                                findCachedViewById(R.id.rv_safe_permissions).setVisibility(View.GONE);
                                findCachedViewById(R.id.tv_safe_permissions).setVisibility(View.GONE);
                                findCachedViewById(R.id.tv_safe_permissions_desc).setVisibility(View.GONE);
                            }

                            @Override
                            public void onComplete() {}

                            public void bindSafePermissions(ArrayList<PermissionInfo> array) {
                                // A non-empty result gets a vertical list with nested scrolling
                                // turned off. An empty one hides the list, its title and its
                                // description.
                                if (!array.isEmpty()) {
                                    RecyclerView list = (RecyclerView) findCachedViewById(R.id.rv_safe_permissions);
                                    list.setLayoutManager(new LinearLayoutManager(PackageInfoActivity.this));
                                    list.setAdapter(new PermissionAdapter(PackageInfoActivity.this, array));
                                    list.setNestedScrollingEnabled(false);
                                } else {
                                    // The flag is cleared before showNoPermissions so that this
                                    // section's emptiness is counted. For example, if other is
                                    // already empty and safe is empty now while dangerous has not
                                    // reported, the empty view waits for dangerous.
                                    setHasSafePermissions(false);
                                    showNoPermissions();
                                    findCachedViewById(R.id.rv_safe_permissions).setVisibility(View.GONE);
                                    findCachedViewById(R.id.tv_safe_permissions).setVisibility(View.GONE);
                                    findCachedViewById(R.id.tv_safe_permissions_desc).setVisibility(View.GONE);
                                }
                            }
                        });
                getPresenter().filterDangerousPermissions(permissions)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new DisposableObserver<ArrayList<PermissionInfo>>() {
                            @Override
                            public void onNext(ArrayList<PermissionInfo> t) {
                                bindDangerousPermissions(t);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failure hides the dangerous section in the same way and keeps
                                // hasDangerousPermissions true.
                                e.printStackTrace();
                                findCachedViewById(R.id.rv_dangerous_permissions).setVisibility(View.GONE);
                                findCachedViewById(R.id.tv_dangerous_permissions).setVisibility(View.GONE);
                                findCachedViewById(R.id.tv_dangerous_permissions_desc).setVisibility(View.GONE);
                            }

                            @Override
                            public void onComplete() {}

                            public void bindDangerousPermissions(ArrayList<PermissionInfo> array) {
                                // Binding follows the same pattern as the safe section, on the
                                // dangerous-permission views.
                                if (!array.isEmpty()) {
                                    RecyclerView list = (RecyclerView) findCachedViewById(R.id.rv_dangerous_permissions);
                                    list.setLayoutManager(new LinearLayoutManager(PackageInfoActivity.this));
                                    list.setAdapter(new PermissionAdapter(PackageInfoActivity.this, array));
                                    list.setNestedScrollingEnabled(false);
                                } else {
                                    // Clearing this flag first lets showNoPermissions see the
                                    // dangerous section as empty.
                                    setHasDangerousPermissions(false);
                                    showNoPermissions();
                                    findCachedViewById(R.id.rv_dangerous_permissions).setVisibility(View.GONE);
                                    findCachedViewById(R.id.tv_dangerous_permissions).setVisibility(View.GONE);
                                    findCachedViewById(R.id.tv_dangerous_permissions_desc).setVisibility(View.GONE);
                                }
                            }
                        });
                getPresenter().filterOtherPermissions(permissions)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new DisposableObserver<ArrayList<PermissionInfo>>() {
                            @Override
                            public void onNext(ArrayList<PermissionInfo> t) {
                                bindOtherPermissions(t);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failure hides the other section and keeps hasOtherPermissions
                                // true.
                                e.printStackTrace();
                                findCachedViewById(R.id.rv_other_permissions).setVisibility(View.GONE);
                                findCachedViewById(R.id.tv_other_permissions).setVisibility(View.GONE);
                                findCachedViewById(R.id.tv_other_permissions_desc).setVisibility(View.GONE);
                            }

                            @Override
                            public void onComplete() {}

                            public void bindOtherPermissions(ArrayList<PermissionInfo> array) {
                                // Binding follows the same pattern as the safe section, on the
                                // other-permission views.
                                if (!array.isEmpty()) {
                                    RecyclerView list = (RecyclerView) findCachedViewById(R.id.rv_other_permissions);
                                    list.setLayoutManager(new LinearLayoutManager(PackageInfoActivity.this));
                                    list.setAdapter(new PermissionAdapter(PackageInfoActivity.this, array));
                                    list.setNestedScrollingEnabled(false);
                                } else {
                                    // Clearing this flag first lets showNoPermissions see the
                                    // other section as empty.
                                    setHasOtherPermissions(false);
                                    showNoPermissions();
                                    findCachedViewById(R.id.rv_other_permissions).setVisibility(View.GONE);
                                    findCachedViewById(R.id.tv_other_permissions).setVisibility(View.GONE);
                                    findCachedViewById(R.id.tv_other_permissions_desc).setVisibility(View.GONE);
                                }
                            }
                        });
            }
        } else {
            // No model was handed over, so there is nothing to show and the screen closes straight
            // away.
            supportFinishAfterTransition();
        }
    }

    @Override
    protected void onDestroy() {
        // subjectSubscription is set in onCreate before any branch, so it is present here whenever
        // onCreate got past setContentView.
        subjectSubscription.dispose();
        super.onDestroy();
    }

    public final void showNoPermissions() {
        // Example: if safe and other come back empty but dangerous holds three entries,
        // hasDangerousPermissions stays true and the empty view stays hidden, even though two
        // sections are gone.
        if (!hasSafePermissions && !hasDangerousPermissions && !hasOtherPermissions) {
            findCachedViewById(R.id.ll_no_permissions).setVisibility(View.VISIBLE);
        }
    }

    public static final class Companion {
        private Companion() {}

        public final Intent createIntent(Context context) {
            return new Intent(context, PackageInfoActivity.class);
        }
    }
}
