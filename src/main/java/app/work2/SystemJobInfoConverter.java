/*
 * Builds the component name of the platform job service from a context, with a log tag created
 * once for this converter.
 */
package app.work2;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

import app.work.LogTags;

public final class SystemJobInfoConverter {
    public static final String TAG;
    public final ComponentName componentName;

    static {
        TAG = LogTags.createTag("SystemJobInfoConverter");
    }

    public SystemJobInfoConverter(Context context) {
        // The ComponentName pairs the application's package with SystemJobService.
        Context applicationContext = context.getApplicationContext();
        this.componentName = new ComponentName(applicationContext, SystemJobService.class);
    }
}
