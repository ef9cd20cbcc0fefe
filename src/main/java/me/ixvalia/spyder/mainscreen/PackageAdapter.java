/*
 * Binds a list of PackageInfo2 entries to list rows that show the icon, label, package name and a
 * permission summary. Rows are inflated from one layout and bound by position through the inner
 * ViewHolder. Tapping a row first publishes that package on SubjectHolder's BehaviorSubject, which
 * keeps its latest value for later subscribers. It then starts PackageInfoActivity, with an icon
 * transition when the context is MainActivity. The adapter stores the caller's list itself, so
 * that list's size decides the item count.
 */
package me.ixvalia.spyder.mainscreen;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

import me.ixvalia.spyder.R;
import me.ixvalia.spyder.model.PackageInfo2;
import me.ixvalia.spyder.model.PermissionInfo;
import me.ixvalia.spyder.bus.SubjectHolder;
import me.ixvalia.spyder.packageinfo.PackageInfoActivity;

/**
 * Extends the raw adapter type, so the overrides receive the base ViewHolder and cast it.
 */
public final class PackageAdapter extends RecyclerView.Adapter {
    private final ArrayList<PackageInfo2> packageList;
    /**
     * Used for inflating rows and for starting the detail screen.
     */
    private final Context context;

    public PackageAdapter(Context context, ArrayList<PackageInfo2> packageList) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(packageList, "packageList");
        this.context = context;
        this.packageList = packageList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        // There is one row layout, so the view type is passed on and not used.
        return createItemViewHolder(group, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because createItemViewHolder only ever returns this ViewHolder type.
        bindViewHolder((ViewHolder) holder, i);
    }

    public ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; the parent is given only
        // for layout parameters.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_package_list, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(itemView, "LayoutInflater.from(cont\u2026kage_list, parent, false)");
        return new ViewHolder(itemView);
    }

    public void bindViewHolder(ViewHolder viewHolder, int i) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
        viewHolder.bind(i);
    }

    @Override
    public int getItemCount() {
        return this.packageList.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }

        /**
         * i must be a valid index into the list, or get throws.
         */
        public final void bind(int i) {
            int safeCount;
            int dangerousCount;
            String summary;
            // Declared final so the click listener below can capture this row's package.
            final PackageInfo2 packageInfo = PackageAdapter.this.packageList.get(i);
            ((ImageView) this.itemView.findViewById(R.id.iv_package_icon)).setImageDrawable(packageInfo.getIcon());
            TextView textView = (TextView) this.itemView.findViewById(R.id.tv_package_label);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_package_label");
            textView.setText(packageInfo.getLabel());
            textView = (TextView) this.itemView.findViewById(R.id.tv_package_name);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_package_name");
            textView.setText(packageInfo.getPackageName());
            // A null permission list is treated the same as an empty one.
            if (packageInfo.getPermissions() == null || packageInfo.getPermissions().isEmpty()) {
                TextView summaryView = (TextView) this.itemView.findViewById(R.id.tv_permission_summary);
                Intrinsics.checkExpressionValueIsNotNull(summaryView, "itemView.tv_permission_summary");
                summaryView.setText("No permissions requested by this app");
            } else {
                safeCount = 0;
                dangerousCount = 0;
                Iterator<PermissionInfo> it = packageInfo.getPermissions().iterator();
                while (it.hasNext()) {
                    // Matching is exact and case-sensitive: only Normal and Dangerous are counted,
                    // and any other level or null is skipped. For levels Normal, Dangerous, Normal
                    // and a fourth unmatched one, the summary reads 2 safe, 1 dangerous
                    // permissions.
                    String protectionLevel = it.next().getProtectionLevel();
                    if (protectionLevel != null) {
                        switch (protectionLevel) {
                            case "Normal":
                                safeCount++;
                                break;
                            case "Dangerous":
                                dangerousCount++;
                                break;
                            default:
                                break;
                        }
                    }
                }
                summary = safeCount + " safe, " + dangerousCount + " dangerous permissions";
                TextView summaryView = (TextView) this.itemView.findViewById(R.id.tv_permission_summary);
                Intrinsics.checkExpressionValueIsNotNull(summaryView, "itemView.tv_permission_summary");
                summaryView.setText(summary);
            }
            // A new listener is set on every bind, replacing the one from the row's previous
            // position when the row is recycled.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Published before the activity starts, so the subject already holds this
                    // package by the time the new screen is created.
                    SubjectHolder.Companion.getSubject().onNext(packageInfo);
                    if (PackageAdapter.this.context instanceof MainActivity) {
                        // The shared-element transition needs an Activity, hence the MainActivity
                        // check; it animates the icon view under the name app_icon.
                        PackageAdapter.this.context.startActivity(PackageInfoActivity.Companion.createIntent(PackageAdapter.this.context), ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) PackageAdapter.this.context, ViewHolder.this.itemView.findViewById(R.id.iv_package_icon), "app_icon").toBundle());
                    } else {
                        PackageAdapter.this.context.startActivity(PackageInfoActivity.Companion.createIntent(PackageAdapter.this.context));
                    }
                }
            });
        }
    }
}
