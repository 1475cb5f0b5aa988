package com.drabevo.wcg_drivernew;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.drabevo.okhttp.OKHttpUtils;
import com.drabevo.wcg_drivernew.bean.LoginBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.utils.GsonTool;
import com.drabevo.wcg_drivernew.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: starts the back end's stand-in (stubs/java/backend) in its own process,
 * once for the test run, and reads its log, where the codes that a phone or the harbour would get
 * are printed; each test starts with no session in memory.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {


    @BeforeClass
    public static void startBackend() throws Exception {
        start();
    }

    @Before
    public void noSession() {
        DataConstant.loginBean = null;
        DataConstant.Propresult = null;
        DataConstant.carLatlng = null;
    }

    /** Each reply of the test is handled within the test, not in the next one; the network works again after it. */
    @After
    public void repliesHandled() throws Exception {
        replies();
        online();
    }

    /** Waits until OkHttp has no call left, then handles what their replies posted. */
    public static void replies() throws Exception {
        Dispatcher dispatcher = ((OkHttpClient) client().get(null)).dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static OkHttpClient working;

    /** OKHttpUtils' one shared client. */
    public static Field client() throws NoSuchFieldException {
        Field field = OKHttpUtils.class.getDeclaredField("mOkHttpClient");
        field.setAccessible(true);
        return field;
    }

    /** Requests to this address fail as on a broken network, until online(). */
    public static void offline(String address) throws Exception {
        if (working == null) {
            working = (OkHttpClient) client().get(null);
        }
        client().set(null, working.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().toString().equals(address)) {
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        }).build());
    }

    public static void online() throws Exception {
        if (working != null) {
            client().set(null, working);
            working = null;
        }
    }

    /** A phone number that no other test of this run uses. */
    public static String newPhone() {
        return String.format("1390000%04d", phones.incrementAndGet());
    }

    /** A registered driver, logged in as the app saves it: the raw reply under "login", and in memory. */
    public static LoginBean loggedIn(String phone) throws IOException, InterruptedException {
        register(phone, "secret1");
        return logIn(phone);
    }

    /** A new login of a registered driver, saved as the app saves it. */
    public static LoginBean logIn(String phone) throws IOException {
        String reply = post("/Account/LoginByPassword", "UserName", phone, "Password", "secret1");
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "login", reply);
        DataConstant.loginBean = GsonTool.fromJson(reply, LoginBean.class);
        return DataConstant.loginBean;
    }

    /** A form POST with the session's user and token, as WCGHttpUtils sends them; the reply's JSON. */
    public static String postAs(LoginBean login, String endpoint, String... pairs) throws IOException {
        String[] all = Arrays.copyOf(pairs, pairs.length + 4);
        all[pairs.length] = "AuthenticationCustomerId";
        all[pairs.length + 1] = login.getSource().getUserId();
        all[pairs.length + 2] = "AccessToken";
        all[pairs.length + 3] = login.getSource().getAccessToken();
        return post(endpoint, all);
    }

    /** Kept in the system properties, which every Robolectric sandbox of the run shares. */
    private static final List<String> log = shared("test.backend.log", new ArrayList<String>());
    private static final AtomicInteger phones = shared("test.backend.phones", new AtomicInteger());

    @SuppressWarnings("unchecked")
    private static <T> T shared(String key, T initial) {
        synchronized (System.getProperties()) {
            return (T) System.getProperties().computeIfAbsent(key, k -> initial);
        }
    }

    public static void start() throws IOException, InterruptedException {
        synchronized (log) {
            if (!log.isEmpty()) {
                return;
            }
            log.add("starting");
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        final Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "-Dbackend.port=" + System.getProperty("backend.port"), "backend.Backend")
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    System.out.println(line);
                    synchronized (log) {
                        log.add(line);
                    }
                }
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        long end = System.nanoTime() + 20_000_000_000L;
        while (lastMatch("listening on") == null) {
            if (System.nanoTime() > end || !process.isAlive()) {
                fail("the back end did not start: " + log);
            }
            Thread.sleep(50);
        }
    }

    /** The first group of the newest log line that the pattern finds, or null. */
    public static String lastMatch(String regex) {
        Pattern pattern = Pattern.compile(regex);
        synchronized (log) {
            for (int i = log.size() - 1; i >= 0; i--) {
                Matcher matcher = pattern.matcher(log.get(i));
                if (matcher.find()) {
                    return matcher.groupCount() > 0 ? matcher.group(1) : matcher.group();
                }
            }
        }
        return null;
    }

    /** lastMatch, waiting for the line to be read from the stand-in's output. */
    public static String awaitMatch(String regex) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        String match;
        while ((match = lastMatch(regex)) == null && System.nanoTime() < end) {
            Thread.sleep(10);
        }
        return match;
    }

    /** The newest code sent to the phone for the scene (SceneCategory). */
    public static String code(String phone, int scene) throws InterruptedException {
        return awaitMatch("code for " + phone + " \\(scene " + scene + "\\): (\\d{6})");
    }

    /** Runs the main looper, 20 ms at a time, until the condition holds, as replies arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** A form POST straight to the stand-in, as the app sends it; the reply's JSON. */
    public static String post(String endpoint, String... pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("backend.url") + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream body = connection.getOutputStream()) {
            body.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** A driver registered on the stand-in as a new user would be: SMS code, then RegisterCustomer. */
    public static void register(String phone, String password) throws IOException, InterruptedException {
        post("/Account/SendSMSCode", "MobileNo", phone, "RoleId", "2", "SceneCategory", "2");
        String reply = post("/customregistration/RegisterCustomer", "Phone", phone, "Password", password, "Captcha", code(phone, 2));
        if (!reply.contains("4000")) {
            fail(reply);
        }
    }
}
