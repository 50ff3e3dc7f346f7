/*
 * Checks that the launcher comes up: the home activity runs under the app's MainApplication, the
 * four bottom tabs carry their labels with the home tab checked, the HomeFragment is the only
 * visible fragment of the activity, and the React context serves the AndroidUtil native module.
 */
package com.dranera;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.torvetec.feilinwebsocket.activity.HomeActivity;
import com.torvetec.feilinwebsocket.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AppStartsTest extends AppTestCase {

    @Test
    public void launcherOpensWithHomeTabAndReactContext() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The React context is polled for, up to waitFor's ten seconds, because the last assertion
        // dereferences it and would fail on null.
        waitFor(() -> MainApplication.getInstance().getReactContext() != null);

        assertSame(home.getApplication(), MainApplication.getInstance());
        int[] tabs = {R.id.rb_home, R.id.rb_group, R.id.rb_msg, R.id.rb_mine};
        String[] names = {"首页", "商圈", "消息", "我的"};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(names[i], ((RadioButton) home.findViewById(tabs[i])).getText().toString());
        }
        assertTrue(((RadioButton) home.findViewById(R.id.rb_home)).isChecked());
        // Each fragment must be visible exactly when it is the HomeFragment.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            assertEquals(tab instanceof HomeFragment, tab.isVisible());
        }
        assertNotNull(MainApplication.getInstance().getReactContext().getNativeModule(AndroidUtil.class));
    }
}
