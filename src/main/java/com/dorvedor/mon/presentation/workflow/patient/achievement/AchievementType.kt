/*
 * Lists the seven badges: first launch and six night-count milestones. Each badge pairs a readable
 * badge name with the id used in the schema.
 */
package com.dorvedor.mon.presentation.workflow.patient.achievement

enum class AchievementType(val featureFileBadgeName: String, val schemaBadgeId: String) {
    FIRST_LAUNCH("first launch badge", "compliance_first_launch"),
    DAY_1("first night badge", "compliance_day_1"),
    DAY_3("3-night usage badge", "compliance_day_3"),
    DAY_5("5-night usage badge", "compliance_day_5"),
    DAY_7("7-night usage badge", "compliance_day_7"),
    DAY_14("14-night usage badge", "compliance_day_14"),
    DAY_21("21-night usage badge", "compliance_day_21");
}
