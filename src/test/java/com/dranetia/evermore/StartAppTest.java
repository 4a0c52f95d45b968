/*
 * Launches the app from its launcher activity, checks that the login fields exist, logs in and
 * lands on the home screen's Market tab, saving a snapshot of each screen.
 */
package com.dranetia.evermore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app from its launcher activity, as README says: splash, login, home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppHarness {

    @Test
    public void splashOpensLoginThenHome() throws Exception {
        Login login = launch();
        EditText id = (EditText) login.findViewById(R.id.login_edt_id);
        assertNotNull(id);
        assertNotNull(login.findViewById(R.id.login_edt_password));
        snap(login, "login");

        NewHome home = login(login, "TRADER1", "Trade123");
        assertEquals("Market", home.getTabHost().getCurrentTabTag());
        snap(home, "home");
    }
}
