/*
 * Emits one new list holding the labelled permissions whose protection level starts with "Unknown"
 * or "Signature", in input order. The prefixes used by the three filters cannot both match one
 * string, so a labelled permission lands in at most one of the three lists. One whose level starts
 * with none of "Normal", "Dangerous", "Unknown" or "Signature" appears in none of them.
 */
package me.ixvalia.spyder.packageinfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;

import me.ixvalia.spyder.model.PermissionInfo;

final class OtherPermissionsFilter implements ObservableOnSubscribe<ArrayList<PermissionInfo>> {
   OtherPermissionsFilter(ArrayList<PermissionInfo> permissions) {
      this.permissions = permissions;
   }

   @Override
   public final void subscribe(ObservableEmitter<ArrayList<PermissionInfo>> it) {
      ArrayList<PermissionInfo> array = new ArrayList<>();
      Iterator<PermissionInfo> iterator = this.permissions.iterator();

      while (iterator.hasNext()) {
         PermissionInfo permission = iterator.next();
         CharSequence label = permission.getLabel();
         // As in the other filters, the label is tested first, so an entry with an empty label is
         // skipped whatever its level.
         if (!(label == null || label.length() == 0)
                 && (permission.getProtectionLevel().startsWith("Unknown") || permission.getProtectionLevel().startsWith("Signature"))) {
            array.add(permission);
         }
      }

      it.onNext(array);
   }

   final ArrayList<PermissionInfo> permissions;
}
