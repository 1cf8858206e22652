/*
 * Plain Exception subclass with a message and no extra fields.
 */
package app.errors

class ParseException(msg: String) : Exception(msg)
