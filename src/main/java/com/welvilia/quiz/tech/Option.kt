package com.welvilia.quiz.tech

/**
 * One answer of a question. status is 0 while unanswered, 1 for a right option, 2 for a wrong pick.
 */
data class Option(val option: String, val isAnswer: Boolean, var status: Int = 0)
