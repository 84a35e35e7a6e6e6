package app.consent2

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

// Collects the state flow only while the fragment is resumed.
fun <T> Fragment.collectStateFlow(
    stateFlow: StateFlow<T>,
    collector: (T) -> Unit
): Job {
    // launchWhenResumed pauses collection whenever the fragment leaves the resumed state. The
    // returned Job lets the caller cancel it early.
    return lifecycleScope.launchWhenResumed {
        stateFlow.collect(StateFlowCollector(collector))
    }
}
