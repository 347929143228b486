/*
 * Attaches one click handler to many views, running it with the clicked view as receiver.
 */
package com.evdetra.speedbooster.extend

import android.view.View

 @JvmName("manyClickVararg")
 fun manyClick(vararg views: View?, block: View.() -> Unit) = manyClick(views, block)

 fun manyClick(views: Array<out View?>, block: View.() -> Unit){
    views.forEach {
        // Null entries are skipped.
        it?.run {
            setOnClickListener {
                block(it)
            }
        }
    }
 }
