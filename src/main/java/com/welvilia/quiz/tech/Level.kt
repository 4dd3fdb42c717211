package com.welvilia.quiz.tech

/**
 * One level of assets/jsondata/game<id>.json.
 */
data class Level(val levelId: Int, val questions: List<Question>)
