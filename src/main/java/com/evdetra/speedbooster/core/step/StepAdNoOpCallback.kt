/*
 * A load-result callback whose invoke ignores its argument and does nothing.
 */
package com.evdetra.speedbooster.core.step

object StepAdNoOpCallback : (Boolean) -> Unit {
    override fun invoke(loaded: Boolean) {
    }
}
