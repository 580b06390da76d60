package com.zalrador.remind;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrador.remind.standin.RemindServer;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.OkHttpClientManager;
import com.zalrador.remind.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric the way the launcher starts it and prints the texts the screen
 * shows. Each title passed, as arguments or as the system property "titles" ("Mum's birthday|Dentist",
 * split on '|'), is first saved as a reminder. The stand-in server answers the app's requests
 * unless remind.server already names a server.
 * <pre>
 * mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.zalrador.remind.AppStart -Dtitles="Mum's birthday|Dentist"
 * </pre>
 */
public class AppStart {
    private static final String TITLES_PROPERTY = "titles";

    public static void main(String[] args) throws IOException {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) {
            System.setProperty(TITLES_PROPERTY, String.join("|", args));
        }
        if (System.getProperty(OkHttpClientManager.SERVER_PROPERTY) == null) {
            System.setProperty(OkHttpClientManager.SERVER_PROPERTY, "http://127.0.0.1:" + RemindServer.start(0));
        }
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The texts of the visible views of the tree, in drawing order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** The run itself, in a Robolectric sandbox with a phone-sized screen. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w411dp-h891dp")
    public static class Launch {
        @Test
        public void launch() throws Exception {
            // as leaving the guide on the first run does
            SpUtil.setGuideShown();
            for (String title : System.getProperty(TITLES_PROPERTY, "").split("\\|")) {
                if (!title.trim().isEmpty()) {
                    ReminderEntity reminder = new ReminderEntity();
                    reminder.setTitle(title.trim());
                    DBManager.saveReminder(reminder);
                }
            }

            Context app = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ActivityInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo;
            launch.setClassName(launcher.packageName, launcher.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), launch)
                    .setup().get();

            // the lists load on worker threads behind a progress dialog
            for (int i = 0; i < 200; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                Dialog progress = ShadowDialog.getLatestDialog();
                if (i >= 20 && (progress == null || !progress.isShowing())) {
                    break;
                }
            }
            System.out.println("== " + activity.getClass().getSimpleName() + " ==");
            for (String text : visibleTexts(activity.getWindow().getDecorView())) {
                System.out.println(text);
            }
        }
    }
}
