package com.draterel.islamiat.class3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParentActivityTest {

    /** Starts the app as LaunchApp does: the manifest's launcher intent. */
    static ParentActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(ParentActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(ParentActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherShowsSplashThenStartLayout() {
        ParentActivity activity = launch();
        View startLayout = activity.findViewById(R.id.btnstart_layout);
        assertEquals(View.GONE, startLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, startLayout.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loadinglayot).getVisibility());
    }
}
