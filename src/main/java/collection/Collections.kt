/*
 * Removes duplicates from a mutable list in place; distinct compares elements with equals.
 */
package collection

/**
 * Drops repeated elements in place, keeping the first of each.
 */
fun <T> MutableList<T>.removeDuplicates() {
    val kept = distinct()
    clear()
    addAll(kept)
}
