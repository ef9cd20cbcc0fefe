package me.ixvalia.spyder;

/**
 * The view ids that the screens and adapters look up, each the id R.id gives the layouts' view of
 * that name.
 */
public final class ResourceIds {
    public static final class Id {
        public static final int toolbar = R.id.toolbar;
        public static final int rv_application_list = R.id.rv_application_list;
        public static final int ll_loading_view = R.id.ll_loading_view;
        public static final int tv_contact_me = R.id.tv_contact_me;
        public static final int cl_about = R.id.cl_about;
        public static final int iv_package_icon = R.id.iv_package_icon;
        public static final int tv_package_label = R.id.tv_package_label;
        public static final int tv_package_name = R.id.tv_package_name;
        public static final int tv_permission_summary = R.id.tv_permission_summary;
        public static final int iv_back_button = R.id.iv_back_button;
        public static final int iv_app_info = R.id.iv_app_info;
        public static final int tv_safe_permissions = R.id.tv_safe_permissions;
        public static final int tv_safe_permissions_desc = R.id.tv_safe_permissions_desc;
        public static final int rv_safe_permissions = R.id.rv_safe_permissions;
        public static final int tv_dangerous_permissions = R.id.tv_dangerous_permissions;
        public static final int tv_dangerous_permissions_desc = R.id.tv_dangerous_permissions_desc;
        public static final int rv_dangerous_permissions = R.id.rv_dangerous_permissions;
        public static final int tv_other_permissions = R.id.tv_other_permissions;
        public static final int tv_other_permissions_desc = R.id.tv_other_permissions_desc;
        public static final int rv_other_permissions = R.id.rv_other_permissions;
        public static final int ll_no_permissions = R.id.ll_no_permissions;
        public static final int tv_permission_item = R.id.tv_permission_item;
        public static final int tv_permission_allowed = R.id.tv_permission_allowed;
    }
}
