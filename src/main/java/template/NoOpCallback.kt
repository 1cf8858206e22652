package template

import app.permission.AdLoadCallback

/**
 * Used as PermissionHelper config in TemplateAdapter; declares nothing of its own.
 */
class NoOpCallback(adapter: TemplateAdapter) : AdLoadCallback
