/*
 * Lists the user's vlog videos by merging local processing states from TimeLapseRecorderService
 * with recent videos fetched through WsHttpApi. refreshVideoList rebuilds videoItems from
 * whichever source it receives, keeps the other, and sorts the result; each rebuild is followed by
 * notifyDataSetChanged on the adapter built with that list. Reloads come from the service's
 * processing-completed callback and from each value observed on the view model's resultLiveData.
 * On destroy, the service callback is swapped for a no-op and downloads are cancelled.
 */
package com.sy.westudy.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.databinding.ActivityVlogVideo2ListBinding;
import com.sy.westudy.live.bean.RecentVideo;
import com.sy.westudy.live.model.FVideoProcessState;
import com.sy.westudy.live.model.VideoItemModel;
import com.sy.westudy.live.model.VideoItemModelType;
import com.sy.westudy.live.service.TimeLapseRecorderService;
import com.sy.westudy.user.adapters.RecordedVideoAdapter;
import com.sy.westudy.utils.SharedPreUtil;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.jaeger.library.StatusBarUtil;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.adapter.clicks.VideoDownloader;

import app.util.WsHttpApi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.TypeIntrinsics;

public final class VlogVideoListActivity extends BaseActivity {
   public ActivityVlogVideo2ListBinding binding;
   @Nullable
   public VideoDownloader videoHelper;
   @NotNull
   public final String tag = "VideoListActivity";
   /**
    * Resolved on the first getViewModel call through a ViewModelProvider bound to this activity,
    * so the adapter and the observer get the same VideoActionViewModel.
    */
   @NotNull
   public final Lazy viewModelLazy;
   /**
    * Cleared and refilled by refreshVideoList but never reassigned, because the adapter is
    * constructed with this list object.
    */
   @NotNull
   public List<VideoItemModel> videoItems;
   /**
    * Each of these two is replaced by the non-null list refreshVideoList receives, so each keeps
    * the last input from its source.
    */
   @NotNull
   public List<FVideoProcessState> processStates;
   @NotNull
   public List<RecentVideo> recentVideos;
   @Nullable
   public RecordedVideoAdapter adapter;

   public VlogVideoListActivity() {
      final class ViewModelLazyInit extends Lambda<VideoActionViewModel> implements Function0<VideoActionViewModel> {

         ViewModelLazyInit() {
            super(0);
         }

         @Override
         @NotNull
         public final VideoActionViewModel invoke() {
            return new ViewModelProvider(VlogVideoListActivity.this).get(VideoActionViewModel.class);
         }
      }
      this.viewModelLazy = LazyKt.lazy(new ViewModelLazyInit());
      this.videoItems = (List)(new ArrayList());
      this.processStates = (List)(new ArrayList());
      this.recentVideos = (List)(new ArrayList());
   }

   @Override
   public int getContentViewLayoutID() {
      return 0;
   }

   @Override
   public void destroyViewAndThing() {
      TimeLapseRecorderService recorderService = TimeLapseRecorderService.Companion.getInstance();
      if (recorderService != null) {
         // The no-op replaces this activity's callback, so the service no longer reloads lists
         // into a destroyed screen.
         recorderService.setfunOnVideoProcessingCompleted(EmptyProcessingCallback.INSTANCE);
      }

      if (this.videoHelper != null) {
         VideoDownloader helper = this.videoHelper;
         if (helper != null) {
            helper.cancel();
         }
      }

   }

