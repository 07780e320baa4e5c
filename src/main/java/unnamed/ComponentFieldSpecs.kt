/*
 * Declares Apollo compiled-field trees that describe the response shape of the addMask mutation,
 * one nested selection list per level. addMaskFields is the root, and its addMask field selects
 * maskFields. Inside it, the aliased components field selects componentFields, whose aliased
 * replacementInfo field selects dueDateFields. Each level points at the list below it by
 * reference, so the lists must be built from the leaf upward. Where an alias is set, the response
 * carries the value under the alias key rather than under the field name.
 */
package unnamed

import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.notNull

/**
 * Specifications for different Component-Fields.
 */
internal object ComponentFieldSpecs {
    /**
     * Leaf level of the tree: three fields with no arguments or sub-selections. It is declared
     * first because object properties initialize from top to bottom, and componentFields reads
     * this value while it is being built; a list declared below its user would still be null at
     * that moment.
     */
    val dueDateFields = listOf(
        CompiledField(
            name = "dueDate",
            type = DateScalars.type.notNull(),
            alias = null,
            condition = emptyList(),
            arguments = emptyList(),
            selections = emptyList()
        ),
        CompiledField(
            name = "totalDays",
            type = IntScalars.type.notNull(),
            alias = null,
            condition = emptyList(),
            arguments = emptyList(),
            selections = emptyList()
        ),
        CompiledField(
            name = "remainingDays",
            type = NonNullType(IntScalars.type),
            alias = null,
            condition = emptyList(),
            arguments = emptyList(),
            selections = emptyList()
        )
    )

    /**
     * Per-component selection. The entry for replacementInfo is the only one here whose type is
     * neither passed through notNull() nor wrapped in NonNullType. It is returned under the key
     * maskComponentReplacementInfo and selects the due-date fields.
     */
    val componentFields = listOf(
        CompiledField(
            name = "componentType",
            type = MaskComponentTypeHolder.type.notNull(),
            alias = null,
            condition = emptyList(),
            arguments = emptyList(),
            selections = emptyList()
        ),
        CompiledField(
            name = "imageUrl",
            type = StringScalars.type.notNull(),
            alias = null,
            condition = emptyList(),
            arguments = emptyList(),
            selections = emptyList()
        ),
        CompiledField(
            name = "localizedName",
            type = NonNullType(StringScalars.type),
            alias = null,
            condition = emptyList(),
            arguments = emptyList(),
            selections = emptyList()
        ),
        CompiledField(
            name = "replacementInfo",
            alias = "maskComponentReplacementInfo",
            type = ReplacementInfoType.type,
            condition = emptyList(),
            arguments = emptyList(),
            selections = dueDateFields
        )
    )

    /**
     * Per-mask selection with eight fields. The last one, components, is returned as
     * maskComponents and uses componentFields as its sub-selection, so changing componentFields
     * changes what each mask carries.
     */
    val maskFields = listOf(
        CompiledField(
            name = "manufacturer",
            type = ManufacturerType.type.notNull(),
            alias = null,
            condition = emptyList(),
            arguments = emptyList(),
            selections = emptyList()
        ),
        CompiledField(
            name = "maskManufacturerName",
            type = NonNullType(StringScalars.type),
            alias = null,
            condition = emptyList(),
            arguments = emptyList(),
            selections = emptyList()
        ),
        CompiledField(
            name = "maskCode",
            type = NonNullType(StringScalars.type),
            alias = null,
            condition = emptyList(),
            arguments = emptyList(),
            selections = emptyList()
        ),
        CompiledField(
            name = "localizedName",
            type = NonNullType(StringScalars.type),
            alias = null,
            condition = emptyList(),
            arguments = emptyList(),
            selections = emptyList()
        ),
        CompiledField(
            name = "imageUrl",
            type = NonNullType(StringScalars.type),
            alias = null,
            condition = emptyList(),
            arguments = emptyList(),
            selections = emptyList()
        ),
        CompiledField(
            name = "cushionType",
            type = CushionTypeType.type.notNull(),
            alias = null,
            condition = emptyList(),
            arguments = emptyList(),
            selections = emptyList()
        ),
        CompiledField(
            name = "cushionMaterial",
            type = CushionMaterialType.type.notNull(),
            alias = null,
            condition = emptyList(),
            arguments = emptyList(),
            selections = emptyList()
        ),
        CompiledField(
            name = "components",
            alias = "maskComponents",
            type = NonNullType(ListType(CushionTypeEnumHolder.type.notNull())),
            condition = emptyList(),
            arguments = emptyList(),
            selections = componentFields
        )
    )

    /**
     * Root level: a single addMask field whose one argument is bound to the operation variable
     * named input, not to a literal. Optional.Present marks the argument as supplied, so it is
     * sent with the field.
     */
    val addMaskFields = listOf(
        CompiledField(
            name = "addMask",
            type = NonNullType(ListType(MaskType.type.notNull())),
            alias = null,
            condition = emptyList(),
            arguments = ArgumentLists.of(
                MutationArguments.addMaskInput,
                Optional.Present(VariableReference("input"))
            ),
            selections = maskFields
        )
    )
}
