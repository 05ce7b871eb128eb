/*
 * Robolectric tests for sending feedback from ComplainFormActivity. Each test starts from a fresh
 * install with a local ApiServer running and a licence activated. The first test sends a message
 * to that server and checks the file the server stores. The second test points the app at a stub
 * HTTP server that fails every request and checks that the typed message is kept. tearDown waits
 * for background requests before stopping the server.
 */
package com.welmevia.android.pos.activities;

import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.network.NetworkClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComplainFormActivityTest {

    /**
     * Local API server that receives the app's requests; feedback it accepts is written under its
     * data directory.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
        // The server must be running before the licence is activated and before any activity sends
        // requests.
        server = TestSupport.startApiServer();
        TestSupport.activateLicence(-10, 300);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Background sends are allowed to finish before the server goes away, so a late request
        // does not run against a stopped server.
        TestSupport.waitForBackgroundWork();
        server.stop();
    }

    @Test
    public void sentFeedbackReachesTheServer() throws Exception {
        ComplainFormActivity activity = Robolectric.buildActivity(ComplainFormActivity.class).setup().get();
        TextView message = (TextView) activity.findViewById(R.id.message);
        message.setText("The slip printer stops after one slip");

        // The send runs off the main thread, so the test polls for its result instead of asserting
        // right after the click.
        activity.findViewById(R.id.submit).performClick();

        File kept = new File(server.getDataDir(), "feedback/feedback-1.json");
        // Both conditions are awaited together: the stored file shows the server got the request,
        // and the cleared field shows the activity handled the success reply.
        assertTrue(TestSupport.waitUntil(() -> kept.isFile() && message.getText().length() == 0));
        String feedback = new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8);
        assertTrue(feedback, feedback.contains("The slip printer stops after one slip"));
        // Besides the typed text, the stored JSON must carry the logged-in user's id and the
        // "ERROR" marker.
        assertTrue(feedback, feedback.contains(TestSupport.USER_ID));
        assertTrue(feedback, feedback.contains("ERROR"));
        // Exactly one file in the feedback directory shows that one click sent one request.
        assertEquals(1, new File(server.getDataDir(), "feedback").list().length);
    }

    @Test
    public void rejectedFeedbackKeepsTheMessage() throws Exception {
        // Port 0 on the loopback address lets the system pick a free port, which is read back when
        // the base URL is built.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            // Every request gets status 500; the length -1 means no response body is sent.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        refusing.start();
        // NetworkClient's base URL is taken from this system property, so it must be set before
        // the activity is built for its requests to reach the refusing server.
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
        try {
            ComplainFormActivity activity = Robolectric.buildActivity(ComplainFormActivity.class).setup().get();
            TextView message = (TextView) activity.findViewById(R.id.message);
            message.setText("The slip printer stops after one slip");

            activity.findViewById(R.id.submit).performClick();

            // A toast is the failure signal the test waits for; it does not check the toast text.
            assertTrue(TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0));
            // The message stays in the field on failure, while a success clears it, as the first
            // test shows.
            assertEquals("The slip printer stops after one slip", message.getText().toString());
        } finally {
            // The stub server is stopped with no delay even when an assertion fails, so its port
            // is not left bound.
            refusing.stop(0);
        }
    }
}