   @Override
   @SuppressLint("NotifyDataSetChanged")
   public void initViewsAndEvents() {
      getBinding().layoutEmpty.emptyImage.setImageResource(R.mipmap.no_message_pic);
      getBinding().layoutEmpty.emptyAction.setVisibility(View.GONE);
      long userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid",0L);
      this.videoHelper = new VideoDownloader(this);
      this.getBinding().back.setOnClickListener((v) -> {
         VlogVideoListActivity.onBackClick(VlogVideoListActivity.this, v);
      });
      TimeLapseRecorderService tlrServer = TimeLapseRecorderService.Companion.getInstance();
      // When getInstance returns null, the method stops here, leaving no adapter, no recycler
      // setup and no recent-video fetch.
      if (tlrServer == null) return;

      // Reloads the lists when the recorder service finishes processing a video.
      final class ProcessingCompletedCallback extends Lambda implements Function0 {

         ProcessingCompletedCallback() {
            super(0);
         }

         @Override
         public Object invoke() {
            invokeAction();
            return Unit.INSTANCE;
         }

         public final void invokeAction() {
            // Passing null for recent videos keeps the last fetched list while the local states
            // are reloaded.
            VlogVideoListActivity.this.refreshVideoList(tlrServer.loadAllVideoConfigs(), null);
            RecordedVideoAdapter currentAdapter = VlogVideoListActivity.this.adapter;
            if (currentAdapter != null) {
               currentAdapter.notifyDataSetChanged();
            }

         }
      }
      tlrServer.setfunOnVideoProcessingCompleted(new ProcessingCompletedCallback());
      // Fills videoItems before the adapter is built, so the first layout already shows local
      // videos.
      this.refreshVideoList(tlrServer.loadAllVideoConfigs(), null);
      this.getBinding().videoRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
      List<VideoItemModel> items = this.videoItems;
      VideoActionViewModel viewModel = this.getViewModel();
      VideoDownloader helper = this.videoHelper;
      Intrinsics.checkNotNull(helper);
      this.adapter = new RecordedVideoAdapter(this, userId, items, tlrServer, viewModel, helper);
      this.getBinding().videoRecycler.setAdapter(this.adapter);
      // The fetch result arrives later and triggers a second rebuild with the recent videos.
      this.loadRecentVideos();
      LiveData resultData = this.getViewModel().getResultLiveData();
      final class RecentVideosObserverCallback extends Lambda implements Function1 {

         RecentVideosObserverCallback() {
            super(1);
         }

         @Override
         public Object invoke(Object o) {
            invoke((String) o);
            return Unit.INSTANCE;
         }

         public final void invoke(String it) {
            VlogVideoListActivity.this.loadRecentVideos();
         }

      }
      // With this activity as lifecycle owner, delivery stops when it is destroyed; each value
      // only triggers a refetch, and the string is not read.
      resultData.observe(this, new FunctionObserver(new RecentVideosObserverCallback()));
      this.getBinding().helpBtn.setOnClickListener((v) -> {
         VlogVideoListActivity.onHelpClick(VlogVideoListActivity.this, v);
      });
   }

   public static final void onBackClick(VlogVideoListActivity activity, View it) {
      activity.finish();
   }

   public static final void onHelpClick(VlogVideoListActivity activity, View it) {
      Intent intent = new Intent(activity, PointsPromotionsH5PagActivity.class);
      intent.putExtra("url", "https://www.vloghelp.example/help/vlog.html");
      intent.putExtra("headerTitle", "Vlog帮助");
      // REORDER_TO_FRONT brings an existing instance of the help activity forward instead of
      // starting another one.
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      activity.startActivity(intent);
   }

   public final ActivityVlogVideo2ListBinding getBinding() {
      ActivityVlogVideo2ListBinding currentBinding = this.binding;
      if (currentBinding == null) {
         // Throws when called before setContentView has assigned binding.
         Intrinsics.throwUninitializedPropertyAccessException("_binding");
         currentBinding = null;
      }

      return currentBinding;
   }

   public final VideoActionViewModel getViewModel() {
      return (VideoActionViewModel)this.viewModelLazy.getValue();
   }

   // Whether a recent video with the given local id is in the list.
   public final boolean containsLocalId(List<? extends RecentVideo> vods, long startTime) {
      // A null list gives false. Otherwise the first video whose localId equals startTime ends the
      // scan, and a video with no localId never matches; startTime 12345 matches localId 12345.
      if (vods == null) {
         return false;
      }
      RecentVideo found = null;
      for (RecentVideo video : vods) {
         Long localId = video.getLocalId();
         if (localId != null && localId == startTime) {
            found = video;
            break;
         }
      }

      if (found != null) {
         Log.d(this.tag, "Found: " + found);
         return true;
      } else {
         return false;
      }
   }

