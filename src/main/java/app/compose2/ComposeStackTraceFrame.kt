/*
 * Holds one composition stack frame: group key, optional source info and offset.
 */
package app.compose2

import app.compat.SourceInfo

data class ComposeStackTraceFrame(
    val groupKey: Int,

    val sourceInfo: SourceInfo?,

    val groupOffset: Int?,
)
