/*
 * Checks the REST client CDComm and its JSON models against a real HTTP server on a loopback port.
 * Each test gets a new JDK HttpServer whose one handler records the method, URI, Authorization and
 * Content-Type headers and body of the latest request. The handler answers with whatever status
 * and answer hold at that moment, so a test sets those fields before making its call. One test
 * skips the network and round-trips the POIS fixture through the reader and writer providers.
 */
package de.torvatec.android.communicate.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.robotoworks.mechanoid.net.ServiceException;
import com.robotoworks.mechanoid.net.j;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CDCommTest {

    /**
     * The fixture covers null strings, a nested phone-number list with a null type, a negative
     * longitude and a second poi with no phoneNumbers key. The round-trip test compares the
     * written JSON with this text character by character, so key order, null output and number
     * formats must match it exactly.
     */
    private static final String POIS = "{\"pois\":["
            + "{\"name\":\"Cafe\",\"street\":null,\"city\":\"Munich\",\"postalCode\":\"80331\",\"country\":\"DE\","
            + "\"website\":null,\"lat\":48.137,\"lon\":11.575,\"rating\":4.5,\"formattedAddress\":\"Marienplatz 1\","
            + "\"phoneNumbers\":[{\"number\":\"+49 89 1\",\"type\":\"work\"},{\"number\":\"+49 89 2\",\"type\":null}]},"
            + "{\"name\":\"Bar\",\"street\":\"Ring\",\"city\":null,\"postalCode\":null,\"country\":null,"
            + "\"website\":\"http://bar.example\",\"lat\":1.5,\"lon\":-2.25,\"rating\":0.0,\"formattedAddress\":null}]}";

    private HttpServer server;
    private String baseUrl;
    /**
     * These are written on the server's handler thread and read on the test thread once the call
     * has returned, which is why they are volatile.
     */
    private volatile String method, uri, auth, contentType, body;
    /**
     * JUnit makes a new instance for each test, so each test starts with status 200 and the POIS
     * answer whatever the previous test set.
     */
    private volatile int status = 200;
    private volatile String answer = POIS;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            method = ex.getRequestMethod();
            uri = ex.getRequestURI().toString();
            auth = ex.getRequestHeaders().getFirst("Authorization");
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, while 0 would mean a chunked body.
            // An empty answer, as in the POST test, therefore goes out with no body at all.
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The URL is built from the port actually bound, since port 0 was requested.
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void resultReadsNestedListsAndNullsAndWritesBackTheSameJson() throws Exception {
        GetLocalSearchResult result = new GetLocalSearchResult(new DefaultCDCommReaderProvider(),
                new ByteArrayInputStream(POIS.getBytes(StandardCharsets.UTF_8)));
        List<LocalSearchPoiNet> pois = result.getLocalSearchContainer().getPois();
        assertEquals(2, pois.size());
        assertNull(pois.get(0).getStreet());
        assertEquals("+49 89 2", pois.get(0).getPhoneNumbers().get(1).getNumber());
        assertNull(pois.get(0).getPhoneNumbers().get(1).getType());
        // The second poi has no phoneNumbers key, so its list stays null rather than empty.
        assertNull(pois.get(1).getPhoneNumbers());
        assertEquals(-2.25, pois.get(1).getLon(), 0);

        StringWriter json = new StringWriter();
        com.robotoworks.mechanoid.internal.util.d out = new com.robotoworks.mechanoid.internal.util.d(json);
        new DefaultCDCommWriterProvider().get(LocalSearchContainer.class).write(out, result.getLocalSearchContainer());
        out.close();
        // For this to pass, the writer must reproduce the fixture's field order and must leave the
        // absent phoneNumbers key out.
        assertEquals(POIS, json.toString());
    }

    @Test
    public void getSendsPathQueryAndHeadersAndParsesTheAnswer() throws Exception {
        GetLocalSearchRequest request = new GetLocalSearchRequest().setLatParam(48.1).setLonParam(11.5)
                .setQueryParam("cafe bar").setMaxresultsParam(5);
        request.setHeader("Authorization", "Bearer abc");
        j<GetLocalSearchResult> response = new CDComm(baseUrl).getLocalSearch(request);
        response.b();

        assertEquals("GET", method);
        // Parameters appear in the order they were set, and the space in "cafe bar" is encoded as
        // %20, not '+'.
        assertEquals("/webapi/v1/pois/search?lat=48.1&lon=11.5&query=cafe%20bar&maxresults=5", uri);
        assertEquals("Bearer abc", auth);
        assertEquals("application/x-www-form-urlencoded; charset: UTF-8", contentType);
        assertEquals("Cafe", response.d().getLocalSearchContainer().getPois().get(0).getName());
    }

    @Test
    public void postWritesTheModelAsBody() throws Exception {
        // With an empty answer the handler sends a 200 status with no body.
        answer = "";
        PushInformation push = new PushInformation();
        push.setPushToken("tok");
        push.setDeviceType("ANDROID");
        PushInformationContainer container = new PushInformationContainer();
        container.setPushInformation(push);
        j<RegisterPushResult> response = new CDComm(baseUrl).registerPush(new RegisterPushRequest("VIN1", container));

        assertEquals(200, response.b().a());
        assertEquals("POST", method);
        assertEquals("/webapi/v1/user/vehicles/VIN1/updatePush", uri);
        // Every PushInformation field is written, in this order, and fields never set come out as
        // null.
        assertEquals("{\"pushInformation\":{\"deviceType\":\"ANDROID\",\"appId\":null,\"pushToken\":\"tok\","
                + "\"pushType\":null,\"uuid\":null}}", body);
    }

    @Test
    public void errorStatusesAndUnreachableServerSurfaceAsServiceException() throws Exception {
        status = 500;
        try {
            new CDComm(baseUrl).getLocalSearch().b();
            fail("500 accepted");
        } catch (ServiceException expected) {
            assertEquals("GET", method);
        }

        // the login reads the error answer and keeps its status (LoginOperation, RefreshTokenOperation)
        status = 401;
        // For login, a 401 status with an OAuth error body is expected to come back as a readable
        // result with that status, not as a ServiceException.
        answer = "{\"error\":\"invalid_grant\",\"error_description\":\"bad password\"}";
        j<LoginResult> login = new CDComm(baseUrl).login(new LoginRequest().setGrantTypeParam("password").setPasswordParam("se cret"));
        assertEquals(401, login.a());
        assertEquals("invalid_grant", login.d().getOAuth().getError());
        assertEquals("POST", method);
        assertEquals("/webapi/oauth/token", uri); // its parameters, a password among them, are in the body
        // The form parameters are encoded in the body, and the space in the password becomes %20.
        assertEquals("grant_type=password&password=se%20cret", body);

        // Binding a port and then closing the socket gives a port that most likely has no
        // listener, so the connection fails.
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        free.close();
        try {
            new CDComm("http://127.0.0.1:" + free.getLocalPort()).login();
            fail("no server, no answer");
        } catch (ServiceException expected) {
            // LoginOperation stores this as a timeout
        }
    }
}