   public final void loadRecentVideos() {
      // onError does nothing, so a failed fetch leaves the list as it last was.
      WsHttpApi.INSTANCE.getVideoRecordList(new WsHttpApi.Callback<List<RecentVideo>>() {
         @Override
         @SuppressLint("NotifyDataSetChanged")
         public void onSuccess(@NotNull List<RecentVideo> result) {
            Log.d("TAG", "onSuccess: " + result);
            // Null process states keep the current local list; asMutableList matters because a
            // later refresh calls clear on the stored list.
            VlogVideoListActivity.this.refreshVideoList(null, TypeIntrinsics.asMutableList(result));
            RecordedVideoAdapter currentAdapter = VlogVideoListActivity.this.adapter;
            if (currentAdapter != null) {
               currentAdapter.notifyDataSetChanged();
            }

         }

         @Override
         public void onError(@NotNull Throwable t) {
         }
      });
   }

   @Override
   public void setContentView(int layoutResID) {
      ActivityVlogVideo2ListBinding inflate = ActivityVlogVideo2ListBinding.inflate(getLayoutInflater());
      binding = inflate;
      // getBinding is safe here because binding was just assigned; setStatusBar follows so its
      // styling applies to the new content.
      super.setContentView(getBinding().getRoot());
      setStatusBar();
   }

   @Override
   public void setStatusBar() {
      StatusBarUtil.setTransparentForImageView(this, null);
      StatusBarUtil.setLightMode(this);
   }

   /**
    * Either argument may be null to keep that source unchanged; the old list is cleared before it
    * is replaced, so any other holder of it sees it emptied.
    */
   public final void refreshVideoList(List<FVideoProcessState> processStates, List<RecentVideo> recentVods) {
      if (processStates != null) {
         this.processStates.clear();
         this.processStates = processStates;
      }

      if (recentVods != null) {
         this.recentVideos.clear();
         this.recentVideos = recentVods;
      }

      this.videoItems.clear();
      for (FVideoProcessState state : this.processStates) {
         VideoItemModel model = new VideoItemModel(VideoItemModelType.FVideo, null, state);
         long startTime = model.getStartTime();
         // Skip processed videos that already appear among the recent videos.
         if (new File(state.getFilePath(), "update").exists() && startTime != -1L && this.containsLocalId(this.recentVideos, startTime)) {
            Log.d(this.tag, "updateLoadAllVideoConfigs: ");
            continue;
         }
         this.videoItems.add(model);
      }

      for (RecentVideo video : this.recentVideos) {
         VideoItemModel model = new VideoItemModel(VideoItemModelType.Recent, video, null);
         this.videoItems.add(model);
      }

      if (this.videoItems.size() > 0) {
         this.getBinding().videoRecycler.setVisibility(View.VISIBLE);
         this.getBinding().layoutEmpty.getRoot().setVisibility(View.GONE);
      } else {
         this.getBinding().videoRecycler.setVisibility(View.GONE);
         this.getBinding().layoutEmpty.getRoot().setVisibility(View.VISIBLE);
      }

      List<VideoItemModel> items = this.videoItems;
      // Sorts in place with StartTimeComparator so the largest start time comes first; lists with
      // 0 or 1 items are left as they are.
      if (items.size() > 1) {
         CollectionsKt.sortWith(items, new StartTimeComparator<>());
      }

   }

   /**
    * Exposes one MutableLiveData, so values set by code outside the activity reach the observer
    * registered in initViewsAndEvents.
    */
   public static final class VideoActionViewModel extends ViewModel {
      @NotNull
      public final MutableLiveData<String> resultLiveData = new MutableLiveData<>();

      @NotNull
      public final MutableLiveData<String> getResultLiveData() {
         return this.resultLiveData;
      }
   }
}
