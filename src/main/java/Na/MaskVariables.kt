package Na

/** The mask to add to the patient's equipment. */
class AddMaskVariables(val manufacturer: String, val maskCode: String)

/** The mask to remove from the patient's equipment. */
class DeleteMaskVariables(val manufacturerName: String, val code: String)
