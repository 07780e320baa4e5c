package com.dorvedor.mon.data.model.fgsettings

import com.google.gson.annotations.SerializedName

/**
 * The machine's options as the settings definition describes them: its sections of controls and
 * the state they edit (the machine's values under "FGState"). A control's rules compare values
 * of the state (`IfAll`) and, when all hold, change other values (`ThenDo`): on sync with the
 * machine, on a change of the control, and to hide it.
 */
data class FgSettings(
    val sections: List<Section>,
    val state: MutableMap<String, Any?>,
) {
    data class Section(
        val title: String,
        val controls: List<Control>,
    ) {
        data class Control(
            val type: Type = Type.TOGGLE,
            val label: String = "",
            val keyPath: String = "",
            val items: List<Item>? = null,
            val hideIfAll: List<IfAll>? = null,
            val onSync: List<ConditionAction> = emptyList(),
            val onChange: List<ConditionAction> = emptyList(),
        ) {
            enum class Type {
                @SerializedName("picker") PICKER,
                @SerializedName("toggle") TOGGLE,
            }

            data class Item(val label: String, val value: Any)

            /** One condition: lhs op rhs, each a value or, written "$key.path", a value of the state. */
            data class IfAll(val lhs: Any?, val op: Operator, val rhs: Any?) {
                enum class Operator {
                    @SerializedName("==") EQUALS,
                    @SerializedName(">") GREATER_THAN,
                    @SerializedName("<") LESS_THAN,
                    @SerializedName(">=") GREATER_THAN_OR_EQUAL_TO,
                    @SerializedName("<=") LESS_THAN_OR_EQUAL_TO,
                }
            }

            data class ConditionAction(
                val ifAll: List<IfAll> = emptyList(),
                val thenDo: List<ThenDo> = emptyList(),
            )

            data class ThenDo(val action: Action, val keyPath: String, val newValue: Any?) {
                enum class Action { @SerializedName("updateValue") UPDATE_VALUE }
            }
        }
    }
}
