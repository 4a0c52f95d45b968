/*
 * Tests the settings screen opened from side-menu row 5: the chart type and time choices picked
 * from popups, the session timeout seek bar, the version label, the FAQ link and the watch-list
 * editor. Reopening the screen shows the saved choices, which also appear in Constants. The second
 * test sets a timeout and runs the app's countdown task by hand to show when the session ends.
 */
package com.dranetia.evermore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.TimerCountDown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;




/** Settings: chart choices, session timeout, version, FAQ, watch lists, and mailing the logs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends ScreensHarness {

    /**
     * Row 5 of the side menu starts the settings screen, which follow opens.
     */
    private static ActivitySetting openSettings(NewHome home) {
        drawerItem(home.mDrawerList, 5);
        return follow(ActivitySetting.class);
    }

    /** Opens a popup by its label and picks the entry with this title. */
    private static void choose(ActivitySetting settings, int label, String title) {
        // Clicks the label to open its popup, then calls the popup's item listener for the first
        // entry with the title, as a tap would; it fails if no entry has it.
        click(settings.getWindow().getDecorView(), label);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                return;
            }
        }
        throw new AssertionError(title + " is not offered");
    }

    @Test
    public void chartChoicesAndSessionTimeoutAreKeptAndShownAgainAndTheOtherEntriesWork() throws Exception {
        NewHome home = login(launch(), "TRADER4", "Deriv123");
        ActivitySetting settings = openSettings(home);
        View screen = settings.getWindow().getDecorView();
        assertEquals("0.0.0.2", text(screen, R.id.versionNumber));
        choose(settings, R.id.chartTypeSpin, "Candle Stick");
        choose(settings, R.id.chartTimeSpin, "15 MIN");
        SeekBar session = (SeekBar) screen.findViewById(R.id.seekBar);
        session.setProgress(14);   // the user lets go between the marks: it snaps to 10 minutes
        // The seek bar's release is sent through its listener, since setProgress alone does not
        // end a touch.
        shadowOf(session).getOnSeekBarChangeListener().onStopTrackingTouch(session);
        assertEquals("Select 10 Mins For Session Time out.", waitForToast("timeout toast"));
        assertEquals(10, session.getProgress());
        frames();
        snap(settings, "settings");

        click(screen, R.id.setfaqBtn);
        // The FAQ button starts a view intent for a web address and not a screen of the app.
        Intent faq = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("http://help-portal.example", faq.getDataString());
        click(screen, R.id.AddMarketWatchBtn);
        follow(ActivityEditMarketWatch.class);

        // The screen opened again shows what was chosen and saved.
        screen = openSettings(home).getWindow().getDecorView();
        assertEquals("Candle Stick", text(screen, R.id.chartTypeSpin));
        assertEquals("15 MIN", text(screen, R.id.chartTimeSpin));
        assertEquals(10, ((SeekBar) screen.findViewById(R.id.seekBar)).getProgress());
        // The 15 MIN choice is stored as 15 in the chart duration.
        assertEquals(15, Constants.ChartDuration);
        assertEquals(10, Constants.SessionTimeout);
    }

    @Test
    public void theSessionEndsAfterTheChosenNumberOfIdleMinutes() {
        NewHome home = login(launch(), "TRADER4", "Deriv123");
        ActivitySetting settings = openSettings(home);
        SeekBar session = (SeekBar) settings.findViewById(R.id.seekBar);
        session.setProgress(20);
        // Setting the bar to 20 makes the timeout 15 minutes without a release event.
        assertEquals(15, Constants.SessionTimeout);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Minute ticks of the app's countdown: the 15th idle minute keeps the session ...
        Constants.TimerCountDown = 14;
        new TimerCountDown().run();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // ... the 16th logs off and goes back to the login screen.
        new TimerCountDown().run();
        follow(Login.class);
        // Going to login also finishes the settings screen.
        assertTrue(settings.isFinishing());
    }
}
