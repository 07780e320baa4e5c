/*
 * Composable content for a navigation entry of the equipment replacement instructions screen. It
 * installs a back handler and then renders the screen. Each of its three callbacks is cached in a
 * composer remember slot and rebuilt only when the object it is bound to changes, so
 * recompositions reuse the same instances. The scope and entry arguments are only null-checked.
 */
package unnamed;

import com.dorvedor.mon.presentation.workflow.patient.equipment.management.replacement.EquipmentReplacementInstructionsActivity;
import com.dorvedor.mon.presentation.workflow.patient.equipment.management.replacement.EquipmentReplacementInstructionsActivity$PopBackStackReference;
import com.dorvedor.mon.presentation.workflow.patient.equipment.management.replacement.EquipmentReplacementInstructionsActivity$HandleBackPressReference;
import com.dorvedor.mon.presentation.workflow.patient.equipment.management.replacement.EquipmentReplacementInstructionsActivity$ScreenEffect;

public final class InstructionsScreenContent implements Function4 {
    public final BackStackController navigator;
    public final EquipmentReplacementInstructionsActivity activity;

    public InstructionsScreenContent(BackStackController backStackController, EquipmentReplacementInstructionsActivity equipmentReplacementInstructionsActivity) {
        this.navigator = backStackController;
        this.activity = equipmentReplacementInstructionsActivity;
    }

    @Override
    public final Object invoke(Object scope, Object entry, Object composerObject, Object changedFlags) {
        ComposerScope composerScope = (ComposerScope) scope;
        NavigationEntry navigationEntry = (NavigationEntry) entry;
        Composer composer = (Composer) composerObject;
        // Calling getClass() acts as a null check: a null scope or entry throws
        // NullPointerException.
        composerScope.getClass();
        navigationEntry.getClass();
        BackStackController backStackController = this.navigator;
        // The cached value is reused unless the navigator changed or the slot is still empty.
        boolean changed = composer.changed(backStackController);
        Object rememberedValue = composer.rememberedValue();
        if (changed || rememberedValue == Composer.ComposerCompanion.Empty) {
            // A bound reference to the navigator's popBackStack(), cached so BackHandler receives
            // the same instance on each recomposition.
            EquipmentReplacementInstructionsActivity$PopBackStackReference popBackStackReference = new EquipmentReplacementInstructionsActivity$PopBackStackReference(0, backStackController, BackStackController.class, "popBackStack", "popBackStack()Z", 8);
            composer.updateRememberedValue(popBackStackReference);
            rememberedValue = popBackStackReference;
        }
        BackHandlerState backHandlerState = (BackHandlerState) rememberedValue;
        EquipmentReplacementInstructionsActivity activity = this.activity;
        // The composer matches remembered slots by the order of calls, so these three remember
        // steps must stay in this order and run on every composition.
        boolean changed2 = composer.changed(activity);
        Object rememberedValue2 = composer.rememberedValue();
        if (changed2 || rememberedValue2 == Composer.ComposerCompanion.Empty) {
            EquipmentReplacementInstructionsActivity$HandleBackPressReference handleBackPressReference = new EquipmentReplacementInstructionsActivity$HandleBackPressReference(0,
                    activity, EquipmentReplacementInstructionsActivity.class, "onHandleBackPress", "onHandleBackPress()V", 0);
            composer.updateRememberedValue(handleBackPressReference);
            rememberedValue2 = handleBackPressReference;
        }
        // Both cached references go to BackHandler: the popBackStack reference first, the
        // activity's onHandleBackPress reference second.
        BackHandlerKt.BackHandler(backHandlerState, (BackHandlerState) (BackHandlerCallback) rememberedValue2, composer, 0);
        boolean changed3 = composer.changed(activity);
        Object rememberedValue3 = composer.rememberedValue();
        if (changed3 || rememberedValue3 == Composer.ComposerCompanion.Empty) {
            // ScreenEffect is built from the activity with a null second argument and is recreated
            // only when the activity changes.
            rememberedValue3 = new EquipmentReplacementInstructionsActivity$ScreenEffect(activity, null);
            composer.updateRememberedValue(rememberedValue3);
        }
        ScreenKt.Screen(activity, (SuspendBlock) rememberedValue3, composer, 0);
        // The result is Unit because all of the content's work goes through the composer.
        return Unit.INSTANCE;
    }
}
