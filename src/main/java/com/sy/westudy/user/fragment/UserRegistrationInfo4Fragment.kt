/*
 * Runs a registration step where the user picks an exam target from a server-loaded list, submits
 * it for the stored uid and saves the chosen name locally. initView reads the uid and builds the
 * list: the adapter and loadTargets share the same data list. A tap stores the picked bean in
 * targetBean, which checkInviteCode then sends through UserApi.submitTarget. SubmitCallback shows
 * the result dialogs, writes the name to preferences and reports the outcome through the caller's
 * onSuccess. initView must run before checkInviteCode, since mActivity and uid are set there.
 */
package com.sy.westudy.user.fragment

import android.annotation.SuppressLint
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
import com.google.gson.Gson
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.sy.sgxy.R
import com.sy.westudy.databinding.FragmentUserRegistration4Binding
import com.sy.westudy.user.adapters.ExamTargetListAdapterKotlin
import com.sy.westudy.user.bean.TargetBean
import com.sy.westudy.user.bean.TargetData
import com.sy.westudy.utils.SharedPreUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.UserApi

class UserRegistrationInfo4Fragment : UserRegistrationBaseFragment() {
    //region# fields
    private val tag = "UserRegistration4"
    private var _binding: FragmentUserRegistration4Binding? = null
    /**
     * Valid only after onCreateView has set _binding; any earlier access throws through the !!
     * operator.
     */
    val binding get() = _binding!!

    // hosting activity
    private lateinit var mActivity: FragmentActivity

    // uid
    var uid = 0L
        /**
         * Read from preferences in initView; it stays 0 when the key is absent.
         */
        private set

    // shared preferences
    val prefs: SharedPreferences = SharedPreUtil.getInstance().preferences

    private lateinit var adapter: ExamTargetListAdapterKotlin
    private lateinit var data: MutableList<TargetBean>
    /**
     * Null until the user taps an item; checkInviteCode refuses to submit while it is null.
     */
    private var targetBean: TargetBean? = null
    //endregion

    override fun initView(view: View?) {
        // initialize activity
        mActivity = requireActivity()
        // initialize vars
        uid = prefs.getLong("pOCXx_uid", 0L)
        initializeUI()
    }

    /**
     * Reports false at once when nothing is picked; otherwise onSuccess is called later, from
     * SubmitCallback, once the server answers.
     */
    override fun checkInviteCode(onSuccess: (Boolean) -> Unit) {
        if (targetBean == null) {
            MaterialAlertDialogBuilder(mActivity, R.style.RoundedDialog)
                .setTitle("请选择您的目标。")
                .setPositiveButton("确定") { _, _ -> }
                .show()
            onSuccess(false)
            return
        } else {
            Log.d(tag, "nextOnClick: ${Gson().toJson(targetBean)}")
            WaitDialog.show(activity, "正在提交...")
            GlobalScope.launch(Dispatchers.Main) {
                // short pause so the wait dialog is visible before submitting
                delay(1300)
                // targetBean was checked non-null before launching, and its id is narrowed to Int
                // for the API call.
                UserApi.submitTarget(uid, targetBean!!.id.toInt(), SubmitCallback(this@UserRegistrationInfo4Fragment, onSuccess))
            }
        }
    }

    /**
     * Only the positive button calls onSuccess(true); closing the dialog calls nothing.
     */
    override fun skipInviteCode(onSuccess: (Boolean) -> Unit) {
        val act = activity ?: return
        MaterialAlertDialogBuilder(act, R.style.RoundedDialog)
            .setTitle("重新选择您的身份?")
            .setNeutralButton("关闭") { _, _ -> }
            .setPositiveButton("是") { _, _ -> onSuccess(true) }
            .show()
    }

    private fun initializeUI() {
        val act: FragmentActivity = activity ?: return
        data = mutableListOf()
        // canScrollVertically is overridden to always return true, so the wrapping flexbox layout
        // still reports that it can scroll vertically.
        binding.examRecycler.layoutManager = object : FlexboxLayoutManager(act, FlexDirection.ROW, FlexWrap.WRAP) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        binding.examRecycler.isNestedScrollingEnabled = true
        adapter = ExamTargetListAdapterKotlin(data, act)
        // The index is read as a position in data, the list the adapter was built with, so data
        // must not be replaced by another list.
        adapter.checkTargetListener = {
            targetBean = data[it]
            Log.d(tag, "initViewsAndEvents: ${Gson().toJson(targetBean)}")
        }
        binding.examRecycler.adapter = adapter
        loadTargets()
    }


    override fun loadData() {
    }

    override fun onDestroyPage() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Keeps this fragment instance across configuration changes instead of recreating it.
        retainInstance = true
        _binding = FragmentUserRegistration4Binding.inflate(inflater, container, false)
        return binding.root
    }

    //region# network functions
    fun loadTargets() {
        UserApi.fetchTargets(object : UserApi.Callback<List<TargetData>>() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(result: List<TargetData>) {
                // Clearing first stops a reload from appending duplicates. For example, two groups
                // with 3 and 2 entries give 7 items: a bean for the first group's name, its 3
                // entries, a bean for the second group's name, then its 2 entries.
                data.clear()
                for (targetData in result) {
                    val bean = TargetBean(targetData.targetName, true)
                    data.add(bean)
                    val targetVOList: List<TargetBean> = targetData.targetVOList
                    data.addAll(targetVOList)
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Holds the fragment to reach its prefs and targetBean after the network call returns.
     */
    private class SubmitCallback(val fragment: UserRegistrationInfo4Fragment, val done: (Boolean) -> Unit) : UserApi.Callback<Boolean>() {
        override fun onSuccess(result: Boolean) {
            // A false result is a failed save: nothing is stored and the step stays.
            if (!result) {
                WaitDialog.dismiss()
                TipDialog.show("提交失败!", WaitDialog.TYPE.ERROR)
                done(false)
                return
            }
            // local record
            if (result) {
                // The chosen name is stored under "target"; apply writes it asynchronously.
                fragment.prefs.edit().putString("target", fragment.targetBean!!.targetName).apply()
            }
            // dialog
            WaitDialog.dismiss()
            TipDialog.show("提交完成!", WaitDialog.TYPE.SUCCESS)
            // done(true) waits 1300 ms so the success tip stays visible before the step moves on.
            GlobalScope.launch(Dispatchers.Main) {
                delay(1300)
                done(true)
            }
        }

        /**
         * A failed request reports false, so the step does not advance.
         */
        override fun onError(t: Throwable) {
            TipDialog.show(fragment.activity, t.message, WaitDialog.TYPE.ERROR)
            done(false)
        }
    }
    //endregion

}
