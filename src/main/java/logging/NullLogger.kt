/*
 * Logger that starts at level ERROR and discards every message passed to log.
 */
package logging

class NullLogger : Logger2(LogLevel.ERROR) {
    override fun log(level: LogLevel, msg: String) {
    }
}
