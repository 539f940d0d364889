package stubs;

import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BillingBackendTest {

    private static String post(int port, String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/billing/" + path).openConnection();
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
    public void nothingIsOwnedAndARegisteredPurchaseStaysInactive() throws IOException {
        StubServer server = StubServer.start(0);
        try {
            int port = server.port();
            assertEquals("{\"error_code\":\"SUCCESS\",\"subscriptions\":[],\"inapps\":[]}",
                    post(port, "purchase/get", "{\"user_id\":\"nobody\"}"));

            String registered = post(port, "purchase/register",
                    "{\"sku\":\"year_id1\",\"token\":\"t1\",\"user_id\":\"u1\",\"device_id\":\"d1\",\"store\":\"Google\"}");
            assertTrue(registered, registered.contains("\"sku\":\"year_id1\",\"purchase_token\":\"t1\",\"is_entitlement_active\":false"));
            assertTrue(post(port, "purchase/register", "{\"sku\":\"year_id1\",\"token\":\"t1\",\"user_id\":\"u2\"}")
                    .contains("ALREADY_OWNED"));
            assertTrue(post(port, "purchase/transfer", "{\"sku\":\"year_id1\",\"token\":\"t1\",\"user_id\":\"u2\"}")
                    .contains("\"purchase_token\":\"t1\""));
            assertTrue(post(port, "subscription/cancel", "{\"token\":\"t1\",\"user_id\":\"u2\"}")
                    .contains("\"will_renew\":false"));
            assertEquals("{\"error_code\":\"SUCCESS\",\"subscriptions\":[],\"inapps\":[]}",
                    post(port, "purchase/get", "{\"user_id\":\"u1\"}"));

            assertTrue(post(port, "order/new", "{\"purchase_id\":\"Year\",\"user_id\":\"u1\",\"device_id\":\"d1\",\"store\":\"Tinkoff\"}")
                    .contains("\"order_id\":\"order-1\",\"error_code\":0"));
        } finally {
            server.stop();
        }
    }
}
