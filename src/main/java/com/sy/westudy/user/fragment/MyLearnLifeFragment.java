/*
 * Shows a list of study records for one selected day, fetched from a remote API. The selected date
 * lives only as "yyyy-MM-dd" text in the chooseDate view. The today/yesterday tabs, the
 * previous/next arrows and the date picker each write new text there and then pass that text to
 * loadLearnLife. loadLearnLife enqueues an asynchronous request and, on success, refills
 * learnLifeList in place and notifies the adapter, which holds that same list. initView reads
 * views through the binding that onCreateView creates, so it depends on onCreateView having run
 * first.
 */
package com.sy.westudy.user.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sy.sgxy.R;
import com.sy.westudy.databinding.FragmentMyLearnLifeBinding;
import com.sy.westudy.fragments.BaseFragment;
import com.flyco.tablayout.SegmentTabLayout;
import com.sy.westudy.user.adapters.LearnLifeAdapter;
import com.sy.westudy.user.bean.LearnLifeBean;
import com.sy.westudy.user.bean.LearnLifeResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.remote.UserApi;
import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MyLearnLifeFragment extends BaseFragment {
   @Nullable
   public FragmentMyLearnLifeBinding binding;
   
   /**
    * Tab order matters, because selectDay treats position 0 as today and every other position as
    * yesterday.
    */
   @NotNull
   public final String[] tabTitles;
   public long userId;
   public TextView chooseDate;
   public SwipeRecyclerView recyclerView;
   public LearnLifeAdapter adapter;
   /**
    * The adapter keeps a reference to this list, so after the adapter is built it must be changed
    * in place rather than reassigned.
    */
   @NotNull
   public List<LearnLifeBean> learnLifeList;
   
   public MyLearnLifeFragment() {
        this.tabTitles = new String[]{"今天", "昨天"};
        learnLifeList = new ArrayList<>();
   }

   @Override
    public void initView(@NotNull View view) {
        // If the preference key is missing, userId falls back to -1.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        SegmentTabLayout segmentTabLayout = view.findViewById(R.id.segmentTab);
        segmentTabLayout.setTabData(this.tabTitles);
        // Reselection also calls selectDay, so tapping the already-selected tab moves the date
        // back to that day and reloads after the arrows or picker have moved it away.
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabReselect(int position) {
                selectDay(position);
            }

            @Override
            public void onTabSelect(int position) {
                selectDay(position);
            }
        });

        // The arrows move one day from whatever date is displayed, not from today.
        getBinding().left.setOnClickListener(v -> onPrevDayClick(MyLearnLifeFragment.this, v));

        getBinding().right.setOnClickListener(v -> onNextDayClick(MyLearnLifeFragment.this, v));

        View findViewById = view.findViewById(R.id.choose_date);
        chooseDate = (TextView) findViewById;
        // The text set here is the only record of the selected date, and shiftDate and
        // onChooseDateClick parse it back with the same pattern.
        String strDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        chooseDate.setText(strDate);
        
        chooseDate.setOnClickListener(v -> onChooseDateClick(MyLearnLifeFragment.this, v));
 
        View recyclerView = view.findViewById(R.id.recycler);
        this.recyclerView = (SwipeRecyclerView) recyclerView;
        // This assignment comes before the adapter is built, so the adapter and loadLearnLife end
        // up sharing this instance.
        learnLifeList = new ArrayList<>();
        // Rows stack top to bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setOnItemClickListener((itemView, i) -> onItemClick(itemView, i));

        adapter = new LearnLifeAdapter(getContext(), this.learnLifeList);
        this.recyclerView.setAdapter(adapter);
        // The first load uses today's date.
        loadLearnLife(this.chooseDate.getText().toString());
        
    }
   
   @Override
   public int getLayoutId() {
      // The view comes from the view binding in onCreateView, not from this layout id.
      return 0;
   }
   
   @Override
   public void loadData() {
   }
   
   @Override
   public void onDestroyPage() {
   }
   
   @Override
   @NotNull
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // The root is not attached here because the fragment's container attaches the returned
       // view.
       this.binding = FragmentMyLearnLifeBinding.inflate(inflater, container, false);
       LinearLayout root = this.getBinding().getRoot();
       return root;
   }
   
   /**
    * Parses the displayed date, moves it by daysToShift through Calendar and reloads. Calendar
    * carries over month and year, so shifting the first day of a month by -1 gives the last day of
    * the previous month. If parsing fails, only a stack trace is printed, and the text and list
    * stay unchanged.
    */
   public final void shiftDate(int daysToShift) {
      String currentDate = this.chooseDate.getText().toString();
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

      try {
         Date dateObj = format.parse(currentDate);
         Calendar calendarObj = Calendar.getInstance();
         calendarObj.setTime(dateObj);
         calendarObj.add(Calendar.DATE, daysToShift);
         String newDate = format.format(calendarObj.getTime());
         TextView date = this.chooseDate;
         date.setText(newDate);
         
         date = this.chooseDate;
         // The reload uses the text that was just written, which keeps the view and the request on
         // the same date.
         this.loadLearnLife(date.getText().toString());
        
      } catch (ParseException e) {
         e.printStackTrace();
      }
    }

   
   public final void selectDay(int index) {
    // Any index other than 0 is handled as yesterday.
    if (index == 0) {
       // today
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        this.chooseDate.setText(today);
     } else {
        // yesterday
        Calendar dateCalendarObject = Calendar.getInstance();
        // Subtracting through Calendar also handles month and year boundaries.
        dateCalendarObject.add(Calendar.DATE, -1);
        String currdate = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(dateCalendarObject.getTime());
        this.chooseDate.setText(currdate);
     }

     this.loadLearnLife(this.chooseDate.getText().toString());
   
   }
   
  /**
   * Returns null until onCreateView has run.
   */
  public final FragmentMyLearnLifeBinding getBinding() {
        return this.binding;
    }
    
   public final void loadLearnLife(String date) {
      Call<LearnLifeResponse> call = ApiClient.getInstance().create(UserApi.class).getStudyInfo(date);
      call.enqueue(new Callback<LearnLifeResponse>() {
         @Override
         public void onFailure(@NotNull Call<LearnLifeResponse> call, @NotNull Throwable t) {
             // A null context means the fragment is no longer attached, so no toast is shown.
             if (MyLearnLifeFragment.this.getContext() == null) {
                 return;
             }
             Toast.makeText(MyLearnLifeFragment.this.getContext(), "获取学习生活失败", Toast.LENGTH_LONG).show();
         }
         
         @Override
         public void onResponse(@NotNull Call<LearnLifeResponse> call, @NotNull Response<LearnLifeResponse> response) {
             if (MyLearnLifeFragment.this.getContext() == null) {
                 return;
             }
             LearnLifeResponse responseBody = response.body();
             
             // Only code 0 counts as success. A null body, for example from an HTTP error, or any
             // other code shows the failure toast and leaves the current list in place.
             if(responseBody != null && responseBody.getCode() == 0) {
                 List<LearnLifeBean> data = responseBody.getData();
                 if (data == null) {
                      Toast.makeText(MyLearnLifeFragment.this.getContext(), "获取学习生活失败", Toast.LENGTH_LONG).show();
                     return;
                 }

                 // clear plus addAll replaces the contents without replacing the list object the
                 // adapter holds.
                 learnLifeList.clear();
                 learnLifeList.addAll(data);
                 
                 LearnLifeAdapter learnLifeAdapter = adapter;
                 learnLifeAdapter.notifyDataSetChanged();
             } else {
                 Toast.makeText(MyLearnLifeFragment.this.getContext(), "获取学习生活失败", Toast.LENGTH_LONG).show();
             }
         }
      });
    }
    
    public static final void onItemClick(View view, int position) {
    }
    
    public static final void onPrevDayClick(MyLearnLifeFragment fragment, View it) {
      fragment.shiftDate(-1);
    }

    public static final void onNextDayClick(MyLearnLifeFragment fragment, View it) {
        fragment.shiftDate(1);
    }

    /**
     * Opens the picker at the displayed date. If the text cannot be parsed, the calendar stays at
     * the current time.
     */
    public static final void onChooseDateClick(MyLearnLifeFragment fragment, View it) {
        Calendar calendar = Calendar.getInstance();
        String currentDate = fragment.chooseDate.getText().toString();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

         try {
            Date date = format.parse(currentDate);
            if (date != null) {
               calendar.setTime(date);
            }
         } catch (ParseException e) {
            e.printStackTrace();
         }

         DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((datedialog, year, month, day) -> {
            onDateSet(calendar, format, fragment, datedialog, year, month, day);
         }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
         androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
         datePickerDialog.show(activity != null ? activity.getSupportFragmentManager() : null, "Datepickerdialog");
   }
    
    /**
     * The calendar and format passed in are the same objects onChooseDateClick created, so the
     * chosen date is written in the pattern the other methods parse.
     */
    public static final void onDateSet(
    Calendar calendar,
    SimpleDateFormat format,
    MyLearnLifeFragment fragment,
    DatePickerDialog datedialog,
    int year,
    int month,
    int day
    ) {        
        // The month from the picker is zero-based, so it can go straight into Calendar.set without
        // adjustment.
        calendar.set(year, month, day);    
        String date = format.format(calendar.getTime());
        TextView dateView = fragment.chooseDate;
        
        dateView.setText(date);
        dateView = fragment.chooseDate;
        
        // The reload reads the date back from the view, just as shiftDate does.
        fragment.loadLearnLife(dateView.getText().toString());
    }
    

}
