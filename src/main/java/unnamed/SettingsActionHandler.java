/*
 * Handles a tapped settings item according to its enum ordinal. Most items start their target
 * activity with a push transition. One item starts the consent SDK after putting the view model
 * into a loading state, one opens the consent preference center, and one opens a JSON content
 * screen whose file depends on a feature flag. A null item is ignored.
 */
package unnamed;

import android.content.Intent;

import Wd.ScreenNavigator;
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.dorvedor.mon.presentation.ui.base.BaseRepository;
import com.dorvedor.mon.presentation.ui.base.RMONApplication;
import com.dorvedor.mon.presentation.workflow.patient.jsoncontent.JsonContentActivity;
import com.dorvedor.mon.presentation.workflow.patient.profile.settings.ConsentCallback;
import com.dorvedor.mon.presentation.workflow.patient.profile.settings.SettingsActivity;
import com.dorvedor.mon.presentation.workflow.patient.profile.settings.SettingsViewModel;
import com.dorvedor.mon.utils.Transition;
import com.dorvedor.myair.eu1.R;

import kotlin.NoWhenBranchMatchedException;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class SettingsActionHandler implements SettingsActionListener {

    public final SettingsActivity activity;

    public SettingsActionHandler(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void handleAction(Object action) {
        SettingsViewModel.SettingsItem settingsItem = (SettingsViewModel.SettingsItem) action;
        if (settingsItem != null) {
            // The branches depend on the enum's declaration order, so reordering the SettingsItem
            // constants changes which branch runs.
            switch (settingsItem.ordinal()) {
                case 0:
                case 3:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    // Items without a target activity do nothing.
                    if (settingsItem.getActivity() != null) {
                        Intent intent = new Intent(this.activity, settingsItem.getActivity());
                        ScreenNavigator.INSTANCE.startWithTransition(this.activity, intent, Transition.Push);
                    }
                    return;
                case 1:
                    SettingsViewModel viewModel = this.activity.getViewModel();
                    MutableStateFlow<SettingsViewModel.SettingsState> stateFlow = viewModel.stateFlow;
                    // Taps are ignored while a load is in progress, so the SDK is not started a
                    // second time.
                    if (!stateFlow.getValue().isLoading) {
                        // The copy sets loading to true, passes null as its second argument and
                        // keeps the performance consent.
                        SettingsViewModel.SettingsState value;
                        // retry until the loading state is stored atomically
                        while (!stateFlow.compareAndSet(value = stateFlow.getValue(),
                                value.copy(true, null, value.getPerformanceConsent()))) {
                        }
                        BaseRepository repository = viewModel.getRepository();
                        // ConsentCallback is built on the view model and passed as the SDK's last
                        // argument.
                        ConsentCallback consentCallback = new ConsentCallback(viewModel);
                        // This needs the modules map to hold a CookieConsentModule under
                        // COOKIE_CONSENT. A missing entry throws NullPointerException and a
                        // different type throws ClassCastException.
                        OneTrustSettings oneTrustSettings = ((CookieConsentModule) repository.modules.get(FeatureModule.COOKIE_CONSENT)).oneTrust;
                        OTPublishersHeadlessSDK sdk = oneTrustSettings.sdk;
                        String domainUrl = oneTrustSettings.domainUrl;
                        // The language code comes from the app's string resources.
                        sdk.startSDK(domainUrl, "YOUR_ONETRUST_DOMAIN_ID",
                                RMONApplication.Companion.getString(R.string.language_code), null, consentCallback);
                        return;
                    }
                    return;
                case 2:
                    // Opens the preference center of the same consent module, with true as the
                    // final flag.
                    BaseRepository consentRepository = this.activity.getViewModel().getRepository();
                    ((CookieConsentModule) consentRepository.modules.get(FeatureModule.COOKIE_CONSENT)).showConsentScreen(this.activity, CookieConsentModule.PREFERENCE_CENTER, true);
                    return;
                case 4:
                    SettingsActivity settingsActivity = this.activity;
                    // The feature flag chooses the file: support.json when support JSON is
                    // enabled, otherwise the sleep-test support file.
                    String fileName = settingsActivity.getViewModel().getRepository().featureFlags.isSupportJsonEnabled() ? "Support/support.json"
                            : "Support/SleepTest/sleep_test_support.json";
                    // The config is serialized to JSON and passed as a string extra under the
                    // common config key.
                    ContentConfigAction config = new ContentConfigAction(fileName, ContentTheme.LIGHT, false, true);
                    Intent intent = new Intent(settingsActivity, JsonContentActivity.class);
                    intent.putExtra("com.dorvedor.ui.common.config", config.toJson());
                    ScreenNavigator.INSTANCE.startWithTransition(settingsActivity, intent, Transition.Push);
                    return;
                default:
                    // Any ordinal not listed above ends up here and throws.
                    throw new NoWhenBranchMatchedException();
            }
        }
    }
}
