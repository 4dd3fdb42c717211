/*
 * Process-wide mutable switch, false until some code sets Flags.enabled.
 */
package app.quiz.ui

object Flags {
    var enabled = false
}
