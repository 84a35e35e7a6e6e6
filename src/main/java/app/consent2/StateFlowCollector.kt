/*
 * Adapts a plain callback into a FlowCollector by passing each emitted value straight to it.
 */
package app.consent2

import kotlinx.coroutines.flow.FlowCollector

class StateFlowCollector<T>(private val collector: (T) -> Unit) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector(value)
    }
}
