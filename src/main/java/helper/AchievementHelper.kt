package helper

/** The achievement screen's helper; the screen keeps none yet. */
class AchievementHelper
