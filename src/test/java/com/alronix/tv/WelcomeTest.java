package com.alronix.tv;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alronix.tv.actvity.WelcomeActivity;

import org.junit.Test;

public class WelcomeTest extends TestSupport {

    @Test
    public void firstLaunchShowsAgreementPanel() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.rl_xieyi_all).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.img_wel_pic).getVisibility());
    }
}
