/*
 * Holds a fixed lookup table that turns a screen key into the screen name and feature group
 * reported for that screen. Each entry of screenInfoByActivity pairs a key string with a
 * ScreenInfo, and each ScreenInfo carries a Feature whose toString gives the lowercase form of its
 * constant. Keys are matched exactly and case-sensitively. Most keys are bare class names, but
 * some carry a suffix such as "-Add" or "-Update", so a caller has to build the same suffixed
 * string to get a match. Several keys share one screen name, so a screen name alone does not
 * identify a single key.
 */
package com.dorvedor.mon.data.controller

/**
 * As a Kotlin object this is a single instance, and its map is built once, when the object is
 * first accessed. mapOf returns a read-only Map, so entries cannot be added at runtime. A get call
 * with a key that is not listed returns null. If a key were ever written twice in mapOf, only the
 * later pair would be kept.
 */
object AnalyticsScreenName {

    /**
     * Because this is a data class, equality and hashCode cover both screenName and feature. The
     * values stored for CoachingTabLibraryFragment and CoachingSleepLibraryFragment therefore
     * compare equal, since both hold "screen_coaching_library" with COACHING. Code that
     * de-duplicates or groups by ScreenInfo will treat those two keys as one screen.
     */
    data class ScreenInfo(val screenName: String, val feature: Feature) {
        /**
         * Groups screens by feature. The constants run alphabetically up to TEST_DRIVE; PTA,
         * VARIANT_COLLAPSE and WIDGET follow after a blank line. Inserting a constant shifts the
         * ordinal of every constant after it, so any stored ordinal would change meaning. Adding a
         * constant here does not attach it to any screen until a map entry refers to it.
         */
        enum class Feature {

            ABOUT_APP,
            APP_DEPRECATION,
            APP_REVIEW,
            /**
             * The Bluetooth setup and permission screens in the map, such as
             * BluetoothSetupManualActivity and DeviceSplashActivity, are filed under
             * MACHINE_REGISTRATION rather than under this constant.
             */
            BLUETOOTH,
            /**
             * Covers four map entries, including SleepConciergeSurveyActivity, whose screen name
             * does not follow the care_check_in pattern used by the other three.
             */
            CCI,
            COACHING,
            COOKIE_CONSENT,
            DASHBOARD,
            DATE_NAVIGATOR,
            DOWNLOAD_MY_DATA,
            /**
             * This is the group with the most map entries. Each map entry names its group
             * explicitly, so a screen falls under GENERAL only when its entry lists it.
             */
            GENERAL,
            GOAL_TRACKING,
            HEALTH_SHARING,
            HISTORY,
            LOGIN,
            MACHINE_REGISTRATION,
            MASK_MAGNETS,
            MASK_SENSE,
            /**
             * Both MaskUpdateActivity-Add and MaskUpdateActivity-Update map here, under different
             * screen names.
             */
            MASK_WIZARD,
            MFA,
            MYAIR_DIRECT,
            MY_HEALTH,
            NOTIFICATIONS,
            ONBOARDING,
            PROFILE,
            REGISTRATION,
            /**
             * ScoreDetailsActivity is mapped to DASHBOARD with screen name "screen_dashboard", not
             * to this constant. As a result, its feature string reads "dashboard".
             */
            SCORE_DETAILS,
            SETTINGS,
            SMART_COACHING,
            SLEEP_STAGES,
            TEST_DRIVE,

            /**
             * Holds the setup and virtual-coach entries: MachineSetupSelectFragment,
             * MaskSetupActivity, MachineSetupActivity, the VirtualCoach and VCEngagementCard
             * activities, and the two Base engagement activities.
             */
            PTA,
            /**
             * Holds exactly two map entries, MigrationHomeActivity and AppMigrationFragment, which
             * map to distinct migration screen names.
             */
            VARIANT_COLLAPSE,
            /**
             * The semicolon ends the constant list, and Kotlin requires it here because the enum
             * body goes on to declare a member function.
             */
            WIDGET;

            /**
             * The lowercase form is what string templates, concatenation and logging produce,
             * while name still returns the uppercase identifier. For example, MASK_SENSE prints as
             * "mask_sense" and VARIANT_COLLAPSE prints as "variant_collapse".
             * Feature.valueOf(feature.toString()) throws IllegalArgumentException, because valueOf
             * expects the uppercase name.
             */
            override fun toString(): String {
                // Kotlin's lowercase() lowercases with the invariant root locale, so the result is
                // the same on every device locale. Under a Turkish locale, for example, the "I" in
                // MFA still becomes "i".
                return this.name.lowercase()
            }
        }
    }

