package com.zalmerex.app;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmerex.app.app.main.MainActivity;
import com.zalmerex.app.app.main.SplashScreenActivity;
import com.zalmerex.app.localdata.SharedPref;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 1 (start) and job 11 (log in): splash to home, then a member's header. */
public class StartTest extends AppTestBase {

    @Test
    public void splashOpensHomeWithBannersAndVideos() {
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        MainActivity main = next(splash, MainActivity.class);
        assertEquals(3, SharedPref.getBanner(main).size());
        RecyclerView videos = main.findViewById(R.id.view_pager).findViewById(R.id._recyclerview);
        waitUntil(() -> videos.getAdapter().getItemCount() == 10);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_register).getVisibility());
    }

    @Test
    public void acceptedCodeShowsMemberInDrawerHeader() {
        logIn("1234");
        MainActivity main = start(MainActivity.class);
        assertEquals("Dara Sok", ((TextView) main.findViewById(R.id.txt_name)).getText().toString());
    }
}
