package com.welvilia.quiz.tech

/**
 * One answered question of a round, as the result details list it.
 */
data class ResultDetail(val question: String, val title: String, val subtitle: String, val isTrue: Boolean)
