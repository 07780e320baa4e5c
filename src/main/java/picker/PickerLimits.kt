package picker

/**
 * The value that a set of digit pickers shows, and the limit it is checked against.
 */
class PickerLimits(val limit: Double, var value: Double = 0.0)
