/*
 * Base for end-to-end tests that start the real app screens under Robolectric and talk over HTTP
 * to a Backend served on loopback. Before each test, pointAppAtStandIn restores the Backend's seed
 * and drops the app's Volley queue, so no state carries over from the test before. Most helpers
 * act, then idle or poll the main looper until the app has reacted. Screen changes are read from
 * the shadow application's queue of started intents and built with Robolectric. Camera, gallery
 * and media-provider answers are played back by hand.
 */
package com.dorrafen.medicines;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dorrafen.medicines.activity.GuideActivity;
import com.dorrafen.medicines.activity.LoginActivity;
import com.dorrafen.medicines.activity.MainActivity;
import com.dorrafen.medicines.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app the way a person does: from the launcher activity, through the screens, against the backend
 * stand-in on loopback. One stand-in serves the whole run; it goes back to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFlow {
    /**
     * Login names for accounts that must exist in the seed that backend.reset() restores; PASSWORD
     * is shared by all of them.
     */
    protected static final String PATIENT = "13800000001";
    protected static final String DOCTOR = "13900000001";
    protected static final String PASSWORD = "123456";

    protected static Backend backend;

    @Before
    public void pointAppAtStandIn() throws ReflectiveOperationException {
        // The base URL property is set only once, so every later test reuses the same address.
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("medicines.base_url", backend.baseUrl());
        }
        // Reset runs before the old queue is dropped, so the seed is restored whether or not the
        // test before made a request.
        backend.reset();
        // Each test starts with a new Volley queue, as a newly started app does: an answer still on its way when the
        // test before ended is never delivered, since the main looper is reset, so its request would stay in flight.
        RequestQueue old = (RequestQueue) volleyQueue().get(null);
        // The field stays null until the app has made a request, and then there is nothing to
        // stop.
        if (old != null) {
            old.stop();
            volleyQueue().set(null, null);
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; Volley's answers arrive from its own threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 30 s of wall-clock time, and the loop polls every 10 ms. Idling comes
        // before the check, so work already posted to the main looper is counted on the first
        // pass.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop does not go round again after the deadline.
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that the app started last, created and shown as the system would. */
    protected static <T extends Activity> T started(Class<T> type) {
        // peek leaves the intent queued; get on the next line takes it off, so the following call
        // sees the intent started after it.
        waitFor(type.getSimpleName(), () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent is passed to buildActivity so the screen gets the extras the app gave it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The same, with its controller, to take the screen further through its lifecycle (recreate it). */
    protected static <T extends Activity> ActivityController<T> startedController(Class<T> type) {
        waitFor(type.getSimpleName(), () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps a view and returns the screen the tap starts. */
    protected static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        click(from, id);
        return started(type);
    }

    /** Hands the result of a finished child screen back to the screen that started it, as the system would. */
    protected static void returnResult(Activity parent, Activity child) {
        // The child's own intent is passed as the request, so the parent receives the result under
        // the request it started the child with.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Destroys the fragment's view and makes it a new one, as a detach and attach do; the fragment itself stays. */
    protected static View recreateView(Fragment fragment) {
        // The detach is run before the attach, so onDestroyView and onCreateView both run. Views
        // found before this call belong to the old view and no longer change.
        FragmentManager manager = fragment.getFragmentManager();
        manager.beginTransaction().detach(fragment).commit();
        manager.executePendingTransactions();
        manager.beginTransaction().attach(fragment).commit();
        manager.executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    /**
     * The network that was active when online(false) last ran; online(true) puts this one back.
     */
    private static NetworkInfo network;

    /** Takes the device off its network, or puts it back, as NetWorkUtils sees it. */
    protected static void online(boolean on) {
        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        // Only going offline saves the current network. If online(true) runs before any
        // online(false), the active network becomes null.
        if (!on) {
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    protected static void click(View root, int id) {
        // Throws NullPointerException when the id is not under root. The idle lets the click's
        // posted work run before the caller checks anything.
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts that the first of these buttons shows as checked, and none of the others. */
    protected static void assertChecked(Activity activity, int checked, int... others) {
        // Each id must be a CompoundButton on the activity, or the cast fails.
        assertTrue(((CompoundButton) activity.findViewById(checked)).isChecked());
        for (int other : others) {
            assertFalse(((CompoundButton) activity.findViewById(other)).isChecked());
        }
    }

    /**
     * Nothing is idled, so a TextWatcher's work that posts to the looper has not run yet when this
     * returns.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of that view in each row of the list. */
    protected static List<String> rowTexts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // getView is given no convertView, so each row is inflated afresh and its text is what the
        // adapter binds for that position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return texts;
    }

    protected static ListView list(Activity activity, int id, int rows) {
        return list(activity.getWindow().getDecorView(), id, rows);
    }

    /** Waits until the list shows at least that many rows. */
    protected static ListView list(View root, int id, int rows) {
        View view = root.findViewById(id);
        // A pull-to-refresh view wraps its ListView, so the inner list is unwrapped. A plain
        // ListView is cast directly.
        ListView list = view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
        // With rows 0 this only waits for an adapter to be set. More rows than requested also
        // satisfy the wait.
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
        layOut(list);
        return list;
    }

    /** Measures and lays out the view on a 1080x1920 screen. */
    protected static void layOut(View view) {
        // EXACTLY specs force 1080 by 1920 whatever the layout asks for. This gives the list a
        // height, so it creates its children and scrolling to the end takes effect.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Taps a row of a list, or a cell of a grid, as a person would. */
    protected static void tapRow(AbsListView list, int position) {
        // The row view is built fresh and handed to performItemClick with its position and id, as
        // a touch would produce them.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pulls a pull-to-refresh list down, or up once scrolled to its end, and waits until the refresh that the pull
     * starts has ended.
     */
    protected static void pull(View refreshable, boolean down) {
        PullToRefreshListView view = drag(refreshable, down);
        // A pull that starts no refresh fails here, rather than leaving the wait below to pass at
        // once.
        assertTrue("pull started a refresh", view.isRefreshing());
        waitFor("end of the refresh", () -> !view.isRefreshing());
    }

    /** Pulls a list up while the device is offline: the app ends the refresh at once and says so. */
    protected static void pullUpOffline(View refreshable) {
        online(false);
        // The toast record is cleared so that the wait below matches only the toast this pull
        // produces, not one left from before.
        ShadowToast.reset();
        // Offline, the app must already have ended the refresh by the time drag returns.
        assertFalse(drag(refreshable, false).isRefreshing());
        waitForToast("网络链接超时错误");
        // Back online with the network saved by the online(false) above.
        online(true);
    }

    /**
     * Pulls a list up offline, then online while the stand-in answers that path with an error; the stand-in serves
     * the path again after. Neither pull loads a page.
     */
    protected static void failedPullUps(View list, String path) {
        // The offline pull comes first, because pull would fail if the error path left no refresh
        // running.
        pullUpOffline(list);
        backend.fail(path);
        pull(list, false);
        // The path is served again afterwards, so the caller's next pull loads normally.
        backend.answerAgain(path);
    }

    /** Drags a pull-to-refresh list down, or up once scrolled to its end, and lets go; what the pull starts is not waited for. */
    protected static PullToRefreshListView drag(View refreshable, boolean down) {
        PullToRefreshListView view = (PullToRefreshListView) refreshable;
        // For a pull-up the list is first moved to its last row and laid out, so the gesture
        // begins at the end of the list.
        if (!down) {
            ListView list = view.getRefreshableView();
            list.setSelection(list.getCount() - 1);
            layOut(list);
        }
        // A downward pull drags from y=50 to y=400 and an upward one from 400 to 50, a travel of
        // 350 px at x=100.
        float from = down ? 50 : 400, to = down ? 400 : 50;
        long t = SystemClock.uptimeMillis();
        // Down, move and up are sent 10 ms apart within the same gesture; the up releases the
        // pull.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, to, 0));
        return view;
    }

    /**
     * Waits until the app's Volley queue holds no request: every answer so far has reached its screen, or its request
     * was cancelled. A cancelAll whose filter takes none only visits the requests in flight.
     */
    protected static void allAnswered() {
        RequestQueue queue;
        try {
            // This reads the queue as it is now; a queue the app creates later is not seen by this
            // call.
            queue = (RequestQueue) volleyQueue().get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor("all answers", () -> {
            if (queue == null) {
                return true; // no request made yet
            }
            int[] inFlight = {0};
            // The filter counts each request it is shown and always answers false, because the
            // counter starts at 0 and is compared before it is raised. For example, with three
            // requests in flight the counter is 0, 1 and 2 when compared, so nothing is cancelled
            // and inFlight ends at 3.
            queue.cancelAll(request -> inFlight[0]++ < 0);
            return inFlight[0] == 0;
        });
    }

    /** MeApplication's static field that holds the app's Volley queue, null until its first request. */
    private static Field volleyQueue() throws NoSuchFieldException {
        // Throws NoSuchFieldException if MeApplication has no field by that name.
        Field field = MeApplication.class.getDeclaredField("mVolleyRequestQueue");
        field.setAccessible(true);
        return field;
    }

    /** The answer of the stand-in to a form posted to that path. */
    protected static String post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        // setDoOutput makes HttpURLConnection send a POST with the form as its body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // A status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The fragment of that type that the screen holds. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of that type in the manager's order; any later ones are
        // ignored.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The content of the popup window the app showed last. */
    protected static View popupView() {
        // Unlike shownPopup, this does not check that the popup is still showing.
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /** The popup window the app showed last, which is showing. */
    protected static PopupWindow shownPopup() {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** Taps a view of the popup window that is showing. */
    protected static void popupClick(int id) {
        click(shownPopup().getContentView(), id);
    }

    /** Starts at the launcher, pages through the guide to its button and taps it. */
    protected static GuideActivity tapThroughGuide() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        // Jumps to the last page without smooth scrolling; the idle then lets the page settle
        // before the button is tapped.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        click(guide, R.id.btn_guide);
        return guide;
    }

    /** The first start of the app: the guide's button leads to the login screen. */
    protected static LoginActivity openLogin() {
        tapThroughGuide();
        return started(LoginActivity.class);
    }

    protected static MainActivity login(String phone, String password, boolean doctor) {
        LoginActivity login = openLogin();
        // The role button is tapped before submitting, so the login is made as a doctor or as a
        // patient.
        click(login, doctor ? R.id.btn_doctor : R.id.btn_user);
        return submitLogin(login, phone, password);
    }

    /** A later start of the app: the welcome flag is set, so the guide goes straight to the login screen; logs in. */
    protected static MainActivity relogin(String phone, boolean doctor) {
        // The activity is set up only for its side effect of starting the next screen; the
        // instance itself is not kept.
        Robolectric.buildActivity(GuideActivity.class).setup();
        LoginActivity login = started(LoginActivity.class);
        click(login, doctor ? R.id.btn_doctor : R.id.btn_user);
        return submitLogin(login, phone, PASSWORD);
    }

    /** Types the account and password on the login screen and logs in. */
    protected static MainActivity submitLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        // This waits up to the waitFor limit for the backend's answer before MainActivity starts.
        return started(MainActivity.class);
    }

    /** A small PNG picture: black, with one pixel of that colour. */
    protected static byte[] png(int rgb) throws IOException {
        // A new TYPE_INT_RGB image starts all black, so only pixel (0,0) differs. Pictures made
        // with different colours therefore give different bytes, which lets a test tell them apart
        // after upload.
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The bytes the stand-in serves at that address. */
    protected static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Plays the device's camera or crop for the intent the app started: writes the picture where it asked, answers OK. */
    protected static void answerWithPicture(Activity caller, String action, byte[] picture) throws IOException {
        Intent request = shadowOf(app()).getNextStartedActivity();
        assertEquals(action, request.getAction());
        // The file is written at the path of the EXTRA_OUTPUT URI the app supplied; the app must
        // pass a URI with a file path there.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), picture);
        // The result carries no data intent, because the picture is written to the app's own
        // output file.
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays a camera, crop or picker that the user leaves without a picture: answers cancelled, with no data. */
    protected static void answerCancelled(Activity caller) {
        // The intent that is answered is taken off the started queue, as in the other answer
        // helpers.
        shadowOf(caller).receiveResult(shadowOf(app()).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the device's gallery for the picker the app started: answers with a file of the picture. */
    protected static void answerWithGalleryPicture(Activity caller, byte[] picture) throws IOException {
        Intent request = shadowOf(app()).getNextStartedActivity();
        // Always the same cache file, so a second call overwrites the picture handed over before.
        File picked = new File(app().getCacheDir(), "picked.png");
        Files.write(picked.toPath(), picture);
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("images", new ArrayList<>(Collections.singletonList(Uri.fromFile(picked)))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's media provider, holding these pictures. */
    protected static void mediaStore(File... pictures) {
        // A latch already at zero, so the query never waits.
        mediaStore(new CountDownLatch(0), pictures);
    }

    /** The device's media provider, holding these pictures; its query waits until the scan is counted down. */
    protected static void mediaStore(CountDownLatch scanned, File... pictures) {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        MediaProvider provider = new MediaProvider(scanned, pictures);
        // Attaching the info runs onCreate and sets the authority before the resolver can reach
        // the provider.
        provider.attachInfo(app(), info);
        // Registering under MediaStore.AUTHORITY replaces whatever provider the resolver held for
        // that authority.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
    }

    /**
     * Stand-in for the device's media provider. Its query serves one image row per picture, oldest first: the rows
     * the picture picker (SelectPictureActivity) lists. Its call answers the scan ("scan_file") that the platform asks
     * for before it hands a camera intent's file:// output on, with that file itself.
     */
    private static final class MediaProvider extends ContentProvider {
        /**
         * The query blocks on this latch, so a test can hold the picker's query until it counts
         * the latch down.
         */
        private final CountDownLatch scanned;
        private final File[] pictures;

        MediaProvider(CountDownLatch scanned, File... pictures) {
            this.scanned = scanned;
            this.pictures = pictures;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            try {
                // The query is answered on whichever thread queries; an interrupt turns into
                // IllegalStateException.
                scanned.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // The uri, projection, selection and sort order are ignored; the cursor always has one
            // DATA column with one row per picture, in the order given.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File picture : pictures) {
                cursor.addRow(new Object[]{picture.getAbsolutePath()});
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations are no-ops; nothing in this class changes the listed
            // pictures.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
