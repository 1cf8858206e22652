/*
 * Empty PermissionConfig implementation that TemplateAdapter hands to its permission helper
 * builder.
 */
package template

import app.permission.PermissionConfig

class NoOpCallback(adapter: TemplateAdapter) : PermissionConfig
