package app.permission;

/** Marker for the object an adapter hands to PermissionHelper.Builder.config. */
public interface PermissionConfig {
}
