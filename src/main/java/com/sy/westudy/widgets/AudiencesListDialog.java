/*
 * Shows a full-width dialog pinned to the bottom of the screen and half the screen tall. It lists
 * audience members, each with an avatar and a display name, under a header that gives the count.
 * onCreate sets the style before the dialog is built, onCreateView fills the content, and
 * onActivityCreated sizes the window once the dialog exists. The public audiences field is shared:
 * onCreateView reads its size for the header, and the inner adapter reads the same list by
 * position through the outer instance. The close button sends its click through AspectManager
 * before it dismisses.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aspect.AspectManager;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.live.bean.Audiences;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing audiences. setAudiences should be called before the view is created; if the
 * list is unset, as after recreation, onCreateView falls back to an empty list.
 */
public class AudiencesListDialog extends DialogFragment {

    public List<Audiences> audiences;

    public void setAudiences(List<Audiences> audiences) {
        this.audiences = audiences;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // getDialog() is the dialog that onCreateDialog built, so its window can only be changed
        // after super.onActivityCreated has run.
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // The height is half the display height, using integer division, so a 1921-pixel display
        // gives 960.
        wlp.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before onCreateDialog builds the dialog, so that it
        // applies to that dialog.
        setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_audience_list, container, false);

        view.findViewById(R.id.close_dialog).setOnClickListener(new CloseClickListener(this));

        // This has to run before the header and the adapter are set up, because both call size()
        // on this list.
        if (audiences == null) audiences = new ArrayList<>();
        TextView audience_num = view.findViewById(R.id.audience_num);
        // The count is read once, here. For a list of 3 entries the format argument is 3, and
        // later changes to the list do not update this text.
        audience_num.setText(String.format(getActivity().getString(R.string.dialog_audience_num), audiences.size()));
        RecyclerView audienceList = view.findViewById(R.id.audienceList);

        audienceList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter keeps no list of its own. Its count and its rows always come from the outer
        // audiences field.
        AudienceAdapter2 audienceAdapter = new AudienceAdapter2();
        audienceList.setAdapter(audienceAdapter);

        return view;
    }

    /**
     * onClick builds an AspectJ join point from the static part, packs the listener, the view and
     * the join point into a task closure, and passes that closure to AspectManager.onClickAround.
     * dismissDialog runs only if that around advice proceeds.
     */
    public static class CloseClickListener implements View.OnClickListener {

        public final AudiencesListDialog dialog;

        /**
         * This is filled once, by the static initializer, so every instance shares one static join
         * point part.
         */
        public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;

        static {
            initJoinPoints();
        }

        public static void initJoinPoints() {
            org.aspectj.runtime.reflect.Factory factory;
            factory = new org.aspectj.runtime.reflect.Factory("AudiencesListDialog.java", CloseClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.AudiencesListDialog$1", "android.view.View", "v", "", "void"), 46);
        }

        // Body of onClick, run through the click aspect's closure.
        public static final void dismissDialog(CloseClickListener target, View view, org.aspectj.lang.JoinPoint joinPoint) {
            target.dialog.dismiss();
        }

        public CloseClickListener(AudiencesListDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            try {
                org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(CloseClickListener.onClickStaticPart, this, this, v);
                AspectManager.aspectOf().onClickAround(new AudiencesListDialogCloseClickTask(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // Every Throwable, checked ones included, leaves onClick as it was thrown, not
                // wrapped.
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast is erased at runtime, so the original throwable is thrown. The return type
            // lets callers write throw rethrow(...).
            throw (T) thrown;
        }
    }

    public class AudienceAdapter2 extends RecyclerView.Adapter<AudienceAdapter2.AudienceViewHolder> {

        public class AudienceViewHolder extends RecyclerView.ViewHolder {

            public ImageView avatar;
            public TextView name;

            public AudienceViewHolder(View root) {
                super(root);
                this.avatar = root.findViewById(R.id.avatar);
                this.name = root.findViewById(R.id.name);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull AudienceViewHolder holder, int position) {
            // position indexes the outer list directly, so it stays in range only while the list
            // matches what getItemCount last reported.
            Audiences audiences = AudiencesListDialog.this.audiences.get(position);

            Glide.with(getActivity()).load(audiences.getUserAvatar()).into(holder.avatar);
            String userName = audiences.getUserName();
            // A null or empty user name falls back to a fixed prefix plus the user id. User id 42
            // shows the prefix followed by 42.
            if (TextUtils.isEmpty(userName)) {
                userName = "游客" + audiences.getUserId();
                holder.name.setText(userName);
            } else {
                holder.name.setText(userName);
            }
        }

        @NonNull
        @Override
        public AudienceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself. Passing
            // parent lets the item's layout params resolve.
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_audience_list_item, parent, false);
            return new AudienceViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return AudiencesListDialog.this.audiences.size();
        }
    }
}
