package com.zentavio.launcher.util;

import android.content.Context;
import android.os.Build;

import com.zentavio.launcher.R;

import java.util.Locale;

/**
 * The body of the feedback mail: device, Android and launcher versions, so a report can be
 * placed.
 */
public final class FeedbackUtil {
    private FeedbackUtil() {
    }

    public static String getFeedbackContent(Context context) {
        return context.getString(R.string.settings_feedback_content, Build.MANUFACTURER, Build.MODEL,
                Build.VERSION.RELEASE, Build.VERSION.SDK_INT, AppInstallUtil.getVersionName(context),
                AppInstallUtil.getVersionCode(context), Locale.getDefault().toString());
    }
}
