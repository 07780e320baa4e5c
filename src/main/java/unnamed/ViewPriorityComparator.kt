package unnamed

import java.util.Comparator

class ViewPriorityComparator<T> :
    Comparator<PrioritizedItem> {
    // Views with a zero priority and no anchor are ordered before everything else.
    override fun compare(o1: PrioritizedItem, o2: PrioritizedItem): Int {
        // Such a view counts as -1. For example, it against a 0.5-priority item compares -1 with
        // 0.5.
        val first = if (o1.priority() == 0f && o1 is PrioritizedView && o1.anchor == null) -1f else o1.priority()
        val second = if (o2.priority() != 0f || o2 !is PrioritizedView || o2.anchor != null) o2.priority() else -1f
        return first.compareTo(second)
    }
}
