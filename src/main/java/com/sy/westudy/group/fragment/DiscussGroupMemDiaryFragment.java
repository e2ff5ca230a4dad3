/*
 * Lists the diaries of a discussion group's members in a swipe list with automatic paging. It also
 * handles reporting entries and saving an image to the gallery. loadDiaries asks UserApi for a
 * page, and applyDiaryList merges each cached or network result. That step updates total and the
 * load-more state and leaves pageIndex pointing at the next page, which the load-more listener
 * then requests. A report opened from an item returns the item's position in the result code, and
 * that item is removed. Saving an image needs permission request 33. The download runs on a
 * separate thread and reports back through DiaryHandler, which dismisses the progress dialog.
 */
package com.sy.westudy.group.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.adapter.DiaryListAdapter;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryListData;
import com.sy.westudy.fragments.BaseFragment;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.widgets.ColoredSpaceItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.yanzhenjie.recyclerview.OnItemClickListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.util.DensityUtil;
import util.UserApi;

public class DiscussGroupMemDiaryFragment extends BaseFragment
{

    /**
     * The fragment is held weakly so a pending message does not keep it alive. What 33 is posted
     * from the save thread once the image is stored, and what 34 when saving fails.
     */
    public static class DiaryHandler extends Handler {

        /**
         * Read on each message; the fragment it returns is used without a null check.
         */
        public WeakReference<DiscussGroupMemDiaryFragment> fragmentRef;

        public DiaryHandler(DiscussGroupMemDiaryFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override

        public void handleMessage(Message message) {
            DiscussGroupMemDiaryFragment fragment = fragmentRef.get();

            // The saving thread sends what 33 on success and what 34 on failure.
            switch (message.what) {
                case 33:
                    fragment.progressDialog.dismiss();

                    Toast.makeText(MainApplication.getInstance(), "已保存到系统相册", Toast.LENGTH_SHORT).show();

                    break;
                case 34:
                    fragment.progressDialog.dismiss();

                    Toast.makeText(MainApplication.getInstance(), "图片保存失败", Toast.LENGTH_SHORT).show();

                    break;
            }

        }

    }

    /**
     * DiaryHandler's implicit super() binds it to the looper of the thread that creates the
     * fragment, so save results are handled on that thread.
     */
    public Handler handler = new DiaryHandler(this);

    public String groupId;

    public static DiscussGroupMemDiaryFragment newInstance(String groupId) {
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        DiscussGroupMemDiaryFragment f = new DiscussGroupMemDiaryFragment();
        f.setArguments(args);
        return f;
    }

    public SwipeRecyclerView recyclerView;

    public DiaryListAdapter adapter;

    public List<DiaryBean> diaries;

    /**
     * The image URL that saveImageTask passes to saveImage when the background save runs.
     */
    public String imageUrl;

    /**
     * Shown just before the save thread starts and dismissed by the handler in both outcomes.
     */
    public ProgressDialog progressDialog;

    /**
     * After each result is applied this holds the next page to request, e.g. 2 once page 1 has
     * been shown.
     */
    public int pageIndex = 1;

    /**
     * The total entry count from the last result; pages hold 10 entries each.
     */
    public int total;

    @Override
    public int getLayoutId() {
        return R.layout.layout_person_diary_fragment;
    }


    @Override
    public void onDestroyPage() {
    }

    @Override
    public void initView(View view) {
        bindViews(view);
        setupList();
    }

    /**
     * Requests the current pageIndex without refreshing, so the rows are appended; this is the
     * load-more listener.
     */
    private void loadFirstPage() {
        loadDiaries(pageIndex, false);
    }
    /**
     * Always reloads page 1 as a refresh, replacing the list.
     */
    @Override
    public void loadData() {
        loadDiaries(1, true);
    }


    /**
     * 1001 is the report request. The report screen returns the "postion" extra offset by
     * RESULT_FIRST_USER as resultCode, so a cancel (0) removes no item.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1001 && resultCode >= Activity.RESULT_FIRST_USER) {
            if(adapter != null) {
                adapter.removeItem(resultCode - Activity.RESULT_FIRST_USER);
            }
        }

    }

    /**
     * Request 33 starts the save only when the first permission was granted; a denial does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 33) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                progressDialog = ProgressDialog.show(getActivity(), "保存图片", "图片正在保存中，请稍等...", true);

                new Thread(saveImageTask).start();

            }
        }
    }

    public Runnable saveImageTask = new Runnable() {
        @Override
        public void run() {
            saveImage(imageUrl);

        }
    };

    /**
     * Cached data is applied only for page 1, as a refresh, so it replaces the list; the network
     * result then uses the caller's flag.
     */
    public final void loadDiaries(Integer page, boolean refresh) {

        // page and refresh are captured by the callback, so a late reply is still applied to the
        // page it asked for.
        UserApi.INSTANCE.getGroupDiaryList(this.groupId, page, new UserApi.Callback<DiaryListData>() {

            @Override
            public void onCache(DiaryListData data) {
                if (page == 1) {
                    applyDiaryList(data, page, true);
                }
            }

            @Override
            public void onSuccess(DiaryListData data) {
                applyDiaryList(data, page, refresh);
            }

            @Override
            public void onError(@NonNull Throwable t) {
                // A failed refresh shows nothing; only a failed load-more marks the footer.
                showLoadError(refresh);
            }
        });
    }

