/*
 * Builds the about screen through its full lifecycle, checks the title and version text it shows,
 * then clicks the email row and reads back the text it put on the system clipboard as the first
 * item of the primary clip.
 */
package com.zalrador.remind.activity;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.zalrador.remind.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsVersionAndCopiesTheEmail() {
        // setup() runs create, start, post-create, resume and visible, so the views are bound and
        // filled before the assertions read them.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        assertEquals("关于", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Version:1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        activity.findViewById(R.id.layout_email_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@contact.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
