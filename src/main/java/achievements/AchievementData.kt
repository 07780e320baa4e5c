package achievements

import java.io.Serializable

/** The earned achievement that the achievement screen shows. */
class AchievementData(val title: String) : Serializable
