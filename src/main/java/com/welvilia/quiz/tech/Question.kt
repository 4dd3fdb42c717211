package com.welvilia.quiz.tech

/**
 * One question of a level file with its options; QuizActivity shuffles the options in place.
 */
data class Question(val question: String, val options: MutableList<Option>)
