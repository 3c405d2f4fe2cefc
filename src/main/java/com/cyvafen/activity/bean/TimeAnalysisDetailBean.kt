package com.cyvafen.activity.bean

/**
 * Immutable data class holding a content list and a result string; equality compares both values.
 */
data class TimeAnalysisDetailBean(
    val content: List<TimeAnalysisDetailContentBean>,
    val result: String
)
