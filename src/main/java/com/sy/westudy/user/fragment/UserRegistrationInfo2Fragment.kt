/*
 * Second step of user registration: it reads the user id and invite flag from shared preferences,
 * fills in the avatar, name and sex from the server, and collects a nickname, sex and birthday.
 * The listeners set up in initView store the choices in the fields sex, birthday and avatarPath.
 * checkInviteCode later reads those fields, checks them and sends them to the server. Picking an
 * avatar leads to two server calls in a row: the file upload returns a URL, and updateUserInfo
 * then saves that URL on the user. initView must run before any other method, because it assigns
 * mActivity and userId, which the callbacks and uploads use.
 */
package com.sy.westudy.user.fragment

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.sy.sgxy.R
import com.sy.westudy.databinding.FragmentUserRegistration2Binding
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.utils.SharedPreUtil
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.MediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import util.UserApi
import app.util.PhotoPickerUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody

class UserRegistrationInfo2Fragment : UserRegistrationBaseFragment() {
    private val tag = "UserRegistration2"

    private lateinit var mActivity: FragmentActivity
    private val imagePicker = PhotoPickerUtil()
    /**
     * Registered as a field initializer, so the launcher exists before the fragment is created,
     * which registerForActivityResult requires. A granted result closes the notice and opens the
     * picker; a denial only shows a toast.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            permissionNotice?.dismiss()
            pickAvatarImage()
        } else {
            Toast.makeText(mActivity, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Read from preferences in initView. It stays 0 when the key is absent, and that 0 is then
     * sent to every UserApi call.
     */
    var userId = 0L
        private set
    /**
     * Index of the chosen dropdown item: 0 for the first entry and 1 for the second. The default 0
     * matches the first item, which the prefill puts in the field.
     */
    private var sex = 0

    /**
     * When true, skipInviteCode proceeds at once without showing the confirmation dialog.
     */
    private var inviteUser = false

    /**
     * Local path of the last picked image, loaded into the avatar view once both upload calls
     * succeed.
     */
    private var avatarPath = ""
    /**
     * Stays empty until the date picker is confirmed, and checkInviteCode rejects an empty value.
     */
    private var birthday = ""


    /**
     * Kept so the notice can be closed when permission is granted, or replaced before a new one is
     * shown.
     */
    private var permissionNotice: PopNotification? = null

    private var binding: FragmentUserRegistration2Binding? = null
    /**
     * Throws if called before onCreateView has inflated the binding.
     */
    private fun requireBinding(): FragmentUserRegistration2Binding {
        return binding!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        retainInstance = true
        binding = FragmentUserRegistration2Binding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun initView(view: View?) {
        mActivity = requireActivity()

        val sp = SharedPreUtil.getInstance().preferences

        userId = sp.getLong("pOCXx_uid", 0L)
        inviteUser = sp.getBoolean("isInviteUser", false)

        //设置性别选项
        val items = listOf("男", "女")
        val imgIds = listOf(R.drawable.man_flag, R.drawable.woman_flag)
        // The adapter is null when there is no context. items and imgIds are parallel lists, so
        // index 1 pairs the second label with the second drawable.
        val adapter = context?.let { SexAdapter(it, items, imgIds) }
        requireBinding().editSex.setAdapter(adapter)
        //手动设置item点击事件
        requireBinding().editSex.setOnItemClickListener { parent, view, position, id ->
            sex = position
            Log.d(tag, "editSexValue: $position")
        }

        // Returning true only for an Enter key-down consumes it. Every other key returns false and
        // reaches the field's default handling.
        requireBinding().editName.setOnKeyListener { _, keyCode, event: KeyEvent ->
            // 如果不判断动作，ACTION_UP 也会触发一次
            keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
        }

        // 输入昵称时清除错误提示
        requireBinding().editName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireBinding().editNameLayout.error = null
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        requireBinding().editBirthDate.isLongClickable = false
        // The field behaves like a button. Gaining focus opens the picker, and focus then moves to
        // the title so that the next tap gains focus again and reopens the picker.
        requireBinding().editBirthDate.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                showBirthdayPicker()
                requireBinding().editBirthDate.clearFocus()
                requireBinding().title.requestFocus()
            }
        }

