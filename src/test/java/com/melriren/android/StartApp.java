package com.melriren.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.melriren.android.activity.MainActivity;
import com.melriren.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its users do: the stand-in server, then the launcher under Robolectric, with
 * the app's outside addresses pointed at the stand-in. With -Dmelriren.login=email:password it logs
 * in on the login screen the launcher opens. Saves a PNG of the screen it ends on. Run it with the
 * README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(Integer.getInteger("melriren.port", 8089), new File("target/stand-in"));
        server.pointAppHere();
        System.out.println("stand-in server on " + server.url());

        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        String login = System.getProperty("melriren.login");
        if (login != null && screen.findViewById(R.id.log_in) != null) {
            ((EditText) screen.findViewById(R.id.email)).setText(login.split(":", 2)[0]);
            ((EditText) screen.findViewById(R.id.password)).setText(login.split(":", 2)[1]);
            screen.findViewById(R.id.log_in).performClick();
            for (int i = 0; i < 250 && (next = shadowOf(screen).getNextStartedActivity()) == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            if (next != null) {
                StandIn.runStartedServices();
                screen = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println(screen.getClass().getSimpleName() + " is open; its screen is saved to " + png);
        server.stop();
    }
}
