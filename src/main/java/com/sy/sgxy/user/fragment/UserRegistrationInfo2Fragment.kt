/*
 * Second registration step: a fragment where the user sets an avatar, nickname, gender and
 * birthday, and the values are saved to the server through ApiService. initView reads the user id
 * and invite flag from shared preferences, wires the input widgets and prefills the avatar and
 * nickname from getPersonalInfo. Tapping the avatar checks the storage read permission and
 * requests it through permissionLauncher if needed. The picked image is then wrapped in a
 * multipart body, uploaded, and the returned URL is saved with updatePersonalInfo. nextOnClick
 * checks the nickname and birthday before posting them, and backOnClick confirms directly or after
 * a dialog; both answer through callbacks supplied by the caller.
 */
package com.sy.sgxy.user.fragment

import a9.a0_2
import a9.b0_2
import a9.g0_2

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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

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
import com.sy.sgxy.databinding.FragmentUserRegistration2Binding
import com.sy.sgxy.user.bean.PersonalInfo
import com.sy.sgxy.utils.SharedPreUtil

import helper.ApiService
import helper.ImagePicker

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

class UserRegistrationInfo2Fragment : UserRegistrationBaseFragment() {
    /**
     * Created in onCreateView; every view access goes through requireBinding, which throws if this
     * is still null.
     */
    private var binding: FragmentUserRegistration2Binding? = null
    /**
     * Assigned in initView; the dialogs, toasts and Glide loads below all use it, so calling them
     * before initView throws.
     */
    private lateinit var hostActivity: FragmentActivity
    private val logTag = "UserRegistration2"
    /**
     * Local path of the last picked image; uploadAvatar loads it into the avatar view after the
     * server accepts the new avatar.
     */
    private var avatarPath = ""
    /**
     * Stays 0 when the preference key is absent; every ApiService call here sends this value.
     */
    private var userId: Long = 0
    /**
     * Holds the notice created by showPermissionNotice so it can be reached again when another
     * notice is shown or permission is granted.
     */
    private var notification: PopNotification? = null
    private val imagePicker: ImagePicker = ImagePicker()
    /**
     * Read in initView; decides whether backOnClick confirms at once or asks first.
     */
    private var isInviteUser: Boolean = false
    /**
     * Registered as a field initializer so registration happens while the fragment is being
     * constructed, which the Activity Result API requires before the fragment is started.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted: Boolean ->
        onPermissionResult(granted)
    }

    private fun openImagePicker() {
        // avatarPath is stored before the upload starts. The extension is the text after the last
        // dot, e.g. "/x/a.jpg" gives "jpg", media type "image/jpg" and a part named "file" with a
        // filename such as "12345.jpg"; a path with no dot yields the whole path, because
        // lastIndexOf returns -1.
        imagePicker.pickImage(hostActivity) { path: String ->
            avatarPath = path
            val file = File(path)
            val extension = path.substring(path.lastIndexOf(".") + 1)
            val builder = b0_2.a_2().e(b0_2.k)
            val body = g0_2.a.e(file, a0_2.g.b("image/$extension"))
            builder.a(
                "file",
                "${System.currentTimeMillis()}.$extension",
                body
            )
            uploadAvatar(builder.d())
        }
    }

    /**
     * Stays empty until a date is picked, and nextOnClick refuses to continue while it is empty.
     */
    private var birthday: String = ""
    /**
     * Index into the gender labels; the default 0 matches the dropdown text labels[0] that
     * initView shows after loading the profile.
     */
    private var sexIndex: Int = 0
    private val requireBinding: FragmentUserRegistration2Binding
        get() = binding!!

    /**
     * Preselects 1 January 1999 in the local calendar (month 0 is January) and limits the picker's
     * range so it ends at the current time.
     */
    private fun showBirthdayPicker() {
        val calendar = Calendar.getInstance()
        calendar.set(1999, 0, 1)
        val date = calendar.timeInMillis
        val constraintsBuilder = CalendarConstraints.Builder()
            .setEnd(System.currentTimeMillis())
        val picker = MaterialDatePicker.Builder.datePicker()
            .setTitleText("选择您的生日")
            .setSelection(date)  // 默认选择值
            .setCalendarConstraints(constraintsBuilder.build())
            .build()
        // The picker reports the chosen day as epoch millis; the birthday error is cleared before
        // the date is stored.
        picker.addOnPositiveButtonClickListener { selection: Long ->
            requireBinding.birthdayLayout.error = null
            setBirthdayFromMillis(selection)
        }
        picker.show(childFragmentManager, picker.toString())
    }

