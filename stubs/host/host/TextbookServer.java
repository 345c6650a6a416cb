/* Stand-in for the textbook server of TextbookConfig: HTTPS on loopback through okhttp's MockWebServer, with a
 * certificate made at start. It answers GET baseUrl + "chp_0N" + querySuffix with the page list of the folder
 * <root>/chp_0N and GET /api/pages/Islamiat_3_TextBook/chp_0N/<file> with that file; anything else is 404.
 * start() points TextbookConfig.host and baseUrl at it and makes HttpsURLConnection trust its certificate. */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;

import app.gallery.TextbookConfig;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public class TextbookServer {
    private static final String CATEGORY = "Islamiat_3_TextBook/";
    private static final String PAGES = "/api/pages/" + CATEGORY;
    private final MockWebServer server = new MockWebServer();
    private final File root;

    public TextbookServer(File root) {
        this.root = root;
    }

    public void start() throws IOException {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return answer(request.getRequestUrl().encodedPath());
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start(InetAddress.getByName("localhost"), 0);
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        TextbookConfig.host = "localhost:" + server.getPort();
        TextbookConfig.baseUrl = "https://" + TextbookConfig.host + "/api/Class_3_Textbooks/" + CATEGORY;
    }

    /** Draws pages into root/chp_01 .. root/chp_0<chapters>, each page naming its chapter and number. */
    public static void drawPages(File root, int chapters, int pages) throws IOException {
        Paint paint = new Paint();
        paint.setTextSize(20);
        for (int chapter = 1; chapter <= chapters; chapter++) {
            File folder = new File(root, String.format("chp_%02d", chapter));
            folder.mkdirs();
            for (int number = 0; number < pages; number++) {
                Bitmap page = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
                page.eraseColor(Color.rgb(255, 250 - 30 * number, 200 - 20 * chapter));
                new Canvas(page).drawText("Chapter " + chapter + ", page " + (number + 1), 20, 160, paint);
                try (OutputStream out = new FileOutputStream(new File(folder, String.format("page_%02d.jpg", number)))) {
                    page.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        }
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    private MockResponse answer(String path) throws IOException {
        if (path.startsWith(PAGES)) {
            File page = new File(root, path.substring(PAGES.length()));
            if (page.isFile()) {
                return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(page.toPath())));
            }
        } else if (path.startsWith(TextbookConfig.baseUrl.substring(TextbookConfig.baseUrl.indexOf("/api/")))) {
            String chapter = new File(path).getName();
            String[] files = new File(root, chapter).list();
            if (files != null) {
                Arrays.sort(files);
                StringBuilder list = new StringBuilder("[");
                for (String file : files) {
                    list.append(list.length() > 1 ? "," : "").append("{\"category\":\"").append(CATEGORY).append(chapter)
                            .append("\",\"page_file_path\":\"").append(PAGES).append(chapter).append('/').append(file)
                            .append("\",\"name\":\"/").append(file).append("\"}");
                }
                return new MockResponse().setBody(list.append(']').toString());
            }
        }
        return new MockResponse().setResponseCode(404);
    }
}
