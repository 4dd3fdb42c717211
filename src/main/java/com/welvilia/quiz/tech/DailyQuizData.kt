package com.welvilia.quiz.tech

/**
 * One day of assets/jsondata/dailyQuiz/daily<year>.json; day is the day of the year.
 */
data class DailyQuizData(val day: Int, val questions: List<DailyQuestion>)
