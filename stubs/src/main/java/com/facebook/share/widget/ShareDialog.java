// Stand-in for the Facebook share dialog: nothing is posted; shown content is recorded in memory
// (ShareDialog.shown). With ShareDialog.available false no content can be shown.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    /** Content shown by any share dialog, in order; tests read this. */
    public static final List<ShareContent> shown = new ArrayList<>();
    /** Whether the device can show a share dialog at all (Facebook app or web dialog); tests may clear it. */
    public static boolean available = true;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return available && (contentType == ShareLinkContent.class || contentType == SharePhotoContent.class);
    }

    public void show(ShareContent content) {
        if (!canShow(content.getClass())) {
            throw new IllegalArgumentException("cannot share " + content.getClass().getName());
        }
        if (activity.isFinishing()) {
            throw new IllegalStateException("the share dialog's activity is finishing");
        }
        shown.add(content);
    }
}
