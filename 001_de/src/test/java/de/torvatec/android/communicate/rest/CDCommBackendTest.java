/*
 * Calls the CDComm REST client directly against a Backend started before and stopped after each
 * test. It covers login and token refresh, the vehicle list, vehicle status, charging-station
 * search with filters, and refusal of a bad or missing token. login builds the password-grant
 * request. authorized logs in afresh and copies the token type and access token into the
 * Authorization header of the given request, so every authorized call carries a new token.
 */
package de.torvatec.android.communicate.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.robotoworks.mechanoid.net.ServiceException;
import com.robotoworks.mechanoid.net.j;
import com.robotoworks.mechanoid.net.l;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The REST client (CDComm) as the communicate operations call it, against the stand-in backend on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CDCommBackendTest {

    private Backend backend;
    private CDComm comm;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        comm = new CDComm(backend.getHttpBaseUrl());
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The login as LoginOperation sends it. */
    private j<LoginResult> login(String password) throws ServiceException {
        // The scope is fixed to "remote_services vehicle_data" for every login made here.
        return comm.login(new LoginRequest().setGrantTypeParam("password").setUsernameParam(Backend.USER)
                .setPasswordParam(password).setScopeParam("remote_services vehicle_data"));
    }

    /** The token header as RequestHelper.prepareRequest sets it from the stored login. */
    private <R extends l> R authorized(R request) throws ServiceException {
        // A fresh login on each call, so no two requests share a token.
        OAuth oAuth = login(Backend.PASSWORD).b().d().getOAuth();
        // The header value is the token type, one space, then the access token, for example
        // "Bearer " followed by the token.
        request.setHeader("Authorization", oAuth.getTokenType() + " " + oAuth.getAccessToken());
        return request;
    }

    @Test
    public void loginGivesATokenThatRefreshesAndAWrongPasswordIsRejected() throws Exception {
        j<LoginResult> ok = login(Backend.PASSWORD);
        OAuth oAuth = ok.d().getOAuth();
        assertEquals(200, ok.a());
        assertEquals("Bearer", oAuth.getTokenType());
        // The expiry must equal the backend's token lifetime, Backend.TOKEN_SECONDS.
        assertEquals(Backend.TOKEN_SECONDS, oAuth.getExpiresIn());

        // RefreshTokenOperation: a new token for the refresh token, which is then used up
        LoginRequest refresh = new LoginRequest().setGrantTypeParam("refresh_token").setRefreshTokenParam(oAuth.getRefreshToken())
                .setAuthorizationParam("Bearer " + oAuth.getAccessToken());
        j<LoginResult> refreshed = comm.login(refresh);
        assertEquals(200, refreshed.a());
        // The refreshed access token must differ from the one it replaces.
        assertNotEquals(oAuth.getAccessToken(), refreshed.d().getOAuth().getAccessToken());
        // Sending the same refresh request a second time gets 400, so a refresh token works only
        // once.
        assertEquals(400, comm.login(refresh).a());

        // LoginOperation keeps the status and the error of a refused login
        j<LoginResult> wrong = login("wrong");
        assertEquals(400, wrong.a());
        // A refused login still carries an OAuth body, whose error is invalid_grant.
        assertEquals("invalid_grant", wrong.d().getOAuth().getError());
    }

    @Test
    public void vehicleListHoldsTheUsersCar() throws Exception {
        List<VehicleNet> vehicles = comm.requestAllVehicles(authorized(new RequestAllVehiclesRequest())).b().d().getVehicles().getVehicles();
        assertEquals(1, vehicles.size());
        assertEquals(Backend.VIN, vehicles.get(0).getVin());
        assertEquals("ACTIVATED", vehicles.get(0).getDoorLock());
        assertEquals("Munich", vehicles.get(0).getDealer().getCity());
    }

    @Test
    public void statusOfTheCarAndNoneOfAnUnknownOne() throws Exception {
        GetVehicleStatusRequest request = new GetVehicleStatusRequest(Backend.VIN).setDlatParam(48.1).setDlonParam(11.5)
                .setDeviceTimeParam("2016-05-02T10:00:00");
        VehicleStatusNet status = comm.getVehicleStatus(authorized(request)).b().d().getVehicleStatusTop().getVehicleStatus();
        assertEquals(Backend.VIN, status.getVin());
        assertEquals("UNLOCKED", status.getDoorLockState());
        assertEquals(48.177, status.getPosition().getLat(), 1e-9);
        assertEquals(2, status.getCbsData().size());

        try {
            // An unknown VIN must end in a ServiceException whose message contains 404.
            comm.getVehicleStatus(authorized(new GetVehicleStatusRequest("WBA00000000000000"))).b();
            fail("status of a car the user doesn't have");
        } catch (ServiceException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("404"));
        }
    }

    @Test
    public void chargingStationSearchKeepsToTheRadiusAndTheFilters() throws Exception {
        // Within radius 10, stations 1002 and 1001 come back in that order; free charge leaves
        // only 1002; CHADEMO needs radius 50 to reach 1003.
        assertEquals("[1002, 1001]", search(new GetChargingstationSearchRequest().setRadiusParam(10)));
        assertEquals("[1002]", search(new GetChargingstationSearchRequest().setRadiusParam(10).setFreeChargeParam(true)));
        assertEquals("[1003]", search(new GetChargingstationSearchRequest().setRadiusParam(50).setPlugTypeParam("CHADEMO")));
    }

    private String search(GetChargingstationSearchRequest request) throws ServiceException {
        // Every search is centred on the same point, set here so callers only vary the radius and
        // filters.
        request.setLatParam(48.177).setLonParam(11.556);
        List<Long> ids = new ArrayList<>();
        for (ChargingStationNet station : comm.getChargingstationSearch(authorized(request)).b().d().getChargingStationsContainer().getChargingstations()) {
            ids.add(station.getId());
        }
        return ids.toString();
    }

    @Test
    public void wrongOrMissingTokenIsRefusedWith401() throws Exception {
        RequestAllVehiclesRequest wrong = new RequestAllVehiclesRequest();
        // A made-up token in the usual "Bearer" form, which the backend must not accept.
        wrong.setHeader("Authorization", "Bearer not-a-token");
        j<RequestAllVehiclesResult> response = comm.requestAllVehicles(wrong);
        assertEquals(401, response.a());
        try {
            response.b(); // RequestAllVehiclesOperation: the operation fails with this exception
            fail("401 accepted");
        } catch (ServiceException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("401"));
        }
        // The no-argument call, with no token set by this test, is refused with 401 as well.
        assertEquals(401, comm.getChargingstationSearch().a());
    }
}
