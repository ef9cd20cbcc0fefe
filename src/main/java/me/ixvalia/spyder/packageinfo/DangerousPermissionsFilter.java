/*
 * Emits, to each subscriber, a new list of the permissions whose label is non-empty and whose
 * protection level text starts with "Dangerous", in input order. The input list is read when a
 * subscriber arrives, not when the filter is built.
 */
package me.ixvalia.spyder.packageinfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;

import me.ixvalia.spyder.model.PermissionInfo;

final class DangerousPermissionsFilter implements ObservableOnSubscribe<ArrayList<PermissionInfo>> {
   DangerousPermissionsFilter(ArrayList<PermissionInfo> permissions) {
      this.permissions = permissions;
   }

   @Override
   public final void subscribe(ObservableEmitter<ArrayList<PermissionInfo>> it) {
      ArrayList<PermissionInfo> array = new ArrayList<>();
      Iterator<PermissionInfo> iterator = this.permissions.iterator();

      while (iterator.hasNext()) {
         PermissionInfo permission = iterator.next();
         CharSequence label = permission.getLabel();
         // A null or empty label drops the entry before the level is checked, so an unlabelled
         // dangerous permission never shows up in this list.
         if (!(label == null || label.length() == 0) && permission.getProtectionLevel().startsWith("Dangerous")) {
            array.add(permission);
         }
      }

      it.onNext(array);
   }

   final ArrayList<PermissionInfo> permissions;
}
