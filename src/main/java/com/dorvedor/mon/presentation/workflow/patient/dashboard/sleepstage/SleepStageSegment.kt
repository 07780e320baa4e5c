/*
 * Models one coloured span of the sleep-stage graph as a sealed hierarchy with one data class per
 * stage: Unspecified, Rem, Awake, Light and Deep. Each subclass overrides all four base properties
 * and adds a two-argument constructor that takes only the range and fills in the matching
 * GraphStage label and PaletteColors colour. Because the class is sealed, a when over a segment
 * can cover the five kinds exhaustively.
 */
package com.dorvedor.mon.presentation.workflow.patient.dashboard.sleepstage

import androidx.compose.ui.graphics.Color
import unnamed.GraphStage
import unnamed.PaletteColors

/**
 * The properties are open so each data class can override them and include them in its own equals,
 * hashCode and copy.
 */
sealed class SleepStageSegment(
    open val graphLabel: GraphStage,
    open val startRange: Float,
    open val endRange: Float,
    open val color: Color
) {

    /**
     * The primary constructor accepts any label and colour. Only the secondary constructor ties
     * them to the unspecified stage.
     */
    data class Unspecified(
        override val graphLabel: GraphStage,
        override val startRange: Float,
        override val endRange: Float,
        override val color: Color
    ) :
        SleepStageSegment(
            graphLabel = graphLabel,
            startRange = startRange,
            endRange = endRange,
            color = color
        ) {
        /**
         * Example: Unspecified(0f, 0.25f) gives graphLabel GraphStage.Unspecified and color
         * PaletteColors.unspecifiedColor.
         */
        constructor(startRange: Float, endRange: Float) :
            this(GraphStage.Unspecified, startRange, endRange, PaletteColors.unspecifiedColor)
    }

    /**
     * Two Rem segments are equal only when the label, both range ends and the colour all match.
     */
    data class Rem(
        override val graphLabel: GraphStage,
        override val startRange: Float,
        override val endRange: Float,
        override val color: Color
    ) :
        SleepStageSegment(
            graphLabel = graphLabel,
            startRange = startRange,
            endRange = endRange,
            color = color
        ) {
        /**
         * Example: Rem(0.25f, 0.5f) fills in GraphStage.Rem and PaletteColors.remColor.
         */
        constructor(startRange: Float, endRange: Float) :
            this(GraphStage.Rem, startRange, endRange, PaletteColors.remColor)
    }

    data class Awake(
        override val graphLabel: GraphStage,
        override val startRange: Float,
        override val endRange: Float,
        override val color: Color
    ) :
        SleepStageSegment(
            graphLabel = graphLabel,
            startRange = startRange,
            endRange = endRange,
            color = color
        ) {
        /**
         * Fills in GraphStage.Awake and PaletteColors.awakeColor. The range is stored as given.
         */
        constructor(startRange: Float, endRange: Float) :
            this(GraphStage.Awake, startRange, endRange, PaletteColors.awakeColor)
    }

    data class Light(
        override val graphLabel: GraphStage,
        override val startRange: Float,
        override val endRange: Float,
        override val color: Color
    ) :
        SleepStageSegment(
            graphLabel = graphLabel,
            startRange = startRange,
            endRange = endRange,
            color = color
        ) {
        /**
         * Fills in GraphStage.Light and PaletteColors.lightColor.
         */
        constructor(startRange: Float, endRange: Float) :
            this(GraphStage.Light, startRange, endRange, PaletteColors.lightColor)
    }

    data class Deep(
        override val graphLabel: GraphStage,
        override val startRange: Float,
        override val endRange: Float,
        override val color: Color
    ) :
        SleepStageSegment(
            graphLabel = graphLabel,
            startRange = startRange,
            endRange = endRange,
            color = color
        ) {
        /**
         * Fills in GraphStage.Deep and PaletteColors.deepColor.
         */
        constructor(startRange: Float, endRange: Float) :
            this(GraphStage.Deep, startRange, endRange, PaletteColors.deepColor)
    }
}
