package app.ads

import app.permission.PermissionConfig

/**
 * The PermissionConfig that TemplateAdapter hands to PermissionHelper.Builder when it creates
 * holders.
 */
class TemplateSelectCallback(adapter: TemplateAdapter) : PermissionConfig
