/*
 * Ties a `PermissionConfig` to one background adapter.
 */
package app.adapter

import app.permission.PermissionConfig

class BackgroundPermissionListener(adapter: BackgroundAdapter) : PermissionConfig
