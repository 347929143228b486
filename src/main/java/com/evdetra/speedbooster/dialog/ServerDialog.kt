/*
 * Lists the stored proxy profiles so the user can pick one. Each time the view is created it
 * reloads all profiles from the private database. It gives each profile an icon by matching its
 * name against WorldUtil's server names, marks the profile named mName as selected and refreshes
 * the adapter. Tapping a row dismisses the dialog and passes that profile to serverClick. Cancel
 * dismisses the dialog and calls cancelClick.
 */
package com.evdetra.speedbooster.dialog

import android.database.SQLException
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.database.Profile
import com.evdetra.speedbooster.R
import com.evdetra.speedbooster.adapter.ServerAdapter
import com.evdetra.speedbooster.databinding.DialogServerBinding
import com.evdetra.speedbooster.extend.manyClick
import com.evdetra.speedbooster.util.WorldUtil
import java.io.IOException
import timber.log.Timber

class ServerDialog : DialogFragment() {
    private var serverBinding: DialogServerBinding? = null
    var serverClick: (Profile) -> Unit = {}
    var cancelClick: () -> Unit = {}

    /**
     * Set this before showing. Every profile with exactly this name is marked selected, so
     * duplicate names are all marked.
     */
    var mName: String = "Fast Server"//选中的服务器名称
    var mServerList: ArrayList<Profile> = ArrayList()
    private lateinit var adapter: ServerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        serverBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_server, container, false)
        /**初始化视图*/
        isCancelable = true
        dialog?.setCancelable(true)
        adapter = ServerAdapter(mServerList)
        // The clicked position indexes mServerList, so the adapter rows must follow its order.
        adapter.itemClick = {
            dismissAllowingStateLoss()
            serverClick.invoke(mServerList[it])
        }
        //RecyclerView
        serverBinding?.recyclerView?.layoutManager =
            LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
        serverBinding?.recyclerView?.adapter = adapter
        //数据库
        val mList: List<Profile>? = try {
            PrivateDatabase.profileDao.listAll()
        } catch (e: SQLiteCantOpenDatabaseException) {
            throw IOException(e)
        } catch (e: SQLException) {
            Timber.w(e)
            null
        }
        // Any list assigned before showing is replaced by the database contents.
        mServerList.clear()
        if (mList != null) {
            for (i in mList.indices) {
                // Icons are looked up by position, so serverIcons must line up with
                // getServersNames(). Example: a name equal to the third server name gets
                // serverIcons[2] and the loop stops. A name that matches none ends with
                // R.mipmap.leopard_e. With no server names, the icon is left unchanged.
                for (c in WorldUtil.getServersNames().indices) {
                    if (mList[i].name == WorldUtil.getServersNames()[c]) {
                        mList[i].icon = WorldUtil.serverIcons[c]
                        break
                    } else {
                        mList[i].icon = R.mipmap.leopard_e
                    }
                }
            }
            mServerList.addAll(mList)
            for (i in mServerList.indices) {
                mServerList[i].isSelect = mServerList[i].name == mName
            }
            adapter.notifyDataSetChanged()
        }
        /**添加点击事件*/
        manyClick(serverBinding?.cancel) {
            when (this) {
                //取消
                serverBinding?.cancel -> {
                    dismissAllowingStateLoss()
                    cancelClick.invoke()
                }
            }
        }
        return serverBinding?.root
    }

    override fun onResume() {
        super.onResume()
        // Same window setup as the fail dialog: outside taps ignored, full width, content height,
        // centered.
        dialog?.setCanceledOnTouchOutside(false)
        val params = dialog?.window?.attributes
        params?.gravity = Gravity.CENTER
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = params
    }
}
