package com.evdetra.speedbooster.extend

import android.view.View

 fun manyClick(views: Array<View?>, block: (v:View) -> Unit){
    views.forEach {
        it?.run {
            setOnClickListener {
                // Each non-null view gets the same handler, which receives the clicked view; null
                // entries in the array are skipped.
                block(it)
            }
        }
    }
 }
