package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

// Kotlin's own coroutine context types under the names AppUtils uses.
typealias CoroutineContextType = CoroutineContext
typealias CoroutineElement = CoroutineContext.Element
typealias CoroutineKey<E> = CoroutineContext.Key<E>

object EmptyContext {
    @JvmField
    val instance: CoroutineContext = EmptyCoroutineContext
}

// The fold step of "plus": each element joins the context, replacing one with the same key.
class FoldOperation(@JvmField val kind: Int) : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {
    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext = acc + element
}
