/*
 * Exception for cache failures, carrying a message and an optional cause.
 */
package app.cache

class CacheException(message: String, cause: Exception?) : Exception(message, cause)
