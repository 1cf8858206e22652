/*
 * Base logger that sends debug and info to one abstract log method; isEnabled is true when the
 * logger's level is at or below the one required.
 */
package logging

abstract class Logger2(var level: LogLevel) {
    
    fun debug(msg: String) = log(LogLevel.DEBUG, msg)
    fun info(msg: String) = log(LogLevel.INFO, msg)
    
    fun isEnabled(required: LogLevel): Boolean = level.compareTo(required) <= 0
    
    abstract fun log(level: LogLevel, msg: String)
}
