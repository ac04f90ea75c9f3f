/*
 * Creates view models by delegating to NewInstanceFactory, which reflectively calls the class's
 * no-argument constructor, and ignores the extras.
 */
package app.storage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

object SettingsLanguageViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(
        modelClass: KClass<T>,
        extras: CreationExtras,
    ): T = ViewModelProvider.NewInstanceFactory().create(modelClass.java)
}
