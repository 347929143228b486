/*
 * Gives every subclass one fixed start-up path: the final onCreate binds the layout id the
 * subclass returns and clears the light-status-bar flag. It then creates an empty mParams map and
 * calls leopardInit, leopardClick and leopardObserver in that order.
 */
package com.evdetra.speedbooster.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import java.io.Serializable

abstract class BaseActivity<VB : ViewDataBinding>: AppCompatActivity() {

    lateinit var leopardBinding: VB

    lateinit var mParams : MutableMap<String, Serializable>

    abstract fun leopardLayoutId(): Int

    abstract fun leopardInit()

    open fun leopardObserver(){}

    open fun leopardClick(){}

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        leopardBinding = DataBindingUtil.setContentView(this, leopardLayoutId())
        leopardBinding.setLifecycleOwner(this)
        this.window.decorView.apply {
            systemUiVisibility = this.systemUiVisibility.and(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
        }
        // Made before the hooks run, so leopardInit can already store entries in it.
        mParams = mutableMapOf()
        leopardInit()
        leopardClick()
        leopardObserver()
    }

}
