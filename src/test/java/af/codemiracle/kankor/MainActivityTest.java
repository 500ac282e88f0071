/*
 * Tests MainActivity under Robolectric by typing an id, clicking search and pumping the main
 * looper until the progress bar hides. Each test then checks the latest toast and the text of the
 * result views. A loopback stub server on a free port answers the searches.
 */
package af.codemiracle.kankor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ResultServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final View progressBar = activity.findViewById(R.id.activity_main_progressBar);

    // Searches for the id and returns the latest toast.
    private String search(String id) throws InterruptedException {
        ((TextView) activity.findViewById(R.id.activity_main_id)).setText(id);
        activity.findViewById(R.id.activity_main_search).performClick();
        // Stops after at most 500 rounds of 10 ms, about five seconds. idle() runs the callbacks
        // posted to the main looper, and the loop ends once the bar is hidden.
        for (int i = 0; i < 500 && progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    // The ten result fields, which follow the progress bar.
    private String fields() {
        ViewGroup root = (ViewGroup) progressBar.getParent();
        String text = "";
        // Adds "|" after each field, so ten empty fields give "||||||||||".
        for (int i = 4; i < root.getChildCount(); i++) {
            text += ((TextView) root.getChildAt(i)).getText() + "|";
        }
        return text;
    }

    @Test
    public void startsWithToolbarAndRefusesAnEmptyId() throws Exception {
        assertNotNull(activity.getSupportActionBar());
        assertEquals(activity.getString(R.string.idEmptyError), search(""));
    }

    @Test
    public void searchShowsTheFirstRecordOrTheError() throws Exception {
        HttpServer server = ResultServer.start(0, "stubs/results.json");
        String url = "http://localhost:" + server.getAddress().getPort() + "/";
        System.setProperty("kankor.url", url);
        // A null toast means no toast, so the padded lower-case id found its record without an
        // error.
        assertNull(search(" a1001 "));
        assertEquals("Kabul|Ahmad|Karimi|312.5|2016|Habibia|Rahim|Karim|Medicine|A1001|", fields());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_main_search).getVisibility());
        search("B2002");
        assertEquals("Herat|Maryam|Nazari|287|2017|Mehri|Aziz|Nasir|Law|B2002|", fields());
        // For an unknown id the stub answers "[]".
        assertEquals(activity.getString(R.string.wrongId), search("Z9"));
        assertEquals("||||||||||", fields());
        // The /x/data path matches no context on the stub, which gives an HTTP error instead of an
        // answer.
        System.setProperty("kankor.url", url + "x/");
        assertEquals(activity.getString(R.string.unknownError), search("A1001"));
        server.stop(0);
        // With the server stopped the connection is refused, and the toast shows the exception
        // message.
        assertTrue(search("A1001").startsWith("Failed to connect"));
    }
}
