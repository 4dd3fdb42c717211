package com.welvilia.quiz.tech

/**
 * One entry of assets/jsondata/facts.json.
 */
data class FactOfTheDay(val fact: String)
