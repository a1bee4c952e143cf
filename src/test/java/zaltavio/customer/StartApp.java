package zaltavio.customer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import zaltavio.customer.ui.activities.LoginActivity;

/**
 * The start, not part of the test run: the workshop stand-in and the launcher activity under
 * Robolectric, with a picture of the screen in target/screens/login.png. Given login.email and
 * login.password, it types them in, taps Log in and pictures the options screen that opens.
 */
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Workshop stand-in on " + server.host());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        picture(login, "login.png");
        String email = System.getProperty("login.email");
        if (email != null) {
            picture(logIn(email, System.getProperty("login.password", "")), "options.png");
        }
    }

    private static void picture(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}
