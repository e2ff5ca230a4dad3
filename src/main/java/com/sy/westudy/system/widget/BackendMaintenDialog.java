/*
 * Shows a centered, non-cancelable dialog with a title line and a description. Callers set the two
 * public fields before the view is built, and onCreateView copies them into the inflated layout.
 * onCreate fixes the untitled style and turns off cancelling, and onActivityCreated sizes the
 * window to 80% of the display width with wrapped height.
 */
package com.sy.westudy.system.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.sgxy.R;

public class BackendMaintenDialog  extends DialogFragment {
   /**
    * Read only once, in onCreateView, so set both fields before the dialog is shown.
    */
   public String title;
   public String description;

   public void setDescription(String description) {
      this.description = description;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   @Override
   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      Window window = this.getDialog().getWindow();
      WindowManager.LayoutParams params = window.getAttributes();
      Display d = getActivity().getWindowManager().getDefaultDisplay();
      // Multiplying before dividing keeps the integer math exact enough: a 1080-pixel display
      // gives 1080 * 8 / 10 = 864, whereas 8 / 10 alone would truncate to 0.
      params.width = d.getWidth() * 8 / 10;
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
      params.gravity = Gravity.CENTER;
      window.setAttributes(params);
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
      // With cancelling off, back press and outside taps do not close the dialog, so only code can
      // dismiss it.
      this.setCancelable(false);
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
      View view = inflater.inflate(R.layout.dialog_backend_mainten, container, false);
      TextView titleV = view.findViewById(R.id.title);
      // The text is copied here once, so later calls to setTitle or setDescription do not update a
      // dialog that is already showing.
      titleV.setText(title);
      TextView desc = view.findViewById(R.id.des);
      desc.setText(description);
      return view;
   }
}
