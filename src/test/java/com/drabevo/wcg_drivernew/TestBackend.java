package com.drabevo.wcg_drivernew;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the back end's stand-in (stubs/java/backend) in its own process, once for the test run,
 * and reads its log, where the codes that a phone or the harbour would get are printed.
 */
public class TestBackend {

    private static final List<String> log = new ArrayList<>();
    private static Process process;

    public static synchronized void start() throws IOException, InterruptedException {
        if (process != null) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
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

    /** The newest code sent to the phone for the scene (SceneCategory). */
    public static String code(String phone, int scene) {
        return lastMatch("code for " + phone + " \\(scene " + scene + "\\): (\\d{6})");
    }

    /** Runs the main looper until the condition holds, as replies arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
    public static void register(String phone, String password) throws IOException {
        post("/Account/SendSMSCode", "MobileNo", phone, "RoleId", "2", "SceneCategory", "2");
        String reply = post("/customregistration/RegisterCustomer", "Phone", phone, "Password", password, "Captcha", code(phone, 2));
        if (!reply.contains("4000")) {
            fail(reply);
        }
    }
}
