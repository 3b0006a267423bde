/*
 * Repeats a select until the chosen clause's action yields false; each pass builds a fresh
 * SelectBuilderImpl on the current continuation, so clauses are registered anew every iteration.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package kotlinx.coroutines.selects

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/*
 * Version of [select] that loops until clause reports `false` from its action.
 */
public suspend inline fun whileSelect(crossinline builderAction: SelectBuilder<Boolean>.() -> Unit) {
    do {
        val result = suspendCoroutineUninterceptedOrReturn<Boolean> { uCont ->
            val builder = SelectBuilderImpl<Boolean>(uCont)
            try {
                builderAction(builder)
            } catch (e: Throwable) {
                builder.handleBuilderException(e)
            }
            // getResult either hands back the winning value at once or suspends, in which case
            // result arrives when the coroutine resumes.
            builder.getResult()
        }
    } while (result)
}
