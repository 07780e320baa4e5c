/*
 * Feature scope for app startup that, once attached, publishes itself on a StartupServiceLocator
 * and keeps prompt state in a StateStore. The state starts from the locator's initialShowPrompt
 * with no data. Each onResult replaces it with the prompt flag cleared and the loaded result
 * attached.
 */
package unnamed

import com.dorvedor.mon.presentation.ui.base.RMONApplication

internal class AppStartupFeatures private constructor(
    appGraph: AppGraph,
) : FeatureScope(
    StartupServiceLocator::class.java,
    appGraph,
    arrayOf(
        ConsentType.ANALYTICS,
        ConsentType.COOKIE_CONSENT,
        ConsentType.LOGGED_OUT,
        ConsentType.ROOT_DETECTION,
        ConsentType.APP_DEPRECATION,
        ConsentType.IN_APP_UPDATE
    )
), ResultListener<RationaleInfo?> {

    /**
     * Takes the graph from RMONApplication.appGraph(). The no-argument constructor below reaches
     * it through here, passing 0.
     */
    constructor(flags: Int) : this(RMONApplication.appGraph())

    constructor() : this(0)

    val stateHolder: StateStore<PromptState<RationaleInfo?>> = StateStore(
        PromptState<RationaleInfo?>((locator() as StartupServiceLocator).initialShowPrompt, null)
    )

    /**
     * Initializers run in declaration order, so stateHolder has already read the locator before
     * initialize() is called here.
     */
    init {
        (appGraph as AppGraphImpl).initialize()
    }

    val permissionRationaleAction: String = "androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE"

    /**
     * Pairs with detach: sets the locator's shared features reference to this instance.
     */
    override fun attach(serviceLocator: ServiceLocator) {
        (serviceLocator as StartupServiceLocator).features = this
    }

    override fun detach() {
        // Only clear the shared reference if it still points at this instance.
        if ((locator() as StartupServiceLocator).features == this) (locator() as StartupServiceLocator).features = null
    }

    override fun onResult(data: LoadResult<RationaleInfo?>) {
        val newHolder = PromptState<RationaleInfo?>(false, data)
        stateHolder.update(newHolder)
    }

    companion object {
        /** Factory registration for [AppStartupFeatures]. */
        @JvmField
        val registry: Registry = RegistryBuilder().apply {
            add(AppStartupFeatures::class, AppStartupFeaturesInitializer())
        }.build()
    }
}
