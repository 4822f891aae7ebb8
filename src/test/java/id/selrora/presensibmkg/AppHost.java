package id.selrora.presensibmkg;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import id.selrora.presensibmkg.login.LoginActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import presence.PresenceApiStub;

/** The host's part: the stub on this machine, the device's permission, typing and waiting on the main looper. */
public final class AppHost {

    /** Test data: andi has two records today and a November 2026 with a late day, a holiday and a day with none. */
    private static final String TEST_DATA = """
            {"users": [
              {"user_name": "andi", "password": "andi123", "emp_name": "Andi Pratama", "emp_number": "1001", "emp_photo": ""},
              {"user_name": "dewi", "password": "dewi123", "emp_name": "Dewi Lestari", "emp_number": "1002", "emp_photo": ""},
              {"user_name": "sari", "password": "sari123", "emp_name": "Sari Wulandari", "emp_number": "1003", "emp_photo": ""}],
             "records": [
              {"user_name": "andi", "time": "%1$s 16:10:00", "timezone": "WIB", "gpsckpoint_name": "Gerbang Timur"},
              {"user_name": "andi", "time": "%1$s 07:05:00", "timezone": "WIB", "gpsckpoint_name": "Kantor Pusat"},
              {"user_name": "andi", "time": "2026-11-02 07:45:00", "timezone": "WIB", "gpsckpoint_name": "Kantor Pusat"},
              {"user_name": "andi", "time": "2026-11-02 16:30:00", "timezone": "WIB", "gpsckpoint_name": "Kantor Pusat"},
              {"user_name": "andi", "time": "2026-11-05 07:10:00", "timezone": "WIB", "gpsckpoint_name": "Kantor Pusat"},
              {"user_name": "andi", "time": "2026-11-05 16:05:00", "timezone": "WIB", "gpsckpoint_name": "Kantor Pusat"}],
             "holidays": [{"date": "2026-11-03", "name": "Cuti Bersama"}]}
            """;

    private AppHost() {
    }

    /** Starts the stub once for this JVM and points the app's base URL setting at it. */
    public static void startStub(Path data) throws Exception {
        if (System.getProperty("presensi.baseurl") == null) {
            long lifetime = Long.parseLong(System.getProperty("stub.token.lifetime", "3600"));
            System.setProperty("presensi.baseurl", new PresenceApiStub(data, lifetime).start(0));
        }
    }

    public static void startTestStub() throws Exception {
        Path data = Files.createTempFile("presence", ".json");
        Files.writeString(data, TEST_DATA.formatted(LocalDate.now()));
        data.toFile().deleteOnExit();
        startStub(data);
    }

    /** Opens the launcher activity with the phone permission granted and a device id, types and presses Login. */
    public static LoginActivity login(String user, String password) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etusername)).setText(user);
        ((EditText) activity.findViewById(R.id.etpassword)).setText(password);
        activity.findViewById(R.id.login).performClick();
        waitFor(() -> activity.isFinishing() || alertMessage() != null);
        return activity;
    }

    /** Opens the activity that the given one started, as the system would. */
    public static MainActivity openMain(android.app.Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Runs a step on a network that reaches no server: each connection goes to a port that nothing serves. */
    public static void offline(Runnable step) throws IOException {
        ProxySelector normal = ProxySelector.getDefault();
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        Proxy nowhere = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), closed));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(nowhere);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            step.run();
        } finally {
            ProxySelector.setDefault(normal);
        }
    }

    /** Runs the main looper, the way the device's UI thread does, until the condition holds or ten seconds pass. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The message of the alert on screen, or null when none (a progress dialog is not an alert). */
    public static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog) {
            return null;
        }
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Waits for the list to fill and returns the texts of each row, one line a row. */
    public static String rows(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            text.append(texts(row(list, i))).append('\n');
        }
        return text.toString();
    }

    /** Scrolls the list to a row and returns its view. */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the visible text views under a view, joined with " | ". */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String child = texts(group.getChildAt(i));
                if (!child.isEmpty()) {
                    text.append(text.length() > 0 ? " | " : "").append(child);
                }
            }
        }
        return text.toString();
    }
}
