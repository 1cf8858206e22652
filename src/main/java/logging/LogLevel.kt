/*
 * Log severities whose declaration order makes DEBUG compare lowest and ERROR highest.
 */
package logging

enum class LogLevel { DEBUG, INFO, ERROR }