        // Opens the picker directly when read-storage permission is already granted. Otherwise it
        // shows the explanation and requests the permission, and the outcome arrives in
        // permissionLauncher.
        requireBinding().editAvatar.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                pickAvatarImage()
            } else {
                showStoragePermissionNotice()
                permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

        UserApi.getTaUserInfo(userId, object : UserApi.Callback<PersonalInfo>() {
            override fun onError(exce: Throwable) {
                TipDialog.show(mActivity, exce.message, WaitDialog.TYPE.ERROR)
            }

            override fun onSuccess(result: PersonalInfo) {
                // The reply can arrive after the fragment is gone, so the views are touched only
                // while it is still added.
                if (isAdded && !isDetached) {

                    Glide
                        .with(requireBinding().avatar.context)
                        .load(result.avatarUrl)
                        .into(requireBinding().avatar)

                    // The name is cut to its first 15 characters.
                    requireBinding().editName.setText(
                        result.name.take(15)
                    )

                    // Always shows the first label, whatever the server holds, which keeps the
                    // field in step with sex's default of 0. Passing false stops the dropdown from
                    // filtering on the new text.
                    requireBinding().editSex.setText(items[0], false)
                } else {
                    // 处理 Fragment 已经被销毁的情况
                    Log.e(tag, "Fragment is not attached, skipping UI updates.")
                }
            }
        })
    }

    override fun loadData() {

    }

    override fun onDestroyPage() {

    }

    override fun checkInviteCode(onSuccess: (Boolean) -> Unit) {
        // Removes every space, so " Li Ming " becomes "LiMing", and a name made only of spaces
        // fails the empty check.
        val name = requireBinding().editName.text.toString().replace(" ", "")
        val sex = sex
        val birthday = birthday
        // Hides the keyboard before validation so the error hints stay visible.
        val im = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
        im!!.hideSoftInputFromWindow(requireBinding().editName.getWindowToken(), 0)

        // Checks run in order, name first and then birthday. The first failure marks its field,
        // reports false and stops, so no request is sent.
        if (name == "") {
            requireBinding().editNameLayout.error = "请输入昵称"
            onSuccess.invoke(false)
            return
        }

        if (birthday == "") {
            requireBinding().editBirthDateLayout.error = "请选择生日"
            onSuccess.invoke(false)
            return
        }

        val dataJsonObject = JSONObject()
        dataJsonObject.put("name", name)
        dataJsonObject.put("sex", sex)
        dataJsonObject.put("birthday", birthday)

        Log.d(tag, "nextOnClick: $dataJsonObject")

        // The request body is JSON such as {"name":"LiMing","sex":1,"birthday":"2000-05-10"}. The
        // callback reports true only when the server call succeeds.
        UserApi.updateUserInfo(userId, dataJsonObject.toString(), object : UserApi.Callback<PersonalInfo>() {
            override fun onError(exce: Throwable) {
                TipDialog.show(mActivity, exce.message, WaitDialog.TYPE.ERROR)
                onSuccess.invoke(false)
            }

            override fun onSuccess(result: PersonalInfo) {
                onSuccess.invoke(true)
            }
        })
    }

    /**
     * Invite users pass straight through. Other users see a confirmation dialog: "是" reports true,
     * while "关闭" closes it without invoking the callback at all.
     */
    override fun skipInviteCode(onSuccess: (Boolean) -> Unit) {
        if (inviteUser) {
            onSuccess.invoke(true)
            return
        }

        MaterialAlertDialogBuilder(mActivity, R.style.RoundedDialog)
            .setTitle("重新填写邀请码?")
            .setMessage("邀请码仅可设置一次，且设置后无法更改。\n如果您已经成功设置，则无法再返回修改。")
            .setNeutralButton("关闭") { dialog: DialogInterface?, which: Int ->
            }
            .setPositiveButton("是") { dialog: DialogInterface?, which: Int ->
                onSuccess.invoke(true)
            }
            .show()
    }

    /**
     * Any earlier notice is closed first so that notices do not stack. noAutoDismiss keeps the new
     * one on screen until code dismisses it.
     */
    private fun showStoragePermissionNotice() {
        permissionNotice?.dismiss()
        permissionNotice = PopNotification.show(
            "存储权限使用说明:",
            "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。" +
                    "不授权上述权限，不影响APP其他功能使用。"
        ).noAutoDismiss()
    }

    /**
     * The extension is the text after the last dot, so "/a/b.jpg" gives "jpg", the type
     * "image/jpg" and a part name such as "1700000000000.jpg". A path with no dot yields the whole
     * path as the extension.
     */
    private fun pickAvatarImage() {
        imagePicker.pickSquareImage(mActivity) { imagePath: String ->
            avatarPath = imagePath
            val imageFile = File(imagePath)
            val fileType = imagePath.substring(imagePath.lastIndexOf(".") + 1)

            val multipartBuilder: MultipartBody.Builder =
                MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
            val fileBody = imageFile.asRequestBody("image/$fileType".toMediaType())
            multipartBuilder.addFormDataPart(
                "file",
                System.currentTimeMillis().toString() + "." + fileType,
                fileBody
            )
            uploadAvatar(multipartBuilder.build())
        }
    }

    /**
     * Shows a wait dialog, uploads the file and then saves the returned URL on the user. The
     * success tip and the new avatar appear only after both calls succeed, and the picture comes
     * from the local avatarPath rather than the URL. Either failure shows an error tip.
     */
    private fun uploadAvatar(requestBody: MultipartBody) {
        WaitDialog.show(mActivity, "请稍候...")
        UserApi.uploadAvatarFile(requestBody, object : UserApi.Callback<String>() {
            override fun onError(exce: Throwable) {
                TipDialog.show(mActivity, exce.message, WaitDialog.TYPE.ERROR)
            }

            override fun onSuccess(url: String) {
                var updateJO = JSONObject().put("avatarUrl", url)
                UserApi.updateUserInfo(
                    userId,
                    updateJO.toString(),
                    object : UserApi.Callback<PersonalInfo>() {
                        override fun onError(exce: Throwable) {
                            TipDialog.show(mActivity, exce.message, WaitDialog.TYPE.ERROR)
                        }

                        override fun onSuccess(result: PersonalInfo) {
                            WaitDialog.dismiss()
                            TipDialog.show(mActivity, "上传成功", WaitDialog.TYPE.SUCCESS)
                            Glide
                                .with(mActivity)
                                .load(avatarPath)
                                .into(requireBinding().avatar)
                        }
                    })
            }
        })
    }

    /**
     * MaterialDatePicker reports the selection as UTC midnight, so formatting in UTC keeps the
     * day. Formatted in a UTC-5 zone, the selection for 2000-05-10 would read 2000-05-09.
     */
    private fun applyBirthday(timeMillis: Long) {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        val formatted = format.format(Date(timeMillis))
        if (formatted != "") {
            birthday = formatted
            requireBinding().editBirthDate.setText(birthday)
        }
    }

    private fun showBirthdayPicker() {
        val calendar = Calendar.getInstance()
        // Months are zero-based, so this is January 1, 1999, at the current time of day, used as
        // the initial selection.
        calendar.set(1999, 0, 1)

        val defaultSelection = calendar.timeInMillis

        // The end bound keeps the calendar from going past the current month.
        val constraints = CalendarConstraints.Builder()
            .setEnd(System.currentTimeMillis())
            .build()

        val datePicker =
            MaterialDatePicker.Builder.datePicker()
                .setTitleText("选择您的生日")
                .setSelection(defaultSelection)
                .setCalendarConstraints(constraints)
                .build()


        datePicker.addOnPositiveButtonClickListener { selection ->
            requireBinding().editBirthDateLayout.error = null
            applyBirthday(selection)
        }

        datePicker.show(childFragmentManager, datePicker.toString())
        // 异步监听，检测 dialog 是否已创建
        GlobalScope.launch(Dispatchers.Main) {
            while (true) {
                delay(60)
                if (datePicker.dialog != null) {
                    datePicker.dialog!!.findViewById<View>(R.id.month_navigation_fragment_toggle)?.performClick()
                    return@launch
                }
            }
        }
    }

    /**
     * Builds each row itself from item_dropdown, which is why 0 is passed as the layout resource.
     * icons is indexed in parallel with items, and a recycled convertView is reused rather than
     * inflated again.
     */
    class SexAdapter(
        context: Context,
        private val items: List<String>,
        private val icons: List<Int>
    ) : ArrayAdapter<String>(context, 0, items) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(context)
                .inflate(R.layout.item_dropdown, parent, false)

            val text = view.findViewById<TextView>(R.id.text)
            val icon = view.findViewById<ImageView>(R.id.icon)

            text.text = items[position]
            icon.setImageResource(icons[position])

            return view
        }
    }
}
