package app.ads

import app.permission.AdLoadCallback

/**
 * The AdLoadCallback that TemplateAdapter hands to PermissionHelper.Builder when it creates
 * holders.
 */
class TemplateSelectCallback(adapter: TemplateAdapter) : AdLoadCallback
