/*
 * Aliases for function types that take no, one or three arguments and return R.
 */
package functions

typealias VoidAction<R> = () -> R
typealias OneArgAction<A, R> = (A) -> R
typealias ThreeArgAction<A, B, C, R> = (A, B, C) -> R
