/*
 * Record of a planned exercise session: start and end instants with optional zone offsets,
 * metadata, an exercise type, an optional completed-session id, blocks, title and notes.
 * Construction rejects a non-positive duration. equals, hashCode and toString each cover all
 * eleven properties.
 */
package unnamed

import java.time.Instant
import java.time.ZoneOffset

/**
 * Captures details of a planned exercise session.
 */
class PlannedExerciseSessionRecord(
    val startTime: Instant,
    val startZoneOffset: ZoneOffset?,
    val endTime: Instant,
    val endZoneOffset: ZoneOffset?,
    val metadata: RecordMetadata,

    val hasExplicitTime: Boolean,

    val exerciseType: Int,

    /** Id of the completed exercise session, if any. */
    val completedExerciseSessionId: String?,

    /**
     * Blocks of this planned session.
     */
    val blocks: ArrayList<Any?>,

    /** An optional title for this exercise session. */
    val title: String?,

    /** Optional notes for this exercise session. */
    val notes: String?,

    ) : TimedRecord {

    /**
     * startTime must be strictly before endTime. Passing the same Instant for both throws
     * IllegalArgumentException, as does an end before the start.
     */
    init {
        require(startTime.isBefore(endTime))
    }

    /**
     * The class is not open, so the is check keeps equality symmetric. blocks compares element by
     * element in order through ArrayList.equals, and nullable fields match only when both are null
     * or both are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlannedExerciseSessionRecord) return false
        if (startTime != other.startTime) return false
        if (startZoneOffset != other.startZoneOffset) return false
        if (endTime != other.endTime) return false
        if (endZoneOffset != other.endZoneOffset) return false
        if (hasExplicitTime != other.hasExplicitTime) return false
        if (blocks != other.blocks) return false
        if (title != other.title) return false
        if (notes != other.notes) return false
        if (exerciseType != other.exerciseType) return false
        if (completedExerciseSessionId != other.completedExerciseSessionId) return false

        return metadata == other.metadata
    }

    /**
     * Hashes the same fields as equals, folding each in as 31 * result + hash. Nulls count as 0,
     * and the boolean counts as 1231 for true and 1237 for false. Reordering these lines changes
     * every hash value but keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        var result = startTime.hashCode()
        result = 31 * result + (startZoneOffset?.hashCode() ?: 0)
        result = 31 * result + endTime.hashCode()
        result = 31 * result + (endZoneOffset?.hashCode() ?: 0)
        result = 31 * result + (if (hasExplicitTime) 1231 else 1237)
        result = 31 * result + blocks.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (notes?.hashCode() ?: 0)
        result = 31 * result + exerciseType
        result = 31 * result + (completedExerciseSessionId?.hashCode() ?: 0)
        result = 31 * result + metadata.hashCode()
        return result
    }

    /**
     * Lists every property, with blocks last rather than in constructor order.
     */
    override fun toString(): String {
        return "PlannedExerciseSessionRecord(" +
                "startTime=$startTime, " +
                "startZoneOffset=$startZoneOffset, " +
                "endTime=$endTime, " +
                "endZoneOffset=$endZoneOffset, " +
                "hasExplicitTime=$hasExplicitTime, " +
                "title=$title, " +
                "notes=$notes, " +
                "exerciseType=$exerciseType, " +
                "completedExerciseSessionId=$completedExerciseSessionId, " +
                "metadata=$metadata, " +
                "blocks=$blocks)"
    }
}
