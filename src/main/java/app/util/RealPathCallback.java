/*
 * Hands a Kotlin function the real path of the first selected item, then logs details of every
 * item through PhotoPickerUtil.logMediaInfo. A cancelled pick calls neither.
 */
package app.util;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;

public final class RealPathCallback implements OnResultCallbackListener<LocalMedia> {
    public final Function1<? super String, kotlin.Unit> callback;
    public final PhotoPickerUtil util;

    public RealPathCallback(Function1<? super String, kotlin.Unit> callback, PhotoPickerUtil util) {
        this.callback = callback;
        this.util = util;
    }

    @Override
    public void onResult(@NotNull ArrayList<LocalMedia> result) {
        // Only index 0 is read, so an empty result would throw IndexOutOfBoundsException before
        // the function runs.
        String realPath = result.get(0).getRealPath();
        callback.invoke(realPath);
        util.logMediaInfo(result);
    }

    @Override
    public void onCancel() {
    }
}
