/*
 * A registration step that loads exam targets, lets the user pick one and submits the choice.
 * initViewsAndEvents builds a wrapping flex grid, attaches the adapter over the shared data list
 * and starts loadTargets, which refills that list and refreshes the adapter. The adapter's click
 * listener stores the chosen entry in targetBean. nextOnClick requires that entry before it
 * submits it with userId and reports the outcome through its onSuccess callback.
 */
package com.sy.sgxy.user.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.sy.sgxy.R
import com.sy.sgxy.databinding.FragmentUserRegistration4Binding
import com.sy.sgxy.user.adapters.ExamTargetListAdapterKotlin
import com.sy.sgxy.user.bean.TargetBean
import com.sy.sgxy.user.bean.TargetData
import com.sy.sgxy.utils.SharedPreUtil
import common.ApiManager
import converter.NotificationMessageConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/*选择目标*/
internal class UserRegistrationInfo4Fragment : UserRegistrationBaseFragment() {
    private var _binding: FragmentUserRegistration4Binding? = null

    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    private lateinit var mActivity: FragmentActivity

    /**
     * Read from preferences in initViewsAndEvents; it stays 0 when the key is absent.
     */
    var userId: Long = 0
        private set

    private lateinit var adapter: ExamTargetListAdapterKotlin
    private lateinit var data: MutableList<TargetBean>
    /**
     * The entry last clicked in the adapter; null means nothing is chosen, and nextOnClick then
     * refuses to submit.
     */
    private var targetBean: TargetBean? = null

    private val tag:String ="UserRegistration4"

    /**
     * Resolved when the fragment is constructed, so SharedPreUtil must be usable by then.
     */
    val preferences: SharedPreferences = SharedPreUtil.getInstance().getPreferences()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setRetainInstance(true)
        _binding = FragmentUserRegistration4Binding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onResumeData() {
    }

    override fun onDestroyData() {
    }

    override fun initViewsAndEvents(view: View?) {
        mActivity = requireActivity()
        userId = preferences.getLong("pOCXx_uid", 0L)


        // If no activity is attached, setup stops here without building the list.
        val activity = activity ?: return
        // The adapter gets this same list instance, which loadTargets fills later, so changes to
        // it are what the adapter displays.
        data = ArrayList()
        // Flex layout that still allows vertical scrolling
        val layoutManager: FlexboxLayoutManager =
            object : FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP) {
                override fun canScrollVertically(): Boolean {
                    return true
                }
            }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.isNestedScrollingEnabled = true
        adapter = ExamTargetListAdapterKotlin(data, activity)
        // Positions index data directly, header entries included; only item cards have click
        // handlers.
        adapter.setCheckTargetListener { position: Int ->
            targetBean = data[position]
            Log.d(tag, "initViewsAndEvents: "+ NotificationMessageConverter().convert(targetBean))
        }
        binding.recyclerView.setAdapter(adapter)

        loadTargets()
    }

    override fun nextOnClick(onSuccess: (Boolean) -> Unit) {
        // With no selection, show a prompt and report failure without calling the API.
        if (targetBean == null) {
            MaterialAlertDialogBuilder(mActivity, R.style.AlertDialog_AppCompat)
                .setTitle("请选择您的目标。")
                .setPositiveButton("确定") { dialog: DialogInterface?, b: Int -> }
                .show()
            onSuccess(false)
            return
        }
        Log.d(tag, "nextOnClick: "+ NotificationMessageConverter().convert(targetBean))
        WaitDialog.show(activity, "正在提交...")
        // Runs on the main thread and holds the request back 1300 ms while the wait dialog shows.
        GlobalScope.launch(Dispatchers.Main)
        {
            delay(1300)
            ApiManager.submitExamTarget(
                userId,
                targetBean!!.id.toInt(),
                object : ApiManager.Callback<Boolean>() {
                    override fun onSuccess(result: Boolean) {
                        // Only a true result stores the target name, shows the success tip and
                        // reports onSuccess(true). A false result reports failure.
                        if (!result) {
                            WaitDialog.dismiss()
                            TipDialog.show("提交失败!", WaitDialog.TYPE.ERROR)
                            onSuccess.invoke(false)
                            return
                        }
                        preferences.edit()
                            .putString("target", targetBean!!.targetName)
                            .apply()

                        WaitDialog.dismiss()
                        TipDialog.show("提交完成!", WaitDialog.TYPE.SUCCESS)
                        // Reports true 1300 ms after the success tip appears.
                        GlobalScope.launch(Dispatchers.Main) {
                            delay(1300)
                            onSuccess.invoke(true)
                        }
                    }

                    override fun onError(t: Throwable) {
                        TipDialog.show(activity, t.message, WaitDialog.TYPE.ERROR)
                        onSuccess.invoke(false)
                    }
                }
            )
        }
    }

    /**
     * Only the positive button reports true; the close button and a missing activity call nothing.
     */
    override fun reselectIdentity(onSuccess: (Boolean) -> Unit) {
        val activity = activity ?: return

        MaterialAlertDialogBuilder(activity, R.style.AlertDialog_AppCompat)
            .setTitle("重新选择您的身份?")
            .setNeutralButton("关闭") { dialog: DialogInterface?, b: Int -> }
            .setPositiveButton("是") { dialog: DialogInterface?, b: Int -> onSuccess(true) }
            .show()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadTargets() {
        ApiManager.getExamTargets(object : ApiManager.Callback<List<TargetData>>() {
            override fun onSuccess(result: List<TargetData>) {
                data.clear()
                for (targetData in result) {
                    data.add(TargetBean(targetData.targetName, true))
                    data.addAll(targetData.targetVOList)
                }
                adapter.notifyDataSetChanged()
            }
        })
    }
}
