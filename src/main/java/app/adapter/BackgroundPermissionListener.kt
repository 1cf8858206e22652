package app.adapter

import app.permission.PermissionCallback

/**
 * Permission callback given to the helper built in BackgroundAdapter.
 */
class BackgroundPermissionListener(adapter: BackgroundAdapter) : PermissionCallback
