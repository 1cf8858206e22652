/*
 * Plain Exception subclass that carries only the given message.
 */
package app.errors

class NetworkException(msg: String) : Exception(msg)
