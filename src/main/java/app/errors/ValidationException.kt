/*
 * Plain Exception subclass holding just the supplied message text.
 */
package app.errors

class ValidationException(msg: String) : Exception(msg)
