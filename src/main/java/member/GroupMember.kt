/*
 * Equality, hashCode and copy use id, name and avatar only, never pinyin.
 */
package member

/**
 * A group member in the @-mention list. pinyin is the sort key of the name, set after loading.
 */
data class GroupMember(
    val id: String,
    val name: String,
    val avatar: String
) {
    var pinyin: String = ""
}
