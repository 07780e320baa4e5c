package device

/** The series of a therapy machine, as the server names it. */
enum class DeviceSeries { air10, air11, unknown }

/** The family of a therapy machine within its series. */
enum class DeviceFamily { airSense, airCurve, unknown }
