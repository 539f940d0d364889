/*
 * Runs the ACS side of a challenge over HTTP. sendAndReceive serializes a CReq, encrypts it with
 * the session key through JoseHelper, and posts it. It then decrypts the reply and returns a CRes,
 * or throws a ServerException for an Erro reply. post is the single HTTP path, mapping timeouts,
 * other I/O failures and non-success answers to ConnectionException codes.
 */
package ru.lorvimex.tds.sdk.network;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.crypto.SecretKey;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import ru.lorvimex.tds.sdk.error.ConnectionException;
import ru.lorvimex.tds.sdk.error.ErrorCode;
import ru.lorvimex.tds.sdk.error.ProtocolException;
import ru.lorvimex.tds.sdk.error.ServerException;
import ru.lorvimex.tds.sdk.jose.JoseHelper;
import ru.lorvimex.tds.sdk.log.LogLevel;
import ru.lorvimex.tds.sdk.log.Logger;
import ru.lorvimex.tds.sdk.model.ChallengeRequest;
import ru.lorvimex.tds.sdk.model.ChallengeResponse;
import ru.lorvimex.tds.sdk.model.ErrorMessage;
import ru.lorvimex.tds.sdk.model.MessageType;

/**
 * Posts CReq messages to the ACS, encrypted with the session key, and reads the CRes back.
 */
public class AcsClient {
    /**
     * The encrypted CReq goes out as application/jose; the Erro message in sendError goes out as
     * plain JSON.
     */
    public static final MediaType JOSE = MediaType.get("application/jose; charset=UTF-8");
    public static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");

    public final HttpTransport transport;
    public final ObjectMapper objectMapper;

    public AcsClient(HttpTransport transport, ObjectMapper objectMapper) {
        this.transport = transport;
        this.objectMapper = objectMapper;
    }

    /**
     * Sends the request and returns the decrypted answer body.
     */
    public String sendRequest(String acsUrl, ChallengeRequest request, SecretKey sessionKey)
            throws ConnectionException {
        final String body;
        try {
            // The counter string is parsed as decimal and narrowed to a byte, so "0" gives 0 and
            // "200" wraps to -56. A null or non-numeric counter throws NumberFormatException,
            // which is not caught here.
            body = JoseHelper.encryptDirect(objectMapper.writeValueAsString(request),
                    request.acsTransID, sessionKey, (byte) Integer.parseInt(request.sdkCounterStoA));
        } catch (IOException e) {
            throw new ConnectionException(ErrorCode.PERMANENT_SYSTEM_FAILURE, e.getMessage(), e);
        }
        return JoseHelper.decryptJwe(post(acsUrl, RequestBody.create(body, JOSE)), sessionKey);
    }

    public ChallengeResponse sendAndReceive(String acsUrl, ChallengeRequest request, SecretKey sessionKey)
            throws ConnectionException, ServerException, ProtocolException {
        final String answer = sendRequest(acsUrl, request, sessionKey);
        try {
            JsonNode node = objectMapper.readTree(answer);
            // The ACS answers with an Erro message instead of a CRes when it rejects the CReq.
            if (MessageType.ERRO.strValue.equals(node.path("messageType").asText())) {
                throw new ServerException(node.path("errorCode").asText(),
                        node.path("errorDescription").asText(), node.path("errorDetail").asText());
            }
            // Mapping failures surface as IOException and become a ProtocolException below; the
            // ServerException above is not an IOException, so it passes that catch unchanged.
            return objectMapper.treeToValue(node, ChallengeResponse.class);
        } catch (IOException e) {
            throw new ProtocolException(ErrorCode.RECEIVED_MESSAGE_INVALID,
                    "Message is not CRes", e.getMessage());
        }
    }

    /**
     * Failures are only logged: the transaction is ending anyway.
     */
    public void sendError(String acsUrl, ErrorMessage errorMessage) {
        try {
            post(acsUrl, RequestBody.create(objectMapper.writeValueAsString(errorMessage), JSON));
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "Error sending Erro message to ACS", e);
        }
    }

    public final String post(String url, RequestBody body) throws ConnectionException {
        Request request = new Request.Builder().url(url).post(body).build();
        // try-with-resources closes the response on every path, including the throw below.
        try (Response response = transport.client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // Covers a non-success status or a missing body; for example, HTTP 503 gives the
                // message "ACS answered HTTP 503". This is not an IOException, so the catches
                // below leave it alone.
                throw new ConnectionException(ErrorCode.SYSTEM_CONNECTION_FAILURE,
                        "ACS answered HTTP " + response.code(), null);
            }
            return response.body().string();
        } catch (SocketTimeoutException e) {
            throw new ConnectionException(ErrorCode.TRANSACTION_TIMED_OUT, e.getMessage(), e);
        } catch (IOException e) {
            throw new ConnectionException(ErrorCode.SYSTEM_CONNECTION_FAILURE, e.getMessage(), e);
        }
    }
}
