package com.pelbezo.kunicam.activity

/**
 * A single shared instance that can be passed wherever a (Boolean) -> Unit is expected.
 */
object MainActivityBooleanCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        accept(p1)
    }

    fun accept(value: Boolean) {
        // The result is intentionally ignored.
    }
}
