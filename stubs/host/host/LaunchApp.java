/* The start of the app for a person to try (README): under Robolectric with native graphics it launches the
 * manifest's launcher activity, lets the 6 s splash pass, then taps each view, drawer or options menu item named in
 * -Dtaps=a,b,c ("back" presses back) in the shown dialog or the top activity, following the activities the app starts
 * and finishes, and writes a PNG of the screen after each step under target/screens/. It registers the MediaStore
 * stand-in and serves a few drawn textbook pages through the textbook server stand-in, so Start downloads for real.
 * Run: mvn test -Dtest=LaunchApp -Dtaps=button_start */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private int step;

    @Test
    public void launch() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File pages = new File("target/textbook-pages");
        TextbookServer.drawPages(pages, 7, 3);
        TextbookServer server = new TextbookServer(pages);
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        start(launcher);
        settle(Duration.ofSeconds(6));
        screenshot("start");
        for (String name : System.getProperty("taps", "").split(",")) {
            if (!name.isEmpty()) {
                tap(name.trim());
                settle(Duration.ofSeconds(3));
                screenshot(name.trim());
            }
        }
        server.shutdown();
    }

    private Activity top() {
        return activities.peek().get();
    }

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activities.push(Robolectric.buildActivity(type, intent).setup());
        System.out.println("LaunchApp: started " + type.getSimpleName());
    }

    /** Runs the main looper while the app's threads work, then follows started and finished activities. */
    private void settle(Duration time) throws Exception {
        for (long waited = 0; waited < time.toMillis(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(top()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
            } else if (next != null) {
                System.out.println("LaunchApp: sent " + next + " " + next.getExtras());
            }
            while (activities.size() > 1 && top().isFinishing()) {
                activities.pop().pause().stop().destroy();
            }
        }
    }

    private void tap(String name) {
        Activity activity = top();
        if (name.equals("back")) {
            activity.onBackPressed();
            return;
        }
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(name, "id", "android");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) {
            view = activity.findViewById(id);
        }
        NavigationView drawer = activity.findViewById(com.draterel.islamiat.class3.R.id.navigation_menu);
        if (view != null) {
            view.performClick();
        } else if (drawer != null && drawer.getMenu().findItem(id) != null) {
            drawer.getMenu().performIdentifierAction(id, 0);
        } else {
            activity.onOptionsItemSelected(new RoboMenuItem(id));
        }
        System.out.println("LaunchApp: tapped " + name + " in " + activity.getClass().getSimpleName());
    }

    private void screenshot(String name) throws Exception {
        View screen = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target/screens", String.format("%02d-%s.png", step++, name));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("LaunchApp: " + file);
    }
}
