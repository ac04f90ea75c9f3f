package app.payment

import androidx.lifecycle.b1_2
import androidx.lifecycle.i1_2
import androidx.lifecycle.k1_2
import androidx.lifecycle.m1_2
import androidx.lifecycle.n1_2
import androidx.lifecycle.t_2
import androidx.lifecycle.y0_2

/**
 * A factory for creating instances of view models with the presence of a saved state
 */
internal class SavedStateModelFactory(
    owner: HostComponent,
    private val container: PaymentOptions,
    private val variant: Int
) : m1_2(),
    k1_2 {
    /// An interface to register a provider which consumes previously saved state
    private val savedStateRegistry: c8.e_2? = owner.U0.b as c8.e_2?
    /// The lifecycle the saved state is bound to
    private val lifecycle: t_2? = owner.Q0

    /**
     * Create a new instance of a view model
     *
     * @param modelClass The view model class
     * @return A new instance of a view model
     * @throws UnsupportedOperationException If the lifecycle is null
     */
    override fun a(modelClass: Class<*>): i1_2 {
        val canonicalName = modelClass.canonicalName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // Checked before creating anything, so this path never reaches the non-null assertions in
        // createWithSavedState with a missing lifecycle.
        if (lifecycle == null) {
            throw UnsupportedOperationException(
                "AbstractSavedStateViewModelFactory constructed with " +
                        "empty constructor supports only calls to " +
                        "create(modelClass: Class<T>, extras: CreationExtras)."
            )
        }
        return createWithSavedState(canonicalName, modelClass)
    }

    /**
     * Create a new instance of a view model with support for saved state
     *
     * @param key The key which tags a view model
     * @param modelClass The view model class
     * @return A new instance of a view model
     */
    private fun createWithSavedState(key: String, modelClass: Class<*>): i1_2 {
        // Both the registry and the lifecycle must be non-null here; reaching this from c with a
        // registry but no lifecycle fails with a null pointer exception.
        val savedStateHandleController = b1_2.b(
            savedStateRegistry!!,
            lifecycle!!, key, null
        )
        val viewModel = newViewModel(
            key,
            modelClass,
            savedStateHandleController.b
        )
        // Stores the controller on the view model under this key so it is kept alive with the view
        // model.
        viewModel.L("androidx.lifecycle.savedstate.vm.tag", savedStateHandleController)
        return viewModel
    }

    /**
     * Create a new instance of a view model with support for a saved state handle
     *
     * @param modelClass The view model class
     * @param extras Additional information to create a view model
     * @return A new instance of a view model
     * @throws IllegalStateException If the view model key is missing
     */
    override fun c(modelClass: Class<*>, extras: c7.f_2): i1_2 {
        val key =
            extras.a[n1_2.b] as String?
                ?: throw IllegalStateException(
                    "VIEW_MODEL_KEY must always be provided by ViewModelProvider"
                )
        // Without a registry the handle comes from the extras alone; with one, the registry and
        // lifecycle take precedence even though extras are available.
        return if (savedStateRegistry != null) {
            createWithSavedState(key, modelClass)
        } else {
            val savedStateHandle = b1_2.c(extras)
            newViewModel(key, modelClass, savedStateHandle)
        }
    }

    /**
     * Attach a saved state provider to a view model
     *
     * @param viewModel The view model which will consume the saved instance state
     */
    override fun d(viewModel: i1_2) {
        if (savedStateRegistry != null) {
            // The lifecycle is assumed non-null whenever a registry exists.
            b1_2.a(viewModel, savedStateRegistry!!, lifecycle!!)
        }
    }

    /**
     * Create a new instance of a view model with a saved state handle.
     * The view model created depends on the variant of this factory.
     *
     * @param key The key which tags a view model
     * @param modelClass The view model class
     * @return A new instance of a view model
     */
    fun newViewModel(
        key: String,
        modelClass: Class<*>,
        handle: y0_2
    ): i1_2 {
        // Any variant other than 0, 1 or 2 falls back to FourthViewModel, including negative
        // values.
        return when (variant) {
            0 -> {
                // Fails with IllegalStateException when the requested class cannot hold this view
                // model type, so a mismatched variant is caught at creation.
                check(modelClass.isAssignableFrom(VippsViewModel::class.java))
                VippsViewModel(container, handle)
            }

            1 -> {
                check(modelClass.isAssignableFrom(MobilePayPaymentMethod::class.java))
                MobilePayPaymentMethod (container, handle)
            }

            2 -> {
                check(modelClass.isAssignableFrom(PostFinancePayViewModel::class.java))
                PostFinancePayViewModel(container, handle)
            }

            else -> {
                check(modelClass.isAssignableFrom(FourthViewModel::class.java))
                FourthViewModel(container, container.settings.value, handle)
            }
        }
    }
}
