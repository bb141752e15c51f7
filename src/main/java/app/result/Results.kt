/*
 * Success-or-failure wrapper for requests; a failure carries the caught exception.
 */
package app.result

sealed class RequestResult<out T>

class SuccessResult<T>(val value: T) : RequestResult<T>()

class FailureResult(val exception: Exception) : RequestResult<Nothing>()
