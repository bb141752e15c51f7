/*
 * Unchecked exception that carries only a message.
 */
package app.reflect2

class ReflectionException(message: String) : RuntimeException(message)
