/*
 * Builds a list of installed apps that have a launcher activity, each with its label, icon and
 * requested permissions, and delivers it through an RxJava Observable. loadInstalledApps wraps
 * AppListOnSubscribe, so the package manager is queried only when a subscriber arrives, on
 * whatever thread the subscription runs on. The collected list is sorted case-insensitively by
 * label with AppNameComparator and then emitted in one onNext call.
 */
package me.ixvalia.spyder.mainscreen

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import me.ixvalia.spyder.model.PackageInfo2
import me.ixvalia.spyder.model.PermissionInfo
import me.ixvalia.spyder.bus.PermissionCatalog

class AppListSource {

    /**
     * Each subscription repeats the whole package manager query, because Observable.create runs
     * AppListOnSubscribe.subscribe once per subscriber.
     */
    fun loadInstalledApps(packageManager: PackageManager): Observable<ArrayList<PackageInfo2>> {
        return Observable.create(
            AppListOnSubscribe(
                packageManager
            )
        )
    }

    private class AppListOnSubscribe(private val packageManager: PackageManager)
        : ObservableOnSubscribe<ArrayList<PackageInfo2>> {
        override fun subscribe(emitter: ObservableEmitter<ArrayList<PackageInfo2>>) {
            val intent = Intent(Intent.ACTION_MAIN, null)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            // The intent matches launchable activities, and the result holds one entry per
            // activity, so an app with two launcher activities appears twice here.
            val resolveInfoList = packageManager.queryIntentActivities(intent, 0)

            val output = ArrayList<PackageInfo2>()
            // Package names added so far, searched linearly for each entry so that every package
            // yields only one PackageInfo2.
            val listedPackages = ArrayList<String>()

            for (resolveInfo in resolveInfoList) {
                val activityInfo = resolveInfo.activityInfo
                val packageName = activityInfo.applicationInfo.packageName
                // skip any duplicates
                if (listedPackages.contains(packageName)) {
                    continue
                }

                val appIcon = packageManager.getApplicationIcon(packageName)
                val label = packageManager.getApplicationLabel(activityInfo.applicationInfo).toString()
                // GET_PERMISSIONS fills requestedPermissions and requestedPermissionsFlags, which
                // share indices; a null requestedPermissions leaves the app with an empty
                // permission list.
                val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)

                val permissions = ArrayList<PermissionInfo>()
                if (packageInfo.requestedPermissions != null) {
                    val permissionCount = packageInfo.requestedPermissions.size
                    for (i in 0 until permissionCount) {
                        val permissionInfo = PermissionInfo()
                        permissionInfo.name = packageInfo.requestedPermissions[i]
                        // keep only the part after the first dot of the permission name
                        permissionInfo.label = permissionInfo.name!!.substring(permissionInfo.name!!.indexOf(".") + 1)
                        permissionInfo.protectionLevel = PermissionCatalog.lookup.find(
                            permissionInfo.label!!)
                        // Tests the granted bit of the flags entry at the same index as the name.
                        val isGranted = packageInfo.requestedPermissionsFlags[i] and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0
                        permissionInfo.isGranted = isGranted
                        permissions.add(permissionInfo)
                    }
                }

                val pInfo = PackageInfo2()
                pInfo.label = label
                pInfo.packageName = packageName
                pInfo.icon = appIcon
                pInfo.permissions = permissions
                output.add(pInfo)
                listedPackages.add(packageName)
            }
            output.sortWith(AppNameComparator)
            emitter.onNext(output)
        }

        object AppNameComparator : Comparator<PackageInfo2> {
            /**
             * Treats a null or empty label on either side as equal to anything; otherwise compares
             * lowercased labels, so "camera" sorts before "Maps".
             */
            override fun compare(lhs: PackageInfo2, rhs: PackageInfo2): Int {
                var result = 0
                if (lhs.label == null || lhs.label!!.isEmpty() || rhs.label == null || rhs.label!!.isEmpty()) {
                    return result
                }
                result = lhs.label!!.toLowerCase().compareTo(rhs.label!!.toLowerCase())
                return result
            }
        }
    }
}