    /**
     * Formats the millis as yyyy-MM-dd in the default time zone and writes the same string into
     * birthday and the edit field, so the field shows exactly what nextOnClick sends.
     */
    private fun setBirthdayFromMillis(timeMillis: Long) {
        val formatted = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(timeMillis))
        if ("" == formatted) {
            return
        }
        birthday = formatted
        requireBinding.birthdayEdit.setText(birthday)
    }

    /**
     * Returns 0 until initView has read the stored id.
     */
    fun getUserId(): Long {
        return this.userId
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    /**
     * Called by permissionLauncher; on a grant the current notice is handled and the picker opens,
     * and on a denial only a short toast is shown.
     */
    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            notification?.b1()
            openImagePicker()
        } else {
            Toast.makeText(hostActivity, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Labels and icons are paired by index, so position 0 is the first label with the first icon.
     */
    override fun initView(view: View?) {
        this.hostActivity = requireActivity()
        val sp = SharedPreUtil.NewInstance().sharedPreferences
        this.userId = sp.getLong("pOCXx_uid", 0)
        this.isInviteUser = sp.getBoolean("isInviteUser", false)

        val labels = listOf("男", "女")
        val icons = listOf(R.drawable.user_registration_male, R.drawable.user_registration_female)
        val context = context

        // Without an attached context the adapter is null and the dropdown gets no items.
        val adapter: GenderAdapter? = if (context != null) {
            GenderAdapter(
                context,
                labels,
                icons
            )
        } else null
        requireBinding.sexDropdown.setAdapter(adapter)
        requireBinding.sexDropdown.onItemClickListener =
            AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                sexIndex = position
                Log.d(this.logTag, "editSexValue: $position")
            }
        // Returning true consumes Enter key-down events, so the single-line nickname field never
        // acts on Enter; all other keys pass through.
        requireBinding.nicknameEdit.setOnKeyListener { _: View?, keyCode: Int, event: KeyEvent ->
            keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
        }
        requireBinding.nicknameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears the "enter a nickname" error that nextOnClick sets.
                requireBinding.nicknameLayout.error = null
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // The birthday field acts as a button: gaining focus opens the picker, then focus moves to
        // focusHolder so the next tap gains focus and opens it again.
        requireBinding.birthdayEdit.setLongClickable(false)
        requireBinding.birthdayEdit.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus) {
                showBirthdayPicker()
                requireBinding.birthdayEdit.clearFocus()
                requireBinding.focusHolder.requestFocus()
            }
        }
        requireBinding.avatarLayout.setOnClickListener {
            // With the permission already granted the picker opens at once; otherwise the
            // explanation is shown while the system request runs.
            if (ContextCompat.checkSelfPermission(
                    this.requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                openImagePicker()
            } else {
                showPermissionNotice()
                this.permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

        // Prefills the form. The attach check matters because the response can arrive after the
        // fragment has left its activity.
        ApiService.getPersonalInfo(userId, object : ApiService.Callback<PersonalInfo>() {
            override fun onSuccess(result: PersonalInfo) {
                // 检查 Fragment 是否仍然附加到 Activity
                if (!isAdded || isDetached) {
                    Log.e(logTag, "Fragment is not attached, skipping UI updates.")
                    return
                }
                val context = requireBinding.avatarImage.context
                Glide.with(context).load(result.avatarUrl)
                    .into(requireBinding.avatarImage)
                val nicknameEdit = requireBinding.nicknameEdit
                // Keeps only the first 15 characters, e.g. a 20-character name shows its first 15;
                // false skips dropdown filtering so the list is not narrowed to that label.
                nicknameEdit.setText(result.name.take(15))
                requireBinding.sexDropdown.setText(labels[0], false)
            }

            override fun onError(e: Throwable) {
                TipDialog.show(
                    hostActivity,
                    e.message,
                    WaitDialog.TYPE.ERROR
                )
            }
        })
    }

    /**
     * Passes 0 as the layout resource because getView inflates its own row; icons must have at
     * least as many entries as labels, or icons[position] goes out of range.
     */
    class GenderAdapter(
        context: Context,
        val labels: List<String>,
        val icons: List<Int>
    ) :
        ArrayAdapter<String>(context, 0, labels) {
        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            // Reuses a recycled row when the list offers one, inflating a new row only otherwise.
            val view =
                convertView ?: LayoutInflater.from(context)
                    .inflate(R.layout.dropdown_item_icon_text, parent, false)
            val textView = view.findViewById<TextView>(R.id.text)
            val iconView = view.findViewById<ImageView>(R.id.icon)
            textView.text = labels[position]
            iconView.setImageResource(icons[position])
            return view
        }
    }

    /**
     * Every space is removed, e.g. " a b " becomes "ab", and the keyboard is hidden. The nickname
     * is checked before the birthday, and each failure sets one field error and reports false
     * once. Only when both pass are name, sex and birthday posted, with the server's answer
     * reported as true or false.
     */
    override fun nextOnClick(onSuccess: (Boolean) -> Unit) {
        //验证设置昵称参数
        var nickname = requireBinding.nicknameEdit.getText().toString().replace(" ", "")
        val sex = sexIndex
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireBinding.nicknameEdit.getWindowToken(), 0)

        if ("" == nickname) {
            requireBinding.nicknameLayout.error = "请输入昵称"
            onSuccess(false)
            return
        }
        if ("" == birthday) {
            requireBinding.birthdayLayout.error = "请选择生日"
            onSuccess(false)
            return
        }
        val jsonObj = JSONObject()
        jsonObj.put("name", nickname)
        jsonObj.put("sex", sex)
        jsonObj.put("birthday", birthday)
        Log.d(logTag, "nextOnClick: $jsonObj")
        ApiService.updatePersonalInfo(userId, jsonObj.toString(), object : ApiService.Callback<PersonalInfo>() {
            override fun onError(e: Throwable) {
                TipDialog.show(
                    hostActivity,
                    e.message,
                    WaitDialog.TYPE.ERROR
                )
                onSuccess(false)
            }

            override fun onSuccess(t: PersonalInfo) {
                onSuccess(true)
            }
        })
    }

    /**
     * The neutral button closes without calling confirm, so a non-invite user goes back only after
     * pressing the positive button.
     */
    override fun backOnClick(confirm: (Boolean) -> Unit) {
        if (this.isInviteUser) {
            confirm(true)
        } else {
            MaterialAlertDialogBuilder(
                this.hostActivity,
                2132017514
            ).setTitle("重新填写邀请码?")
                .setMessage(
                    "" +
                            "邀请码仅可设置一次，且设置后无法更改。\n" +
                            "如果您已经成功设置，则无法再返回修改。"
                )
                .setNeutralButton("关闭") { _: DialogInterface?, _: Int -> }
                .setPositiveButton(
                    "是"
                ) { _: DialogInterface?, _: Int ->
                    confirm(true)
                }
                .show()
        }
    }

    /**
     * Two chained requests: the image upload returns a URL string, which is then saved as
     * avatarUrl. Only after both succeed is the wait dialog dismissed, a success tip shown and the
     * local avatarPath loaded rather than the returned URL. A failure at either stage shows the
     * error message.
     */
    private fun uploadAvatar(body: b0_2) {
        WaitDialog.show(this.hostActivity, "请稍候...")
        ApiService.uploadImage(body, object : ApiService.Callback<String>() {
            override fun onSuccess(result: String) {
                val jsonObject = JSONObject().put("avatarUrl", result)
                ApiService.updatePersonalInfo(
                    userId,
                    jsonObject.toString(),
                    object : ApiService.Callback<PersonalInfo>() {
                        override fun onError(e: Throwable) {
                            TipDialog.show(
                                this@UserRegistrationInfo2Fragment.hostActivity,
                                e.message,
                                WaitDialog.TYPE.ERROR
                            )
                        }

                        override fun onSuccess(t: PersonalInfo) {
                            WaitDialog.dismiss()
                            TipDialog.show(
                                this@UserRegistrationInfo2Fragment.hostActivity,
                                "上传成功",
                                WaitDialog.TYPE.SUCCESS
                            )
                            Glide.with(this@UserRegistrationInfo2Fragment.hostActivity)
                                .load(avatarPath)
                                .into(requireBinding.avatarImage)
                        }
                    })
            }

            override fun onError(e: Throwable) {
                TipDialog.show(
                    this@UserRegistrationInfo2Fragment.hostActivity,
                    e.message,
                    WaitDialog.TYPE.ERROR
                )
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Retaining the instance keeps fields such as birthday, sexIndex and avatarPath across
        // configuration changes, while the binding is inflated again on each call.
        setRetainInstance(true)
        this.binding = FragmentUserRegistration2Binding.inflate(inflater, container, false)
        return this.requireBinding.root
    }

    /**
     * The earlier notice, if any, is handled through b1() before the new one is created and
     * stored, so only the latest is kept in notification.
     */
    private fun showPermissionNotice() {
        notification?.b1()
        notification = PopNotification.k1(
            "存储权限使用说明:",
            "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。"
        ).g1()
    }

}
