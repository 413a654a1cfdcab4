package com.zalmerex.app;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The API replacement's own rules: paging by skip, availability, log-in and enableCode. */
public class ServerTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private JsonObject call(String path) {
        return new Gson().fromJson(AppTestBase.post(server, path), JsonObject.class);
    }

    private String ids(String path, String key, String field) throws Exception {
        StringBuilder s = new StringBuilder();
        for (JsonElement e : call(path).getAsJsonArray(key)) {
            s.append(s.length() > 0 ? "," : "").append(e.getAsJsonObject().get(field).getAsString());
        }
        return s.toString();
    }

    @Test
    public void pagesBySkip() throws Exception {
        assertEquals("121,122,123,124,125,126,127,128,129,130", ids("agencyvideos/0", "agencyvideo", "id"));
        assertEquals("131,132", ids("agencyvideos/10", "agencyvideo", "id"));
        assertEquals("", ids("agencyvideos/20", "agencyvideo", "id"));
        assertEquals("21,22", ids("v3/videos?skip=20", "data", "id"));
        assertEquals("", ids("v3/videos?skip=30", "data", "id"));
    }

    @Test
    public void availabilityIsFreeFeeOrBoughtForTheBuyer() throws Exception {
        assertEquals("0,2,0,1", ids("v3/videos?skip=0&user_id=1", "data", "available").substring(0, 7));
        assertEquals("0,1,0,2", ids("v3/videos?skip=0&user_id=2", "data", "available").substring(0, 7));
        assertEquals("0,1,0,1", ids("v3/videos?skip=0&user_id=0", "data", "available").substring(0, 7));
    }

    @Test
    public void logInRules() throws Exception {
        assertEquals(0, call("v2/postcode-test?user_code=9999").get("status").getAsInt());
        assertEquals(0, call("v2/postcode-test?user_code=87654321").get("status").getAsInt());
        JsonObject inUse = call("v2/postcode-test?user_code=4321");
        assertEquals(1, inUse.get("status").getAsInt());
        assertEquals(1, inUse.get("is_login").getAsInt());
        JsonObject accepted = call("v2/postcode-test?user_code=1234");
        assertEquals("1/0/1/Dara Sok/student/1", accepted.get("status") + "/" + accepted.get("is_login") + "/" + accepted.get("id")
                + "/" + accepted.get("name").getAsString() + "/" + accepted.get("role").getAsString() + "/" + accepted.get("generation"));
        assertEquals(1, call("v2/postcode-test?user_code=1234").get("is_login").getAsInt());
        assertEquals(1, call("postcode-out?id=1").get("status").getAsInt());
        assertEquals(0, call("v2/postcode-test?user_code=1234").get("is_login").getAsInt());
    }

    @Test
    public void enableCodeNeedsTheRightDateOfBirth() throws Exception {
        assertNotEquals("200", call("enableCode?user_code=4321&phone=010999888&dob=1997-9-29").get("code").getAsString());
        assertEquals(1, call("v2/postcode-test?user_code=4321").get("is_login").getAsInt());
        assertEquals("200", call("enableCode?user_code=4321&phone=010999888&dob=1997-9-30").get("code").getAsString());
        assertEquals(0, call("v2/postcode-test?user_code=4321").get("is_login").getAsInt());
    }
}
