/*
 * Both list methods end in the static showPreview, which sends the url in the "url" extra.
 */
package preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sy.westudy.user.activity.PicturePreviewActivity;

import java.util.List;

/**
 * Opens an image full-screen in {@link PicturePreviewActivity}. For a list, the image at the
 * tapped position is shown; a position outside the list does nothing.
 */
public final class ImagePreviewHelper {

    public static final ImagePreviewHelper INSTANCE = new ImagePreviewHelper();
    /**
     * Same object under a second name; both fields hold INSTANCE.
     */
    public static final ImagePreviewHelper instance = INSTANCE;

    private ImagePreviewHelper() {
    }

    public static void showPreview(Context context, View view, String url) {
        // A null context, or a null or empty url, opens nothing.
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void showPreview(Context context, View view, List<String> urls, int position) {
        // With three urls, position 3 or -1 returns without opening anything; position 1 shows the
        // second url.
        if (urls == null || position < 0 || position >= urls.size()) {
            return;
        }
        showPreview(context, view, urls.get(position));
    }

    public void previewImages(Context context, View view, List<String> urls, int position) {
        // Delegates unchanged to the list showPreview.
        showPreview(context, view, urls, position);
    }
}
