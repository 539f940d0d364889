package stubs;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StubServerTest {

    private static String post(int port, String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/prefix/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void loginMailsACodeThatConfirmAccepts() throws IOException {
        PrintStream out = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mail, true, StandardCharsets.UTF_8));
        StubServer server = StubServer.start(0);
        try {
            int port = server.port();
            String user = "\"user_id\":\"u1\",\"device_id\":\"d1\"";
            post(port, "_ah/api/users/v1/init", "{" + user + ",\"push_token\":\"t\",\"device_os\":\"Android\"}");
            assertTrue(post(port, "account/login", "{\"email\":\"not-an-email\"," + user + "}").contains("\"error_code\":150"));
            assertTrue(post(port, "account/login", "{\"email\":\"driver@example.com\"," + user + "}").contains("\"error_code\":0"));

            Matcher m = Pattern.compile("mail to driver@example.com: confirmation code (\\d{6})").matcher(mail.toString(StandardCharsets.UTF_8));
            assertTrue(m.find());
            String code = m.group(1);
            String wrong = code.equals("000000") ? "111111" : "000000";
            assertTrue(post(port, "account/confirm", "{\"code\":\"" + wrong + "\"," + user + "}").contains("\"error_code\":151"));
            String ok = post(port, "account/confirm", "{\"code\":\"" + code + "\"," + user + "}");
            assertTrue(ok, ok.contains("\"error_code\":0") && ok.contains("\"account_id\":\"driver@example.com\""));
        } finally {
            server.stop();
            System.setOut(out);
        }
    }
}
