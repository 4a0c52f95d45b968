package com.dranetia.evermore;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's own TabHost, TabSpec, TabActivity and ActivityGroup shadows keep tabs in a list
 * and never add their indicators or start their activities; these empty ones let the framework's
 * classes run, so NewHome's tabs are real.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    /**
     * The framework's LocalActivityManager needs a full ActivityThread; Robolectric builds each
     * tab's activity instead, as the tab's child, and pauses and resumes them as tabs switch.
     */
    @Implements(LocalActivityManager.class)
    public static class TabActivities {
        @RealObject private LocalActivityManager real;
        private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
        private ActivityController<? extends Activity> current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            ActivityController<? extends Activity> next = started.get(id);
            if (current != null && current != next) current.pause();
            if (next == null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                next = Robolectric.buildActivity(type, intent).create();
                ReflectionHelpers.setField(next.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
                next.start().postCreate(null);
                started.put(id, next);
            }
            if (current != next) next.resume();
            current = next;
            return next.get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current == null ? null : current.get();
        }

        @Implementation
        protected Activity getActivity(String id) {
            return started.containsKey(id) ? started.get(id).get() : null;
        }
    }
}
