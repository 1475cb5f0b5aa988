/*
 * Drives OKHttpUtils against a local JDK HttpServer started fresh for each test, and checks both
 * what each call sends on the server side and what reaches its callback. The server logs every
 * request into requests, then answers with a JSON body, with a 404 for /missing, or with the
 * REPORT bytes for any /files/ path. Replies are read through callbacks that record their value
 * and whether they ran on the main looper; the download test uses OKHttpFileCallback with a latch
 * or a polled array instead.
 */
package com.drabevo.okhttp;

import android.os.Looper;

import com.drabevo.wcg_drivernew.bean.BaseModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import static com.drabevo.wcg_drivernew.AppTestBase.client;
import static com.drabevo.wcg_drivernew.AppTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class OKHttpUtilsTest {

    /**
     * 5000 zero bytes, the body of every /files/ reply; the download checks compare the file size
     * and progress against its length.
     */
    private static final byte[] REPORT = new byte[5000];
    private HttpServer server;
    private String url;
    /** Each request the server saw: method, then its headers, then its body. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into url after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The whole body is read before replying, so each logged entry holds the complete
                // form, JSON or multipart text.
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
            }
            // The headers are logged as the entry set's toString, which is the X-token=[abc] text
            // the checks below look for.
            requests.add(exchange.getRequestMethod() + "\n" + exchange.getRequestHeaders().entrySet() + "\n" + body.toString("UTF-8"));
            String path = exchange.getRequestURI().getPath();
            byte[] reply = path.startsWith("/files/") ? REPORT : "{\"Code\":4000,\"ResultMessage\":\"好\"}".getBytes(StandardCharsets.UTF_8);
            // The length passed must match the bytes written afterwards; the 404 reply still
            // carries the JSON body.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * value stays null until a callback fires, which is what await polls for before checking the
     * thread.
     */
    static class Result<T> extends OKHttpCallback<T> {
        volatile Object value;
        volatile boolean onMainThread;

        @Override
        public void onFailed(IOException e) {
            value = e;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onRespond(T respond) {
            value = respond;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    private static Object await(Result<?> result) throws InterruptedException {
        waitFor(() -> result.value != null);
        assertTrue(result.onMainThread);
        return result.value;
    }

    @Test
    public void repliesComeTypedOrRawOnTheMainThreadAndFailuresReachOnFailed() throws Exception {
        // The empty braces make an anonymous subclass, so BaseModel is kept as the type argument
        // at run time and the reply comes back parsed rather than as text.
        Result<BaseModel> typed = new Result<BaseModel>() {
        };
        OKHttpUtils.asyncHttp(url + "/json", typed);
        // The JSON field Code arrives through getCode as 4000.
        assertEquals(4000, ((BaseModel) await(typed)).getCode());
        assertEquals("GET", requests.get(0).split("\n")[0]);

        Result<String> raw = new Result<String>() {
        };
        OKHttpUtils.asyncPost(url + "/json", null, raw);
        // A String type argument gets the body unparsed, exactly as sent.
        assertEquals("{\"Code\":4000,\"ResultMessage\":\"好\"}", await(raw));

        Result<String> missing = new Result<String>() {
        };
        OKHttpUtils.asyncHttp(url + "/missing", missing);
        // A 404 reaches onFailed as an IOException, not onRespond.
        assertTrue(await(missing) instanceof IOException);
        ConnectionPool pool = ((OkHttpClient) client().get(null)).connectionPool();
        // Every pooled connection is idle, so the 404 reply was closed and its connection returned
        // to the pool.
        assertEquals("the refused reply's connection is free again", pool.connectionCount(), pool.idleConnectionCount());

        Result<String> refused = new Result<String>() {
        };
        // With the server stopped, the connection is refused, and that failure must also reach
        // onFailed on the main thread.
        server.stop(0);
        OKHttpUtils.asyncHttp(url + "/json", refused);
        assertTrue(await(refused) instanceof IOException);
    }

    @Test
    public void formsHeadersJsonAndFilesGoAsTheCallsSay() throws Exception {
        Map<String, String> form = Collections.singletonMap("PageIndex", "0");
        Map<String, String> headers = Collections.singletonMap("X-Token", "abc");
        // These callbacks' values are not checked; only what the server received matters here.
        OKHttpUtils.asyncGet(url + "/json", form, new Result<String>());
        OKHttpUtils.asyncGet(url + "/json", headers, form, new Result<String>());
        OKHttpUtils.asyncPost(url + "/json", headers, form, new Result<String>());
        OKHttpUtils.asyncPostJson(url + "/json", "{\"a\":1}", new Result<String>());
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        OKHttpUtils.asyncPostFile(url + "/json", form, Collections.singletonMap("image", picture.getPath()), new Result<String>());
        waitFor(() -> requests.size() == 5);

        List<String> seen = new ArrayList<>(requests);
        Collections.sort(seen); // they may arrive in any order
        String json = seen.stream().filter(r -> r.endsWith("{\"a\":1}")).findFirst().get();
        assertTrue(json.startsWith("POST") && json.contains("application/json"));
        String multipart = seen.stream().filter(r -> r.contains("multipart/form-data")).findFirst().get();
        // The file part carries the temp file's own name, and the next check expects image/png as
        // its type.
        assertTrue(multipart.contains("name=\"PageIndex\"") && multipart.contains("name=\"image\"; filename=\"" + picture.getName() + "\""));
        assertTrue(multipart.contains("Content-Type: image/png"));
        // Both asyncGet calls are expected to go out as PUT with the form as the body, one of them
        // also carrying the header.
        assertEquals(2, seen.stream().filter(r -> r.startsWith("PUT") && r.endsWith("PageIndex=0")).count());
        // HttpServer stores header names with only the first letter upper-case, so X-Token is
        // logged as X-token.
        assertEquals(1, seen.stream().filter(r -> r.startsWith("PUT") && r.contains("X-token=[abc]")).count());
        // Of the calls that carry the header, only asyncPost sends POST with the form body.
        assertEquals(1, seen.stream().filter(r -> r.startsWith("POST") && r.contains("X-token=[abc]") && r.endsWith("PageIndex=0")).count());
    }

    @Test
    public void aDownloadLandsUnderTheSavePathWithProgressToItsLength() throws Exception {
        // The saved folder does not exist yet, so the download has to create it.
        File folder = new File(Files.createTempDirectory("download").toFile(), "saved");
        CountDownLatch done = new CountDownLatch(1);
        // Keeps the last progress call; both values reach 5000 once the body has been read in
        // full.
        long[] progress = new long[2];
        File[] file = new File[1];
        OKHttpUtils.asyncDownloadFile(url + "/files/report.txt", folder.getPath(), new OKHttpFileCallback<File>() {
            @Override
            public void onFailed(Call call, IOException e) {
                fail(e.toString());
            }

            @Override
            public void onRespond(Call call, File respond) {
                file[0] = respond;
                done.countDown();
            }

            @Override
            public void progress(long max, long current) {
                progress[0] = max;
                progress[1] = current;
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The saved file is expected to take its name from the last segment of the URL path.
        assertEquals(new File(folder, "report.txt"), file[0]);
        assertEquals(REPORT.length, file[0].length());
        assertEquals(REPORT.length, progress[0]);
        assertEquals(REPORT.length, progress[1]);

        IOException[] failure = new IOException[1];
        // This time the save path is the file just downloaded, so the call is expected to fail.
        OKHttpUtils.asyncDownloadFile(url + "/files/report.txt", new File(folder, "report.txt").getPath(), new OKHttpFileCallback<File>() {
            @Override
            public void onFailed(Call call, IOException e) {
                failure[0] = e;
            }

            @Override
            public void onRespond(Call call, File respond) {
            }

            @Override
            public void progress(long max, long current) {
            }
        });
        waitFor(() -> failure[0] != null); // a file stands where the folder should be

        try {
            // A file callback whose type argument is not File throws this message when it is
            // constructed.
            new OKHttpFileCallback<FileOutputStream>() {
                public void onFailed(Call call, IOException e) {
                }

                public void onRespond(Call call, File respond) {
                }

                public void progress(long max, long current) {
                }
            };
            fail("a file callback of another type");
        } catch (RuntimeException expected) {
            assertEquals("wrong type parameter.", expected.getMessage());
        }
    }
}
