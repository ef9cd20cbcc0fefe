package me.ixvalia.spyder.packageinfo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import me.ixvalia.spyder.R;
import me.ixvalia.spyder.model.PermissionInfo;

/**
 * Lists permission labels. It keeps the given list rather than a copy, so changes to that list
 * change what is shown.
 */
public final class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> {
   private final Context context;
   private final ArrayList<PermissionInfo> permissions;

   public PermissionAdapter(Context context, ArrayList<PermissionInfo> permissions) {
      super();
      this.context = context;
      this.permissions = permissions;
   }

   @Override
   public void onBindViewHolder(PermissionAdapter.PermissionViewHolder holder, int position) {
      holder.bind(position);
   }

   @Override
   public PermissionAdapter.PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(this.context).inflate(R.layout.item_permission_list, parent, false);
      return new PermissionAdapter.PermissionViewHolder(view);
   }

   @Override
   public int getItemCount() {
      return this.permissions.size();
   }

   public final class PermissionViewHolder extends RecyclerView.ViewHolder {
      // The allowed view's colours as inflated, restored for a granted permission that is not
      // dangerous.
      private final ColorStateList defaultColors;

      public final void bind(int position) {
         // A granted permission's allowed view is made visible and set to
         // "Granted". A granted permission whose protection level starts with "Dangerous" is also
         // tinted red.
         // Rows are reused: any other granted permission gets the default colour back, and one that
         // is not granted hides the view.
         if (permissions.get(position).isGranted()) {
            if (permissions.get(position).getProtectionLevel().startsWith("Dangerous")) {
               ((TextView) this.itemView.findViewById(R.id.tv_permission_allowed))
                       .setTextColor(ContextCompat.getColor(context, R.color.red_material_500));
            } else {
               ((TextView) this.itemView.findViewById(R.id.tv_permission_allowed)).setTextColor(defaultColors);
            }

            TextView allowed = (TextView) this.itemView.findViewById(R.id.tv_permission_allowed);
            allowed.setVisibility(View.VISIBLE);
            allowed.setText("Granted");
         } else {
            this.itemView.findViewById(R.id.tv_permission_allowed).setVisibility(View.GONE);
         }

         TextView item = (TextView) this.itemView.findViewById(R.id.tv_permission_item);
         // The label is set for every row, granted or not.
         item.setText(permissions.get(position).getLabel());
      }

      public PermissionViewHolder(View itemView) {
         super(itemView);
         defaultColors = ((TextView) itemView.findViewById(R.id.tv_permission_allowed)).getTextColors();
      }
   }
}