    /**
     * The image is downloaded, inserted into MediaStore under a random UUID name, and announced to
     * the media scanner. Message 33 is only sent after every step succeeds; IO errors are printed
     * and reported with message 34.
     */
    public final void saveImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            URL url = null;
            try {
                url = new URL(imageUrl);
                InputStream is = url.openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                // insertImage returns a content URI string. getImagePath turns it into a file path
                // so the media scanner can be told about the new file.
                String insertImageUrl = MediaStore.Images.Media.insertImage(MainApplication.getInstance().getContentResolver(), bitmap, UUID.randomUUID().toString() + ".jpg", null);
                Intent scannIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                String path = getImagePath(Uri.parse(insertImageUrl), MainApplication.getInstance());
                final File saveFile = new File(path);
                scannIntent.setData(Uri.fromFile(saveFile));
                MainApplication.getInstance().sendBroadcast(scannIntent);
                Message message = handler.obtainMessage();
                message.what = 33;
                handler.sendMessage(message);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(34);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(34);
            }
        }
    }

    /**
     * Queries the DATA column for the URI and returns the first row's value.
     */
    public final String getImagePath(Uri uri, Context context) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Only a load-more failure puts the error text in the load-more footer.
     */
    public final void showLoadError(boolean refresh) {
        if (!refresh) {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    /**
     * diaries is created here so that setupList's adapter and the click handler share the same
     * list.
     */
    public final void bindViews(View convertView) {
        groupId = getArguments().getString("groupId");
        recyclerView = (SwipeRecyclerView) convertView.findViewById(R.id.diary_recycler);
        diaries = new ArrayList<>();
    }

    /**
     * Adds 10 dp light-grey spacing between items. A tap opens the tapped diary's detail screen,
     * and a report action starts ReportActivity with request code 1001 and the item position. The
     * list then loads page 1.
     */
    public final void setupList() {
        int space = DensityUtil.dp2px(getContext(), 10);
        ColoredSpaceItemDecoration itemDecoration = new ColoredSpaceItemDecoration(space, LinearLayoutManager.VERTICAL, false);
        itemDecoration.setDividerColor(Color.parseColor("#F9F9F9"));
        recyclerView.addItemDecoration(itemDecoration);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);


recyclerView
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // 处理Item点击。
                        if (diaries != null && diaries.size() > 0) {
                            Intent intent = new Intent(getActivity(), DiaryDetailActivity.class);
                            intent.putExtra("diaryId", diaries.get(position).getId());
                            startActivity(intent);
                        }
                    }
                });
        adapter = new DiaryListAdapter(getActivity(), diaries);
        adapter.setItemActionListener(new DiaryListAdapter.ItemActionListener() {
            @Override
            public void onAction(long userId, int type, int complainedObjType, int diaryId, int position) {
                // 去举报
                Intent intent = new Intent(getContext(), ReportActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("type", type);
                intent.putExtra("complainedObjType", complainedObjType);
                intent.putExtra("diaryId", diaryId);
                intent.putExtra("postion", position);
                startActivityForResult(intent, 1001);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        // The first argument tells the footer whether the page was empty, the second whether more
        // pages remain.
        recyclerView.loadMoreFinish(true, true);
        recyclerView.setLoadMoreListener(this::loadFirstPage);
        loadData();
    }



    /**
     * Example: total 25 and page 2 not refreshing with 10 rows. The rows are appended,
     * loadMoreFinish(false, 20 < 25) keeps load-more on, and pageIndex becomes 3. Page 3 with 5
     * rows gives 30 < 25, which is false, so loading stops.
     */
    public final void applyDiaryList(DiaryListData data, Integer requestPage, boolean refresh) {
        total = data.getTotal();
        // Ten or fewer entries fit on one page, so load-more is turned off straight away.
        if (10 >= total) {
            recyclerView.loadMoreFinish(false, false);
        }
        // This is set before the null-rows check, so pageIndex keeps the requested page and is not
        // advanced when rows are missing.
        pageIndex = requestPage;
        List<DiaryBean> rows = data.getRows();
        if (rows == null) {
            showLoadError(refresh);
            return;
        }
        if (refresh) {
            diaries.clear();
            diaries.addAll(rows);
        } else {
            diaries.addAll(rows);
            if (rows.size() <= 0) {
                recyclerView.loadMoreFinish(true, pageIndex * 10 < total);
            } else {
                recyclerView.loadMoreFinish(false, pageIndex * 10 < total);
            }
        }
        adapter.notifyDataSetChanged();
        // Advances pageIndex to the next page, which the load-more listener will request.
        pageIndex++;
    }

}
