/*
 * Opens PictureSelector image galleries set up for different picking needs and delivers the
 * outcome to Kotlin functions. Every pick method builds a gallery request with the shared
 * GlideImageEngine for thumbnails, the look from buildSelectorStyle and a Luban-based
 * CompressEngine. Some flows also get a CropEngine that runs uCrop with options from
 * getSquareCropOptions or getFreeCropOptions. Results come back through a small callback class per
 * flow, which reduces the LocalMedia list to a single path, a path list or the list itself. The
 * popNotification field is shared between the permission request in pickMultipleImages and its
 * result callbacks, so the camera explanation popup can be closed later.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.permissions.PermissionResultCallback;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.sy.sgxy.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;

/**
 * Holds per-instance state, so a popup shown through one instance is only dismissed through that
 * same instance.
 */
public final class PhotoPickerUtil {

    /**
     * Log tag that logMediaInfo uses for every line it writes.
     */
    @NotNull
    public final String tag = "PhotoPickerUtil";
    /**
     * Camera explanation popup that may be on screen, or null. It is set in requestPermission and
     * dismissed both before a new request and after the user answers.
     */
    @Nullable
    public PopNotification popNotification;
    @NotNull
    public String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES
    };

    /**
     * Builds options for a fixed 1:1 crop with hidden bottom controls, no free-form resizing, a
     * circular dimmed overlay and no frame or grid. GIF and WebP are kept out of cropping, and
     * skipping the crop in a multi-selection is forbidden. A new object is built on each call, so
     * callers such as pickSquareImage and pickImage16x10 can change it freely.
     */
    public UCrop.Options getSquareCropOptions() {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setShowCropFrame(false);
        options.setShowCropGrid(false);
        options.setCircleDimmedLayer(true);
        options.withAspectRatio(1, 1);
        options.isCropDragSmoothToCenter(false);
        options.isForbidCropGifWebp(true);
        options.isForbidSkipMultipleCrop(true);
        options.setMaxScaleMultiplier(100);
        return options;
    }

    /**
     * Builds options for free-form cropping with the bottom controls and crop frame shown, and no
     * aspect ratio set here. Unlike the square options, these let the user skip cropping when
     * several images are selected.
     */
    public UCrop.Options getFreeCropOptions() {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(true);
        options.setShowCropFrame(true);
        options.setShowCropGrid(false);
        options.setCircleDimmedLayer(false);
        options.isCropDragSmoothToCenter(false);
        options.isForbidCropGifWebp(true);
        options.isForbidSkipMultipleCrop(false);
        options.setMaxScaleMultiplier(100);
        return options;
    }

    /**
     * Assembles the gallery look from three parts: the title bar (custom back and dropdown icons,
     * divider line), the bottom bar (preview, editor and original text colours, no count tip) and
     * the main list (checkbox drawable and done text resource). A new style object is created on
     * each call.
     */
    public PictureSelectorStyle buildSelectorStyle() {
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setTitleBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBarStyle.setTitleDrawableRightResource(R.mipmap.ic_orange_arrow_down);
        titleBarStyle.setTitleLeftBackResource(R.mipmap.ps_ic_black_back);
        titleBarStyle.setTitleTextColor(Color.parseColor("#000000"));
        titleBarStyle.setTitleCancelTextColor(Color.parseColor("#53575e"));
        titleBarStyle.setDisplayTitleBarLine(true);

        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomNarBarBackgroundColor(Color.parseColor("#EEEEEE"));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(Color.parseColor("#53575e"));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(Color.parseColor("#9b9b9b"));
        // This second call sets the same property again, so this colour is the one that takes
        // effect.
        bottomNavBarStyle.setBottomPreviewSelectTextColor(Color.parseColor("#FA632D"));
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomEditorTextColor(Color.parseColor("#53575e"));
        bottomNavBarStyle.setBottomOriginalTextColor(Color.parseColor("#53575e"));

        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setStatusBarColor(Color.parseColor("#FFFFFF"));
        selectMainStyle.setDarkStatusBarBlack(true);
        selectMainStyle.setSelectNormalTextColor(Color.parseColor("#9b9b9b"));
        selectMainStyle.setSelectTextColor(Color.parseColor("#FA632D"));
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_demo_white_preview_selector);
        selectMainStyle.setSelectBackground(R.drawable.ps_checkbox_selector);
        selectMainStyle.setSelectText(R.string.ps_done_front_num);
        selectMainStyle.setMainListBackgroundColor(Color.parseColor("#FFFFFF"));

        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);

        return selectorStyle;
    }

    /**
     * Writes the path, crop, compression, size and duration fields of each item to the info log.
     * It then reads the file at the item's available path to log the decoded pixel size and the
     * on-disk size in megabytes. An empty list logs nothing.
     */
    public void logMediaInfo(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            Log.i(tag, "文件名: " + media.getFileName());
            Log.i(tag, "是否压缩:" + media.isCompressed());
            Log.i(tag, "压缩:" + media.getCompressPath());
            Log.i(tag, "初始路径:" + media.getPath());
            Log.i(tag, "绝对路径:" + media.getRealPath());
            Log.i(tag, "是否裁剪:" + media.isCut());
            Log.i(tag, "裁剪路径:" + media.getCutPath());
            Log.i(tag, "是否开启原图:" + media.isOriginal());
            Log.i(tag, "原图路径:" + media.getOriginalPath());
            Log.i(tag, "沙盒路径:" + media.getSandboxPath());
            Log.i(tag, "水印路径:" + media.getWatermarkPath());
            Log.i(tag, "视频缩略图:" + media.getVideoThumbnailPath());
            Log.i(tag, "原始宽高: " + media.getWidth() + "x" + media.getHeight());
            Log.i(tag, "裁剪宽高: " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
            Log.i(tag, "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.getSize()));
            Log.i(tag, "文件时长: " + media.getDuration());

            // This is the same path that the single-result callbacks return, so the logged
            // dimensions match what those callers receive.
            File file = new File(media.getAvailablePath());
            if (file.exists()) {
                // Only read the image bounds, without decoding the pixels
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                // If the file cannot be decoded as an image, BitmapFactory leaves these at -1
                // instead of throwing.
                int imageWidth = options.outWidth;
                int imageHeight = options.outHeight;
                // For example, a file of 3145728 bytes gives 3145728 / 1048576 = 3.0 MB.
                double imageSizeInMB = file.length() / (1024.0 * 1024.0);

                Log.d(tag, "Width: " + imageWidth + ", Height: " + imageHeight + ", Size: " + imageSizeInMB + " MB");
            } else {
                // This is reached when the available path names no file on disk, such as a content
                // URI string, which File cannot resolve.
                Log.e(tag, "Image file does not exist.");
            }

        }
    }

    /**
     * Single-image pick with a 1:1 crop. The square options are changed to show the crop frame
     * without the circular overlay, and the camera tile and GIFs are hidden. The chosen item's
     * available path reaches onResult through SinglePathCallback, and cancelling leaves onResult
     * uncalled.
     */
    public void pickSquareImage(@NotNull Context context, @NotNull Function1<? super String, kotlin.Unit> onResult) {
        UCrop.Options options = getSquareCropOptions();
        // Overrides the circle overlay from getSquareCropOptions, so the crop area shows as a
        // framed square.
        options.setCircleDimmedLayer(false);
        // Repeats the 1:1 ratio already set in getSquareCropOptions, so the square crop here does
        // not depend on that method.
        options.withAspectRatio(1, 1);
        options.setShowCropFrame(true);

        PictureSelector.create(context).openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.Companion.getEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDisplayCamera(false)
                .setMaxSelectNum(1)
                .isGif(false)
                .setSelectorUIStyle(buildSelectorStyle())
                .setCropEngine(new CropEngine(options))
                .setCompressEngine(new CompressEngine())
                .forResult(new SinglePathCallback(onResult));
    }

    /**
     * Same picking flow as pickSquareImage, but with the unmodified square options, so the crop
     * view keeps the circular overlay and hides the frame. The first item's available path reaches
     * onResult through SinglePathNoCropCallback.
     */
    public void pickSquareImageNoCallback(@NotNull Context context, @NotNull Function1<? super String, kotlin.Unit> onResult) {
        PictureSelector.create(context).openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.Companion.getEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDisplayCamera(false)
                .setMaxSelectNum(1)
                .isGif(false)
                .setSelectorUIStyle(buildSelectorStyle())
                .setCropEngine(new CropEngine(getSquareCropOptions()))
                .setCompressEngine(new CompressEngine())
                .forResult(new SinglePathNoCropCallback(onResult));
    }

    /**
     * Single-image pick cropped to 16:10, using the square options as a base with the ratio,
     * overlay and frame overridden before the crop engine is built. For example, a 1600-pixel-wide
     * crop comes out 1000 pixels tall. The result path goes to onResult through
     * SingleCropPathCallback.
     */
    public void pickImage16x10(@NotNull Context context, @NotNull Function1<? super String, kotlin.Unit> onResult) {
        UCrop.Options options = getSquareCropOptions();
        options.setCircleDimmedLayer(false);
        // Replaces the 1:1 ratio from getSquareCropOptions. The other square settings, such as the
        // hidden bottom controls, still apply.
        options.withAspectRatio(16, 10);
        options.setShowCropFrame(true);

        PictureSelector.create(context).openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.Companion.getEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDisplayCamera(false)
                .setMaxSelectNum(1)
                .isGif(false)
                .setSelectorUIStyle(buildSelectorStyle())
                .setCropEngine(new CropEngine(options))
                .setCompressEngine(new CompressEngine())
                .forResult(new SingleCropPathCallback(onResult));
    }

    /**
     * Multi-image pick of up to nine images, with the camera tile shown and no crop step.
     * Permission checks and requests go through the interceptor below, which shows an explanation
     * popup while the system asks for camera access. The results arrive as a path list through
     * MultiPathCallback.
     */
    public void pickMultipleImages(@NotNull Context context, @NotNull Function1<? super ArrayList<String>, kotlin.Unit> onResult) {
        PictureSelector.create(context).openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.Companion.getEngine())
                .setMaxSelectNum(9)
                .isGif(false)
                .isDisplayCamera(true)
                .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                    // Reports granted only when every requested permission is granted. The loop
                    // returns false at the first missing permission, and an empty array counts as
                    // granted.
                    @Override
                    public boolean hasPermissions(@NotNull Fragment fragment, @NotNull String[] permissionArray) {
                        for (String permission : permissionArray) {
                            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                                return false;
                            }
                        }
                        return true;
                    }

                    // Closes any popup left from an earlier request and shows the camera
                    // explanation only if CAMERA is requested and not yet granted. It then asks
                    // the system and reports the answer to call, passing the same permission
                    // array.
                    @Override
                    public void requestPermission(@NotNull Fragment fragment, @NotNull String[] permissionArray, @NotNull OnRequestPermissionListener call) {
                        // Dismissing first keeps at most one explanation popup on screen, because
                        // the field is overwritten just below.
                        if (popNotification != null) {
                            popNotification.dismiss();
                        }
                        // Explain the camera usage while the system permission dialog is shown
                        if (kotlin.collections.ArraysKt.contains(permissionArray, Manifest.permission.CAMERA)) {
                            // CAMERA is checked again on its own because the array can contain it
                            // already granted, alongside storage permissions that are still
                            // missing.
                            boolean permissionGranted = ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                            if (!permissionGranted) {
                                // noAutoDismiss keeps the popup up until the permission result
                                // arrives, where it is dismissed explicitly.
                                popNotification = PopNotification.show("相机权限使用说明:", "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问相机。不授权上述权限，不影响APP其他功能使用。")
                                        .noAutoDismiss();
                            }
                        }
                        // The listener is called once the user has answered the system request,
                        // and the explanation popup is closed at that point.
                        PermissionChecker.getInstance().requestPermissions(fragment, permissionArray, new PermissionResultCallback() {
                            @Override
                            public void onGranted() {
                                if (popNotification != null) {
                                    popNotification.dismiss();
                                }
                                // True is passed for the whole array, since
                                // PermissionResultCallback reports one overall outcome, not one
                                // per permission.
                                call.onCall(permissionArray, true);
                            }

                            @Override
                            public void onDenied() {
                                if (popNotification != null) {
                                    popNotification.dismiss();
                                }
                                call.onCall(permissionArray, false);
                            }
                        });
                    }
                })
                .setSelectorUIStyle(buildSelectorStyle())
                .setCompressEngine(new CompressEngine())
                .forResult(new MultiPathCallback(onResult));
    }

    /**
     * Single-image pick with a free-form crop, with the items of selectedList pre-selected in the
     * gallery. onResult receives the LocalMedia list unchanged through MediaListCallback. A null
     * selectedList is passed to the builder as it is.
     */
    public void pickSelectedMediaList(@NotNull Context context, @Nullable List<? extends LocalMedia> selectedList, @NotNull Function1<? super List<LocalMedia>, kotlin.Unit> onResult) {
        PictureSelector.create(context).openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.Companion.getEngine())
                .setCropEngine(new CropEngine(getFreeCropOptions()))
                .setMaxSelectNum(1)
                .isGif(false)
                .setSelectedData((List) selectedList)
                .isDisplayCamera(false)
                .setSelectorUIStyle(buildSelectorStyle())
                .setCompressEngine(new CompressEngine())
                .forResult(new MediaListCallback(onResult));
    }

    /**
     * Single-image pick with compression but no crop and no camera tile. RealPathCallback gives
     * onResult the real path of the first item, then logs every item through this instance's
     * logMediaInfo.
     */
    public void pickRealPath(@NotNull Context context, @NotNull Function1<? super String, kotlin.Unit> onResult) {
        PictureSelector.create(context).openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.Companion.getEngine())
                .setMaxSelectNum(1)
                .setCompressEngine(new CompressEngine())
                .isGif(false)
                .isDisplayCamera(false)
                .setSelectorUIStyle(buildSelectorStyle())
                .forResult(new RealPathCallback(onResult, this));
    }

    /**
     * Glide-backed thumbnail and preview loader for the gallery. Each method first drops the call
     * when ActivityCompatHelper reports that the context is not valid for loading. The pick
     * methods share one instance through Companion.getEngine.
     */
    public static final class GlideImageEngine implements ImageEngine {
        @NotNull
        public static final Companion Companion = new Companion();

        public GlideImageEngine() {
        }

        @Override
        public void loadAlbumCover(@NotNull Context context, @NotNull String url, @NotNull ImageView imageView) {
            if (!ActivityCompatHelper.assertValidRequest(context)) {
                return;
            }
            // Album covers decode at half of 180 by 180, which is 90 by 90 pixels, and are then
            // centre-cropped and given rounded corners with an 8-pixel radius.
            Glide.with(context).asBitmap().load(url).override(180, 180).sizeMultiplier(0.5f).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(8)).placeholder(R.drawable.ps_image_placeholder).into(imageView);
        }

        @Override
        public void loadGridImage(@NotNull Context context, @NotNull String url, @NotNull ImageView imageView) {
            if (!ActivityCompatHelper.assertValidRequest(context)) {
                return;
            }
            // Grid cells request 200 by 200 centre-cropped images, with a placeholder shown until
            // loading finishes.
            Glide.with(context).load(url).override(200, 200).centerCrop().placeholder(R.drawable.ps_image_placeholder).into(imageView);
        }

        @Override
        public void loadImage(@NotNull Context context, @NotNull String url, @NotNull ImageView imageView) {
            if (!ActivityCompatHelper.assertValidRequest(context)) {
                return;
            }
            // Full previews load at the view's own size, with no override.
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void pauseRequests(@NotNull Context context) {
            if (!ActivityCompatHelper.assertValidRequest(context)) {
                return;
            }
            // Pausing holds loads for this context until resumeRequests is called with the same
            // context.
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(@NotNull Context context) {
            if (!ActivityCompatHelper.assertValidRequest(context)) {
                return;
            }
            Glide.with(context).resumeRequests();
        }

        @Override
        public void loadImage(@NotNull Context context, @NotNull ImageView imageView, @NotNull String url, int maxWidth, int maxHeight) {
            if (!ActivityCompatHelper.assertValidRequest(context)) {
                return;
            }
            // maxWidth and maxHeight cap the decoded size. For example, a 4000 by 3000 photo
            // requested at 1080 by 1080 is downsampled rather than decoded at full size.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        /**
         * Gives Kotlin-style Companion.getEngine() access, which every pick method uses.
         */
        public static final class Companion {
            @NotNull
            public final GlideImageEngine getEngine() {
                return InstanceHolder.INSTANCE.getInstance();
            }
        }

        // Lazily created single shared engine instance
        public static final class InstanceHolder {
            @NotNull
            public static final InstanceHolder INSTANCE = new InstanceHolder();
            /**
             * Created when InstanceHolder is first initialized, which happens on the first
             * getEngine call, so every caller gets this same object.
             */
            @NotNull
            public static final GlideImageEngine instance = new GlideImageEngine();

            private InstanceHolder() {
            }

            @NotNull
            public final GlideImageEngine getInstance() {
                return instance;
            }
        }
    }

    /**
     * Luban compression hook. It compresses the selected Uris, skips files of 100 KB or less,
     * names outputs with a CMP_ prefix and the source extension, filters sources with
     * isCompressible and reports each result through CompressCallback.
     */
    public static final class CompressEngine implements CompressFileEngine {

        /**
         * Keeps the source extension from the last dot onward and prefixes a generated name with
         * CMP_. For example, photo.png becomes the generated name plus .png, and a path with no
         * dot gets .jpg.
         */
        public static String buildCompressFileName(String filePath) {
            int lastIndexOf = kotlin.text.StringsKt.lastIndexOf(filePath, ".", kotlin.text.StringsKt.getLastIndex(filePath), false);
            String postfix = lastIndexOf != -1 ? filePath.substring(lastIndexOf) : ".jpg";
            return DateUtils.getCreateFileName("CMP_") + postfix;
        }

        public static boolean isCompressible(String url) {
            return PictureMimeType.isUrlHasImage(url) && !PictureMimeType.isHasHttp(url) || !PictureMimeType.isUrlHasGif(url);
        }

        @Override
        public void onStartCompress(@NotNull Context context, @NotNull ArrayList<Uri> source, @NotNull OnKeyValueResultCallbackListener callback) {
            top.zibin.luban.Luban.with(context)
                    .load(source)
                    .ignoreBy(100)
                    .setRenameListener(CompressEngine::buildCompressFileName)
                    .filter((CompressEngine::isCompressible))
                    .setCompressListener(new CompressCallback(callback))
                    .launch();
        }
    }

    /**
     * Starts uCrop for the selected image with the options fixed at construction, so each pick
     * method controls ratio and overlay through the options it passes in.
     */
    public static final class CropEngine implements CropFileEngine {
        @NotNull
        public final UCrop.Options options;

        public CropEngine(@NotNull UCrop.Options options) {
            this.options = options;
        }

        @Override
        public void onStartCrop(@NotNull Fragment fragment, @NotNull Uri srcUri, @NotNull Uri destinationUri, @NotNull ArrayList<String> dataSource, int requestCode) {
            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            // CropImageLoader makes uCrop load its images through Glide as well.
            uCrop.setImageEngine(new CropImageLoader());
            // Passing both the activity and the fragment lets the crop result return to the picker
            // fragment under requestCode.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }
}
