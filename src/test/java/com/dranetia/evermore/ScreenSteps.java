package com.dranetia.evermore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps a user takes on the market screens, on top of AppHarness: drawer, list rows, context menus, dialogs. */
public abstract class ScreenSteps extends AppHarness {

    /**
     * Frames run only as the clock moves: the market watch rows' marquee text asks for a frame after
     * every frame, which would keep an idle main looper busy for ever.
     */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /** Forgets the activities started so far, so the next check sees only what the next step starts. */
    protected static void forgetStarts() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
    }

    /** The next activity the app asks to start (waiting for it). */
    protected static Intent nextStart(String what) {
        final Intent[] next = new Intent[1];
        waitFor(what, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates the activity the intent names, as the system would. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the drawer row at position, as the user does once the drawer is open. */
    protected static void tapRow(ListView list, int position) {
        ListAdapter a = list.getAdapter();
        View row = a.getView(position, null, list);
        list.performItemClick(row, position, a.getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets ms of real time pass for the app. */
    protected static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor("time to pass", () -> System.currentTimeMillis() >= end);
    }

    /** Lets the drawer's slide run to its end. */
    protected static void settle(DrawerLayout drawer) {
        waitFor("drawer to settle", () -> drawer.getChildCount() > 0 && !isMoving(drawer));
    }

    private static boolean isMoving(DrawerLayout d) {
        View drawer = d.getChildAt(1);
        return d.isDrawerVisible(drawer) != d.isDrawerOpen(drawer);
    }

    /** Long-presses row position of the list and picks title from the context menu the app builds. */
    protected static void contextMenu(ListView list, int position, String title) {
        int before = ShadowDialog.getShownDialogs().size();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " on screen", row);
        assertTrue(list.showContextMenuForChild(row));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("context menu shown", ShadowDialog.getShownDialogs().size() > before);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            String t = String.valueOf(items.getAdapter().getItem(i));
            titles.add(t);
            if (t.equals(title)) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + title + " in " + titles);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static View dialogView(Dialog d) {
        return d.getWindow().getDecorView();
    }
}
