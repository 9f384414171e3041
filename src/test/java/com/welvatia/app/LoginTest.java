/*
 * Drives the Login activity against the test server. A successful login is checked through what
 * localDB holds, validation through assertFirstFailures, and failures through the snackbar text
 * and an unchanged stored school. The HTTP error test swaps the static Network.ENDPOINT and
 * restores it in finally, because every later call reads that shared field. The last test opens a
 * TLS socket with the app's OkHttpClient and checks its hostname verifier.
 */
package com.welvatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.welvatia.app.network.Network;
import com.welvatia.app.network.response.Account;
import com.welvatia.app.ui.activity.Login;
import com.welvatia.app.ui.activity.Root;

import org.junit.Test;

import java.net.URI;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import okhttp3.OkHttpClient;

/* Logging in; the form's checks and the failure branches. */
public class LoginTest extends AppTestBase {

    @Test
    public void loginSavesSessionAndAccountAndOpensRoot() throws Exception {
        String mobile = newMobile();
        registerParent("TST01", mobile);
        Intent next = nextStarted(submitLogin("TST01", mobile, "secret"));
        assertEquals(Root.class.getName(), next.getComponent().getClassName());
        assertEquals("TST01", app().localDB().getSchoolCode());
        // The mobile is stored with a +91 prefix in front of the ten digits typed.
        assertEquals("+91" + mobile, app().localDB().getMobile());
        assertEquals(36, app().localDB().getTokenResponse().getLr().getToken().length());
        assertEquals("1 Test Road, Testville", app().localDB().getSchoolData().getAddress());
        Account account = app().localDB().getAccounts().getAccounts().get(0);
        assertEquals("TST01", account.getSchoolCode());
        assertEquals("Test <b>Public</b> School", account.getSchoolData().getSchoolname());
    }

    @Test
    public void formShowsFirstFailure() {
        // With a TST01 account already saved, typing the school code in lower case as tst01 is
        // expected to trigger the already-registered error, so that check must ignore case.
        saveAccount("TST01");
        Login login = start(Login.class, bundled(Login.class, new Bundle()));
        type(login, R.id.edtSchoolCode, "TST02");
        type(login, R.id.edtMobile, "9876500003");
        // The expected errors run from the form's last check to its first; the nine-digit mobile
        // is one digit short of the ten-digit number typed above.
        assertFirstFailures(login, "Login", new Object[][]{
                {R.id.edtPassword, "", R.string.error_password},
                {R.id.edtSchoolCode, "tst01", R.string.error_already_account},
                {R.id.edtMobile, "987650000", R.string.error_mobileNo},
                {R.id.edtSchoolCode, "", R.string.error_schoolCode},
        });
    }

    @Test
    public void failedLoginShowsAuthenticationFailedAndKeepsCurrentSchool() throws Exception {
        // A TST01 session exists before the failed logins, so the asserts show that neither a
        // wrong password nor an unknown school replaces the stored school.
        loginToRoot("TST01");
        String mobile = newMobile();
        registerParent("TST02", mobile);
        Login login = submitLogin("TST02", mobile, "wrong");
        assertEquals("Authentication Failed, Please try again", RegisterTest.waitForSnackbar(login, false));
        assertEquals("TST01", app().localDB().getSchoolCode());
        submitLogin("NOPE", mobile, "secret");
        assertEquals("TST01", app().localDB().getSchoolCode());
    }

    @Test
    public void httpErrorAndFailedCallShowApiError() throws Exception {
        String endpoint = Network.ENDPOINT;
        try {
            // The first endpoint is a path expected to answer with an HTTP error, and the second
            // cannot be connected to; both must end in the same error_api snackbar.
            Network.ENDPOINT = server.getBase() + "api/Missing/";
            Login login = submitLogin("TST01", "9876500004", "secret");
            assertEquals(login.getString(R.string.error_api), RegisterTest.waitForSnackbar(login, false));
            Network.ENDPOINT = "https://127.0.0.1:1/api/Account/";
            login = submitLogin("TST01", "9876500004", "secret");
            assertEquals(login.getString(R.string.error_api), RegisterTest.waitForSnackbar(login, false));
        } finally {
            Network.ENDPOINT = endpoint;
        }
        // Neither failure may leave a token response stored.
        assertNull(app().localDB().getTokenResponse());
    }

    @Test
    public void clientTrustsServerOnlyUnderNamesItsCertificateCarries() throws Exception {
        OkHttpClient client = Network.okHttpClient(app());
        URI base = URI.create(server.getBase());
        // getSession completes the handshake, so the session holds the server's certificate for
        // the verifier; try-with-resources closes the socket.
        try (SSLSocket socket = (SSLSocket) client.sslSocketFactory().createSocket(base.getHost(), base.getPort())) {
            SSLSession session = socket.getSession();
            assertTrue(client.hostnameVerifier().verify(base.getHost(), session));
            // The same session must be refused under a host name that its certificate does not
            // list.
            assertFalse(client.hostnameVerifier().verify("school.example", session));
        }
    }
}
