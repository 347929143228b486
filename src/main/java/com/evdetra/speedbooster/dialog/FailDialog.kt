/*
 * Centered dialog offering cancel and retry. Each button first dismisses the dialog and then runs
 * the matching callback field. The caller must assign these fields before the user taps, because
 * the defaults do nothing.
 */
package com.evdetra.speedbooster.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.evdetra.speedbooster.R
import com.evdetra.speedbooster.databinding.DialogFailBinding
import com.evdetra.speedbooster.extend.manyClick

class FailDialog : DialogFragment() {
    private var failBinding: DialogFailBinding? = null
    /**
     * Plain fields, not saved in any bundle, so a recreated dialog falls back to the no-op
     * defaults.
     */
    var retryClick: () -> Unit = {}
    var cancelClick: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        failBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_fail, container, false)
        /**初始化视图*/
        isCancelable = true
        dialog?.setCancelable(true)
        /**添加点击事件*/
        manyClick(failBinding?.cancel, failBinding?.retry) {
            // The receiver is matched against the two button views to tell which one was tapped.
            when (this) {
                //取消
                failBinding?.cancel -> {
                    dismissAllowingStateLoss()
                    cancelClick.invoke()
                }
                //重试
                failBinding?.retry -> {
                    dismissAllowingStateLoss()
                    retryClick.invoke()
                }
            }
        }
        return failBinding?.root
    }

    override fun onResume() {
        super.onResume()
        dialog?.setCanceledOnTouchOutside(false)
        // Applied on every resume: full width, content height, centered.
        val params = dialog?.window?.attributes
        params?.gravity = Gravity.CENTER
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = params
    }
}
