package com.welvilia.quiz.tech

/**
 * Points at a question of a game file: its game, its level and its 0-based index in that level.
 */
data class DailyQuestion(val game: Int, val level: Int, val question: Int)
