/*
 * List comparisons with and without order.
 */
package com.jalverel.helpontour.Extensions

/**
 * Checks size and membership only, so [a, a, b] counts as equal to [a, b, b].
 */
internal fun <E> List<E>.elementsEqualIgnoringOrder(other: List<E>): Boolean =
    this.size == other.size && all { other.contains(it) }

internal fun <E> List<E>.elementsEqual(
    other: List<E>,
    comparation: (E, E) -> Boolean = { item1, item2 ->
        item1 == item2
    }
): Boolean {
    // Compares items pairwise by index with the given comparator, defaulting to ==.
    return size == other.size && withIndex().all { (index, item) ->
        comparation(item, other[index])
    }
}
