package com.syvolia.dotApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syvolia.dotApp.view.LogoActivity;
import com.syvolia.dotApp.view.login.LogInMainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void splashWithoutSavedLoginOpensLogin() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(LogInMainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(LogInMainActivity.class, next).setup();
    }
}
