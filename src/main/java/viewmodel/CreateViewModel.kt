package viewmodel

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The activity's view model, made by the factory on first use. */
inline fun <reified VM : ViewModel> ComponentActivity.createViewModel(
    noinline factoryProducer: () -> ViewModelProvider.Factory,
): Lazy<VM> = viewModels(factoryProducer = factoryProducer)
