/*
 * Runs one app activity under Robolectric from a JUnit test, prints the text of each visible
 * TextView with its resource id and screen rectangle, and writes a PNG of its window. System
 * properties choose the activity class, the resource qualifiers and the output file.
 */
package com.zentavio.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start runner: Robolectric is the app's host here. Starts one activity of the app
 * (-Dactivity, default the Launcher), prints the texts of its visible views and writes a PNG of
 * its window (-Dpng, default target/start/&lt;Activity&gt;.png). Not part of the test run:
 * {@code mvn -q test -Dtest=StartActivity [-Dactivity=...] [-Dqualifiers=w360dp-h640dp-xhdpi]}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivity {

    @Test
    public void start() throws Exception {
        // The name must be a fully qualified class on the test classpath; otherwise Class.forName
        // throws ClassNotFoundException.
        String name = System.getProperty("activity", "com.zentavio.launcher.Launcher");
        String qualifiers = System.getProperty("qualifiers", "w360dp-h640dp-xhdpi");
        // Qualifiers are applied before the activity is built so its resources and window size
        // follow them. For example, w360dp at xhdpi (density 2) gives a window 720 pixels wide.
        RuntimeEnvironment.setQualifiers(qualifiers);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        // Posted layout and drawing work runs before sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " [" + qualifiers + "] " + root.getWidth() + "x" + root.getHeight());
        print(root);
        // Bitmap.createBitmap throws if the decor view has a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/start/" + cls.getSimpleName() + ".png"));
        // The absolute path ensures a parent directory exists even when the property is a bare
        // file name.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        Rect rect = new Rect();
        // Only TextViews, including their subclasses, that are shown and have part of their area
        // on screen are printed.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(rect)) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                String id = "";
                try {
                    // Ids generated at run time have no resource entry, so the lookup throws a
                    // Resources.NotFoundException, which is caught below.
                    id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
                } catch (RuntimeException unnamed) {
                    // an id made at run time
                }
                // toShortString prints the rectangle as [left,top][right,bottom] in window pixels.
                System.out.println("text" + id + " @" + rect.toShortString() + ": " + text);
            }
        }
        // Children are visited depth-first in drawing order, so texts print from top of the tree
        // down.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
