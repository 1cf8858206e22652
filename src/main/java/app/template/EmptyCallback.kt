package app.template

import app.permission.AdLoadCallback

/**
 * Declares no members, and the adapter argument is not stored.
 */
class EmptyCallback (callback: TemplateAdapter): AdLoadCallback{

}
