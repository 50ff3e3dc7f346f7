package com.dranera;

import com.torvetec.feilinwebsocket.activity.HomeActivity;
import com.torvetec.feilinwebsocket.constant.MyConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start (README): opens the launcher against the server and prints what the screen shows. */
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> true);
        System.out.println("backend: " + MyConstants.API.BASE_URL);
        System.out.println("== " + home.getClass().getSimpleName() + " ==");
        System.out.println(textsOf(home.getWindow().getDecorView()));
    }
}
