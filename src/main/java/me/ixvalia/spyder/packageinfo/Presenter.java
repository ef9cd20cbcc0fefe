/*
 * Wraps each permission filter in an Observable, so filtering runs only when a caller subscribes,
 * on the thread chosen with subscribeOn. Each subscription builds a fresh list from the given
 * permissions.
 */
package me.ixvalia.spyder.packageinfo;

import io.reactivex.Observable;

import java.util.ArrayList;

import me.ixvalia.spyder.model.PermissionInfo;

public final class Presenter {
   public final Observable<ArrayList<PermissionInfo>> filterSafePermissions(ArrayList<PermissionInfo> permissions) {
      return Observable.create(new SafePermissionsFilter(permissions));
   }

   public final Observable<ArrayList<PermissionInfo>> filterDangerousPermissions(ArrayList<PermissionInfo> permissions) {
      return Observable.create(new DangerousPermissionsFilter(permissions));
   }

   public final Observable<ArrayList<PermissionInfo>> filterOtherPermissions(ArrayList<PermissionInfo> permissions) {
      return Observable.create(new OtherPermissionsFilter(permissions));
   }
}
