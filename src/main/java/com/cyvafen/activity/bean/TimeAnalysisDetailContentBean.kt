package com.cyvafen.activity.bean

/**
 * Immutable data class that pairs an Amount string with an hour string, both required at
 * construction.
 */
data class TimeAnalysisDetailContentBean(
    val Amount: String,
    val hour: String
)
