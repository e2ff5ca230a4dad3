/*
 * Shows a card that summarizes the user's current learning target and shares a link to their zone
 * on WeChat. Callers must set personInfo and targetInfo before the view is built, since
 * onCreateView reads both. InviteClickListener.handleClick calls startShare, which builds the
 * share URL and text on the calling thread. It then starts a new thread running ShareBitmapTask,
 * which loads a bitmap and posts the WeChat share back to the UI thread.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.UserTargetInfo;

import app.util.DateUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MyZoneShareDialog extends DialogFragment {
    public UserTargetInfo targetInfo ;
    public PersonalInfo personInfo;

    /**
     * Static entry point used by InviteClickListener.handleClick; it only forwards the scene to
     * shareMyZone.
     */
    public static void startShare(MyZoneShareDialog dialog, int scene) {
        dialog.shareMyZone(scene);
    }

    /**
     * 分享个人空间
     */
    public final void shareMyZone(final int scene) {
        String name = personInfo.getName();
        // The name and the target name are percent-encoded for the URL query; the description
        // below still uses the raw name.
        String encodeName = "";
        String currentLearnTargetName = personInfo.getCurrentLearnTargetName();
        try {
            encodeName = URLEncoder.encode(name, "UTF-8");
            currentLearnTargetName = URLEncoder.encode(currentLearnTargetName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String avatar = personInfo.getAvatarUrl();
        // The format string gets five arguments in order: the literal "prod", the user id, the
        // encoded name, the avatar URL as is, and the encoded target name.
        String url = String.format(getString(R.string.wechat_weburl), "prod", personInfo.getId(), encodeName,
                avatar, currentLearnTargetName);
        String des = String.format(getString(R.string.wechat_des), name);
        // The bitmap loads off the UI thread; the fixed title and the formatted description travel
        // with the task.
        new Thread(new ShareBitmapTask(this, url, "寻找共同学习的伙伴", des, scene)).start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is 90% of the display width; the product is taken before the integer
        // division, e.g. 720 px gives 720*9/10 = 648 px.
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth() * 9 / 10;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_my_zone_share, container, false);
        ImageView avatarImage = view.findViewById(R.id.avatar);
        Glide.with(getActivity()).load(personInfo.getAvatarUrl()).into(avatarImage);
        View shareWx = view.findViewById(R.id.invite_wechat);
        shareWx.setOnClickListener(new InviteClickListener(this));
        TextView shareTitle = view.findViewById(R.id.share_title);
        shareTitle.setText(String.format(getString(R.string.my_zone_share_title), personInfo.getCurrentLearnTargetName()));
        TextView shareContent = view.findViewById(R.id.share_content);
        // daysSince turns the target's creation time into a day count, shown together with the
        // target name.
        shareContent.setText(String.format(getString(R.string.my_zone_share_content),
                DateUtils.daysSince(targetInfo.getCreateTime()), personInfo.getCurrentLearnTargetName()));
        TextView shareStudy = view.findViewById(R.id.study_text);
        shareStudy.setText(String.format(getString(R.string.my_zone_share_study), targetInfo.getStudyHours()));
        return view;
    }
}