    /**
     * Map of activity and fragment class names to their screen name and feature.
     */

    val screenInfoByActivity = mapOf<String, ScreenInfo>(
        "AboutAppActivity" to ScreenInfo("screen_about_app", ScreenInfo.Feature.ABOUT_APP),
        "AppUpdateActivity" to ScreenInfo("screen_app_update", ScreenInfo.Feature.APP_DEPRECATION),
        "SleepConciergeSurveyActivity" to ScreenInfo("screen_sleep_concierge_survey", ScreenInfo.Feature.CCI),
        "CCILatestResponseActivity" to ScreenInfo("screen_care_check_in_response", ScreenInfo.Feature.CCI),
        "CCIResponseHistoryActivity" to ScreenInfo("screen_care_check_in_response_history", ScreenInfo.Feature.CCI),
        "CCIContentWebviewActivity" to ScreenInfo("screen_care_check_in_response_webview", ScreenInfo.Feature.CCI),
        "CoachingTabActivity" to ScreenInfo("screen_coaching", ScreenInfo.Feature.COACHING),
        "CoachingTabLibraryFragment" to ScreenInfo("screen_coaching_library", ScreenInfo.Feature.COACHING),
        "CoachingSleepLibraryFragment" to ScreenInfo("screen_coaching_library", ScreenInfo.Feature.COACHING),
        "CoachingTabTimelineFragment" to ScreenInfo("screen_coaching_timeline", ScreenInfo.Feature.COACHING),
        "PostLoginWebViewActivity" to ScreenInfo("screen_post_login_web_view_activity", ScreenInfo.Feature.COACHING),
        "DashboardActivity" to ScreenInfo("screen_dashboard_timeline", ScreenInfo.Feature.DASHBOARD),
        "ScoreDetailsActivity" to ScreenInfo("screen_dashboard", ScreenInfo.Feature.DASHBOARD),
        "DateNavigatorFragment" to ScreenInfo("screen_date_navigator", ScreenInfo.Feature.DATE_NAVIGATOR),
        "DownloadDataActivity" to ScreenInfo("screen_download_my_data", ScreenInfo.Feature.DOWNLOAD_MY_DATA),
        "DownloadDataConfirmationFragment" to ScreenInfo("screen_download_my_data_success", ScreenInfo.Feature.DOWNLOAD_MY_DATA),
        "ContactMyAirSupportActivity" to ScreenInfo("screen_contact_support", ScreenInfo.Feature.GENERAL),
        "ContactSupportSuccessFragment" to ScreenInfo("screen_contact_support_request_sent", ScreenInfo.Feature.GENERAL),
        "TermsOfUseChangedActivity" to ScreenInfo("screen_terms_of_use_changed", ScreenInfo.Feature.GENERAL),
        "TermsOfUseWebViewActivity" to ScreenInfo("screen_terms_of_use_webview", ScreenInfo.Feature.GENERAL),
        "WelcomeActivity" to ScreenInfo("screen_welcome", ScreenInfo.Feature.GENERAL),
        "CountryLookupActivity" to ScreenInfo("screen_country_selection", ScreenInfo.Feature.GENERAL),
        "LaunchActivity" to ScreenInfo("screen_launch_app", ScreenInfo.Feature.GENERAL),
        "AppUserGuideActivity" to ScreenInfo("screen_app_user_guide", ScreenInfo.Feature.GENERAL),
        "JsonAdapterActivity" to ScreenInfo("screen_json_adapter_activity", ScreenInfo.Feature.GENERAL),
        "TimeZonePickerActivity" to ScreenInfo("screen_time_zone_picker", ScreenInfo.Feature.GENERAL),
        "CloseAccountActivity" to ScreenInfo("screen_close_my_account", ScreenInfo.Feature.GENERAL),
        "MyAchievementsActivity" to ScreenInfo("screen_achievements_list", ScreenInfo.Feature.GOAL_TRACKING),
        "GoalTrackingCalendarActivity" to ScreenInfo("screen_goal_calendar", ScreenInfo.Feature.GOAL_TRACKING),
        "HistoryActivity" to ScreenInfo("screen_history", ScreenInfo.Feature.HISTORY),
        "SleepReportActivity" to ScreenInfo("screen_sleep_report_pdf", ScreenInfo.Feature.HISTORY),
        "ForgotPasswordActivity" to ScreenInfo("screen_forgot_password", ScreenInfo.Feature.LOGIN),
        "ForgotPasswordLinkSentFragment" to ScreenInfo("screen_forgot_password_confirmation", ScreenInfo.Feature.LOGIN),
        "LoginActivity" to ScreenInfo("screen_login", ScreenInfo.Feature.LOGIN),
        "SelectDeviceActivity" to ScreenInfo("screen_select_device", ScreenInfo.Feature.MACHINE_REGISTRATION),
        "BluetoothSetupManualActivity" to ScreenInfo("screen_bluetooth_setup_manual", ScreenInfo.Feature.MACHINE_REGISTRATION),
        "BluetoothSetupManualHelpActivity" to ScreenInfo("screen_bluetooth_setup_manual_help", ScreenInfo.Feature.MACHINE_REGISTRATION),
        "AuthenticationActivity" to ScreenInfo("screen_device_connect_authentication", ScreenInfo.Feature.MACHINE_REGISTRATION),
        "ConnectConfirmationActivity" to ScreenInfo("screen_device_connect_confirmation", ScreenInfo.Feature.MACHINE_REGISTRATION),
        "DeviceUpdateConfirmationActivity" to ScreenInfo("screen_device_update_confirmation", ScreenInfo.Feature.MACHINE_REGISTRATION),
        "DeviceSplashActivity" to ScreenInfo("screen_bluetooth_permission_splash", ScreenInfo.Feature.MACHINE_REGISTRATION),
        "DeviceUpdateActivity-Add" to ScreenInfo("screen_device_add", ScreenInfo.Feature.MACHINE_REGISTRATION),
        "DeviceUpdateActivity-Update" to ScreenInfo("screen_device_update", ScreenInfo.Feature.MACHINE_REGISTRATION),
        "MaskSenseGuidanceFragment" to ScreenInfo("screen_mask_sense_guidance", ScreenInfo.Feature.MASK_SENSE),
        "MaskSenseImageCaptureActivity" to ScreenInfo("screen_mask_sense_image_capture", ScreenInfo.Feature.MASK_SENSE),
        "MaskSensePicturePreviewFragment" to ScreenInfo("screen_mask_sense_picture_preview", ScreenInfo.Feature.MASK_SENSE),
        "MaskSenseInstructionsActivity" to ScreenInfo("screen_mask_sense_instructions", ScreenInfo.Feature.MASK_SENSE),
        "MaskMagnetInformationActivity" to ScreenInfo("screen_mask_magnet_information", ScreenInfo.Feature.MASK_MAGNETS),
        "MaskWizardQuestionsFragment" to ScreenInfo("screen_mask_wizard_question", ScreenInfo.Feature.MASK_WIZARD),
        "MaskSelectionSplashActivity" to ScreenInfo("screen_mask_wizard_splash", ScreenInfo.Feature.MASK_WIZARD),
        "MaskWizardOptimizationFragment" to ScreenInfo("screen_mask_wizard_optimization", ScreenInfo.Feature.MASK_WIZARD),
        "MaskWizardCompletedFragment" to ScreenInfo("screen_mask_wizard_completed", ScreenInfo.Feature.MASK_WIZARD),
        "MaskUpdateActivity-Add" to ScreenInfo("screen_mask_add", ScreenInfo.Feature.MASK_WIZARD),
        "MaskUpdateActivity-Update" to ScreenInfo("screen_mask_update", ScreenInfo.Feature.MASK_WIZARD),
        "VerifyMfaPasscodeFragment" to ScreenInfo("screen_one_time_passcode_verification", ScreenInfo.Feature.MFA),
        "MyHealthActivity" to ScreenInfo("screen_my_health", ScreenInfo.Feature.MY_HEALTH),
        "MyNotificationsActivity" to ScreenInfo("screen_my_notification", ScreenInfo.Feature.NOTIFICATIONS),
        "OnboardingWelcomeFragment" to ScreenInfo("screen_therapy_pap_onboarding_welcome", ScreenInfo.Feature.ONBOARDING),
        "OnboardingStartActivity" to ScreenInfo("screen_onboarding_start", ScreenInfo.Feature.ONBOARDING),
        "AdditionalRegistrationFragment" to ScreenInfo("screen_therapyPAP_additional_registration", ScreenInfo.Feature.ONBOARDING),
        "AboutMeActivity" to ScreenInfo("screen_about_me", ScreenInfo.Feature.PROFILE),
        "ChangeEmailActivity" to ScreenInfo("screen_change_email", ScreenInfo.Feature.PROFILE),
        "ChangeEmailWallFragment" to ScreenInfo("screen_complete_change_email", ScreenInfo.Feature.PROFILE),
        "ChangePasswordActivity" to ScreenInfo("screen_change_password", ScreenInfo.Feature.PROFILE),
        "UserProfileActivity" to ScreenInfo("screen_profile", ScreenInfo.Feature.PROFILE),
        "PermissionsActivity" to ScreenInfo("screen_permissions", ScreenInfo.Feature.PROFILE),
        "MyEquipmentActivity" to ScreenInfo("screen_my_equipment", ScreenInfo.Feature.PROFILE),
        "MachineSetupSelectFragment" to ScreenInfo("screen_select_tubing", ScreenInfo.Feature.PTA),
        "MaskSetupActivity" to ScreenInfo("screen_mask_setup", ScreenInfo.Feature.PTA),
        "MachineSetupActivity" to ScreenInfo("screen_machine_setup", ScreenInfo.Feature.PTA),
        "VirtualCoachActivity" to ScreenInfo("screen_virtual_coach_start", ScreenInfo.Feature.PTA),
        "VCEngagementCardActivity" to ScreenInfo("screen_virtual_coach_engagement_card", ScreenInfo.Feature.PTA),
        "VCEngagementCardDismissedActivity" to ScreenInfo("screen_virtual_coach_engagement_card_dismissed", ScreenInfo.Feature.PTA),
        "BaseEngagementSurveyActivity" to ScreenInfo("screen_engagement_survey", ScreenInfo.Feature.PTA),
        "BaseEngagementCardActivity" to ScreenInfo("screen_virtual_coach_splash", ScreenInfo.Feature.PTA),
        "PatientRegistrationActivity" to ScreenInfo("screen_registration", ScreenInfo.Feature.REGISTRATION),
        "ExperienceLauncherActivity" to ScreenInfo("screen_experience_launcher", ScreenInfo.Feature.REGISTRATION),
        "DeviceValidationFragment" to ScreenInfo("screen_machine_verification", ScreenInfo.Feature.REGISTRATION),
        "DeviceConfirmationFragment" to ScreenInfo("screen_machine_verification_confirmation", ScreenInfo.Feature.REGISTRATION),
        "DataTransparencyFragment" to ScreenInfo("screen_data_transparency", ScreenInfo.Feature.REGISTRATION),
        "DeviceTriageFragment" to ScreenInfo("screen_device_triage", ScreenInfo.Feature.REGISTRATION),
        "ActivationEmailFragment" to ScreenInfo("screen_activation_email_wall", ScreenInfo.Feature.REGISTRATION),
        "OktaRegistrationWebViewActivity" to ScreenInfo("screen_okta_registration_webview", ScreenInfo.Feature.REGISTRATION),
        "OktaDorvedorLinkWebViewActivity" to ScreenInfo("screen_okta_dorvedor_link_webview", ScreenInfo.Feature.REGISTRATION),
        "SettingsActivity" to ScreenInfo("screen_settings", ScreenInfo.Feature.SETTINGS),
        "SleepStageSummaryFragment" to ScreenInfo("screen_sleep_stages", ScreenInfo.Feature.SLEEP_STAGES),
        "MyAirBrightcovePlayerActivity" to ScreenInfo("screen_brightcove_player", ScreenInfo.Feature.SMART_COACHING),
        "TestDriveDialogActivity" to ScreenInfo("screen_test_drive_dialog", ScreenInfo.Feature.TEST_DRIVE),
        "TestDriveIntroActivity" to ScreenInfo("screen_test_drive_intro", ScreenInfo.Feature.TEST_DRIVE),
        "TestDriveFlowActivity" to ScreenInfo("screen_test_drive_flow", ScreenInfo.Feature.TEST_DRIVE),
        "TestDriveCompletedActivity" to ScreenInfo("screen_test_drive_completed", ScreenInfo.Feature.TEST_DRIVE),
        "TestDriveLeakActivity" to ScreenInfo("screen_test_drive_leak", ScreenInfo.Feature.TEST_DRIVE),
        "TestDriveLeakTroubleshootActivity" to ScreenInfo("screen_test_drive_leak_troubleshoot", ScreenInfo.Feature.TEST_DRIVE),
        "TestDriveLeakTroubleshootFinalActivity" to ScreenInfo("screen_test_drive_leak_troubleshoot_final", ScreenInfo.Feature.TEST_DRIVE),
        "TestDriveLeakFixedActivity" to ScreenInfo("screen_test_drive_leak_fixed", ScreenInfo.Feature.TEST_DRIVE),
        "MigrationHomeActivity" to ScreenInfo("screen_consuming_app_migration", ScreenInfo.Feature.VARIANT_COLLAPSE),
        "AppMigrationFragment" to ScreenInfo("screen_deprecated_app_migration", ScreenInfo.Feature.VARIANT_COLLAPSE),
        "FeatureSplashActivity" to ScreenInfo("screen_feature_splash", ScreenInfo.Feature.GENERAL)
    )
}
