/*
 * PermissionConfig implementation with no members; TemplateAdapter hands one to
 * PermissionHelper.Builder as its config.
 */
package app.template

import app.permission.PermissionConfig

class EmptyCallback (callback: TemplateAdapter): PermissionConfig{

}
