/*
 * Static GraphQL field selections for a mask-removal mutation, built with the Apollo API. The
 * lists nest: the due-date fields sit under each component's replacement info, the component
 * fields sit under a mask's components, and the mask fields sit under the removeMask field. That
 * field takes its input argument from a variable named input. Each list must be declared before
 * the list that embeds it, because object properties initialize in order and an earlier reference
 * to a later list would see null.
 */
package unnamed

import com.apollographql.apollo.api.d
import com.apollographql.apollo.api.e
import com.apollographql.apollo.api.m

object MaskFieldDefinitions {

    val dueDateFields: List<FieldSelection> = listOf(
        d("dueDate", e.b(DateScalars.type), null, emptyList(), emptyList(), emptyList()),
        d("totalDays", e.b(IntScalars.type), null, emptyList(), emptyList(), emptyList()),
        d("remainingDays", NonNullType(IntScalars.type), null, emptyList(), emptyList(), emptyList())
    )

    /**
     * Through replacementInfo, the due-date fields end up three levels below the mutation root.
     */
    val componentFields: List<FieldSelection> = listOf(
        d("componentType", e.b(MaskComponentTypeHolder.type), null, emptyList(), emptyList(), emptyList()),
        d("imageUrl", e.b(StringScalars.type), null, emptyList(), emptyList(), emptyList()),
        d("localizedName", NonNullType(StringScalars.type), null, emptyList(), emptyList(), emptyList()),
        d(
            "replacementInfo",
            ReplacementInfoType.type,
            "maskComponentReplacementInfo",
            emptyList(),
            emptyList(),
            dueDateFields
        )
    )

    val maskFields: List<FieldSelection> = listOf(
        d("manufacturer", e.b(ManufacturerType.type), null, emptyList(), emptyList(), emptyList()),
        d("maskManufacturerName", NonNullType(StringScalars.type), null, emptyList(), emptyList(), emptyList()),
        d("maskCode", NonNullType(StringScalars.type), null, emptyList(), emptyList(), emptyList()),
        d("localizedName", NonNullType(StringScalars.type), null, emptyList(), emptyList(), emptyList()),
        d("imageUrl", NonNullType(StringScalars.type), null, emptyList(), emptyList(), emptyList()),
        d("cushionType", e.b(CushionTypeType.type), null, emptyList(), emptyList(), emptyList()),
        d("cushionMaterial", e.b(CushionMaterialType.type), null, emptyList(), emptyList(), emptyList()),
        d(
            "components",
            NonNullType(ListType(e.b(MaskComponent.type))),
            "maskComponents",
            emptyList(),
            emptyList(),
            componentFields
        )
    )

    /**
     * The mutation's result is a non-null list, and each of its elements selects the mask fields.
     */
    val removeMaskFields: List<FieldSelection> = listOf(
        d(
            "removeMask",
            NonNullType(ListType(e.b(MaskType.type))),
            null,
            emptyList(),
            CompiledArguments.of(MaskMutationArguments.input, m.b(Variable("input"))),
            maskFields
        )
    )
}
