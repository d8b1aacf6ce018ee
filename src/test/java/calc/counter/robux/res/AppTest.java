/*
 * Robolectric tests that start MainActivity from its launcher intent and drive it and the screens
 * it opens through clicks, checking views, dialogs, started intents and transition animations.
 * Background AsyncTask work is routed to a paused executor, so network work happens only when
 * search() drains it and then idles the main looper. Tests of the nickname flow first start
 * ConfigServer, a local HTTPS server, and stopServer shuts it after each test so the next one can
 * bind the same port.
 */
package calc.counter.robux.res;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import configserver.ConfigServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Queued tasks wait here until runAll(), so a test decides exactly when background work runs.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    /**
     * Stays null in tests that never start a server, and stopServer then skips it.
     */
    private HttpsServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startFromLauncher() {
        // Must come before setup() so that AsyncTasks started while the activity is created or
        // resumed also land in the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Proves the manifest's launcher entry is MainActivity rather than building that class
        // directly.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        main = controller.get();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once, freeing the fixed port so the next test's ConfigServer.start
        // can bind it.
        if (server != null) server.stop(0);
    }

    /**
     * Needs the click to start an activity; if none was started, the intent is null and the next
     * line throws. Only the enter animation is checked here.
     */
    private static <T extends Activity> T click(Activity from, int id, Class<T> next) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        assertEquals(R.anim.slide_in_left, shadowOf(from).getPendingTransitionEnterAnimationResourceId());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    private static void assertDialog(String title, String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reads the latest dialog only: the title through appcompat's alertTitle view, the body
        // through the app's own dialog_text_popup view.
        assertEquals(title, ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.dialog_text_popup)).getText().toString());
    }

    /**
     * The click queues the request, runAll runs its background part on this thread, and idle()
     * delivers results posted to the main looper. idleFor then advances the clock 300 ms so that
     * main-thread work posted with a delay up to that also runs.
     */
    private void search() {
        main.findViewById(R.id.search_button).performClick();
        background.runAll();
        shadowOf(getMainLooper()).idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private TextView nickname() {
        return main.findViewById(R.id.nickname_inp);
    }

    @Test
    public void startShowsButtonsAndHidesNicknameControls() {
        for (int id : new int[] {R.id.calc_button, R.id.guide_button, R.id.search_button, R.id.privacy_policy}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        // Checked as not VISIBLE, so either INVISIBLE or GONE passes.
        for (int id : new int[] {R.id.nickname_inp, R.id.inp_img, R.id.refresh, R.id.check}) {
            assertNotEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
    }

    @Test
    public void calculatorShowsCostOrAsksForQuantityAndSlidesBack() {
        Calc calc = click(main, R.id.calc_button, Calc.class);
        TextView input = calc.findViewById(R.id.calculator_input);
        input.setText("1234");
        calc.findViewById(R.id.calculate_gems).performClick();
        shadowOf(getMainLooper()).idle();
        // The expected strings must match the app's text exactly, including number format and
        // currency.
        assertDialog("Resource calculator", "Robux cost will be: 14.81 USD");

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        input.setText("");
        calc.findViewById(R.id.calculate_gems).performClick();
        shadowOf(getMainLooper()).idle();
        assertDialog("Resource calculator", "Please enter the desired quantity!");

        calc.finish();
        // finish() records the transition pair, so both the back-slide enter and the slide-out
        // exit animations are checked.
        assertEquals(R.anim.slide_back, shadowOf(calc).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_right, shadowOf(calc).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void guideButtonsOpenTheirOwnPages() {
        Guide guide = click(main, R.id.guide_button, Guide.class);
        int[] buttons = {R.id.first_guide, R.id.second_guide, R.id.third_guide, R.id.fourth_guide};
        // Row i holds the header and body string ids expected for buttons[i].
        int[][] texts = {{R.string.first_head, R.string.first_body}, {R.string.second_head, R.string.second_body},
                {R.string.third_head, R.string.third_body}, {R.string.fourth_head, R.string.fourth_body}};
        for (int i = 0; i < buttons.length; i++) {
            // Each pass starts from the same Guide; its recorded intents are consumed in order,
            // one per click.
            Guide_inner page = click(guide, buttons[i], Guide_inner.class);
            assertEquals(guide.getString(texts[i][0]), ((TextView) page.findViewById(R.id.guide_inner_header)).getText().toString());
            assertEquals(guide.getString(texts[i][1]), ((TextView) page.findViewById(R.id.guide_text)).getText().toString());
        }
    }

    @Test
    public void rateOpensMarketOrFallsBackToStorePage() {
        Guide guide = click(main, R.id.guide_button, Guide.class);
        guide.findViewById(R.id.rateus).performClick();
        // Without activity checks Robolectric records any start, so the first choice is accepted
        // unresolved.
        assertEquals("market://details?id=calc.counter.robux.res", shadowOf(guide).getNextStartedActivity().getDataString());

        // With checks on, starting an intent that nothing resolves throws, so the first choice
        // fails; the browser registered for VIEW on https with the default category gives the
        // fallback somewhere to go, and the test expects it to be the next recorded start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(guide.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(guide.getPackageManager()).addIntentFilterForActivity(browser, web);
        guide.findViewById(R.id.rateus).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=calc.counter.robux.res",
                shadowOf(guide).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyPolicyShowsAssetInWebView() throws Exception {
        main.findViewById(R.id.privacy_policy).performClick();
        shadowOf(getMainLooper()).idle();
        PolicyDialog policy = (PolicyDialog) main.getSupportFragmentManager().findFragmentByTag("ShowPolicy");
        // webView is read straight from the fragment found by its "ShowPolicy" tag.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(policy.webView).getLastLoadedUrl());
        assertEquals("Close", ((AlertDialog) policy.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // open() throws if the asset is not packaged, so this also proves the page exists.
        main.getAssets().open("privacy_policy.html").close();
    }

    @Test
    public void connectRevealsNicknameFieldThenConnectsNickname() throws Exception {
        // The served url is blank, so the first press reveals the nickname controls and relabels
        // the button instead of opening a page.
        server = ConfigServer.start("");
        search();
        for (int id : new int[] {R.id.nickname_inp, R.id.inp_img, R.id.refresh}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals("Search User", ((TextView) main.findViewById(R.id.search_button)).getText().toString());

        nickname().setText("Builder42");
        // The second press, now with a nickname, completes the connection: the field locks and the
        // check mark appears.
        search();
        assertFalse(nickname().isEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.check).getVisibility());
        assertDialog("Connection established",
                "Yeah! We connected to you - Builder42. \n\nNow you should go to Calculator page");

        // recreate() replaces the activity, while main still refers to the old one; only the
        // dialog is checked afterwards, and later view checks would need controller.get().
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        assertDialog("Connection established",
                "Yeah! We connected to you - Builder42. \n\nNow you should go to Calculator page");
    }

    @Test
    public void searchWithoutNicknameShowsError() throws Exception {
        server = ConfigServer.start("");
        search();
        // The first press reveals the field; the second, with it still empty, gives the error and
        // leaves the field editable.
        search();
        assertDialog("Error!", "Please enter your nickname!");
        assertTrue(nickname().isEnabled());
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.check).getVisibility());
    }

    @Test
    public void connectOpensConfiguredUrl() throws Exception {
        // A non-blank url makes the press open that address in a VIEW intent instead of showing
        // the nickname field.
        server = ConfigServer.start("https://example.com/offer");
        search();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/offer", intent.getDataString());
    }

    @Test
    public void refreshClearsNicknameAndUndoesConnection() throws Exception {
        server = ConfigServer.start("");
        search();
        nickname().setText("Builder42");
        // Before any connection, refresh only empties the field.
        main.findViewById(R.id.refresh).performClick();
        assertEquals("", nickname().getText().toString());

        nickname().setText("Builder42");
        search();
        main.findViewById(R.id.refresh).performClick();
        assertEquals("", nickname().getText().toString());
        assertTrue(nickname().isEnabled());
        // After a connection, refresh also unlocks the field and hides the check as INVISIBLE, not
        // GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.check).getVisibility());
    }

    @Test
    public void failedRequestShowsNothingAndNextPressRetries() throws Exception {
        // No server is running yet, so the request fails; the test expects no dialog, no started
        // activity and the field still hidden.
        search();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotEquals(View.VISIBLE, nickname().getVisibility());

        server = ConfigServer.start("");
        // Once a server is up, the same button works again, so a failure leaves no blocking state.
        search();
        assertEquals(View.VISIBLE, nickname().getVisibility());
    }
}
