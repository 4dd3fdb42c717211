package com.welvilia.quiz.tech

/**
 * One card of the game list, as read from assets/jsondata/catlist.json.
 */
data class GameList(val gameId: Int, val totalCount: Int)
