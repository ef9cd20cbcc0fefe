/*
 * Emits one new list holding, in input order, the permissions that have a non-empty label and a
 * protection level starting with "Normal". The activity shows this list as the safe section.
 */
package me.ixvalia.spyder.packageinfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;

import me.ixvalia.spyder.model.PermissionInfo;

final class SafePermissionsFilter implements ObservableOnSubscribe<ArrayList<PermissionInfo>> {
   SafePermissionsFilter(ArrayList<PermissionInfo> permissions) {
      this.permissions = permissions;
   }

   @Override
   public final void subscribe(ObservableEmitter<ArrayList<PermissionInfo>> it) {
      ArrayList<PermissionInfo> array = new ArrayList<>();
      Iterator<PermissionInfo> iterator = this.permissions.iterator();

      while (iterator.hasNext()) {
         PermissionInfo permission = iterator.next();
         CharSequence label = permission.getLabel();
         // Prefix matching means any level text that begins with "Normal" qualifies, whatever
         // follows it. Entries whose label is null or empty are dropped first.
         if (!(label == null || label.length() == 0) && permission.getProtectionLevel().startsWith("Normal")) {
            array.add(permission);
         }
      }

      it.onNext(array);
   }

   final ArrayList<PermissionInfo> permissions;
}
