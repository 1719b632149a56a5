/*
 * Exercises ReplacementServer directly and over HTTP. checkDigitHolds is fed valid and altered
 * barcodes. The session test registers at the SSO path and trades the returned q and t for an
 * msm_token cookie through c=user&a=reg. It then compares replies for favourites and the barcode
 * pop with and without that cookie.
 */
package stubserver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class ReplacementServerTest {

    /** checkBarcode's rule on every GTIN length; UPC-E is checked as the UPC-A it stands for. */
    @Test
    public void checkDigitHoldsForEachBarcodeKind() {
        // Each value ends in its GS1 mod-10 check digit. For 6901234567892, the digits 6+0+2+4+6+8
        // plus 3*(9+1+3+5+7+9) sum to 128, and 10-8 gives 2.
        for (String valid : new String[]{"6901234567892", "96385074", "036000291452", "00012345600012", "04252614"}) {
            assertTrue(valid, ReplacementServer.checkDigitHolds(valid));
        }
        // Most of these are a valid value with the last digit raised by one. 12345 has no barcode
        // length, and the last value holds a letter.
        for (String invalid : new String[]{"6901234567893", "96385075", "036000291453", "04252615", "12345", "69012345678a2"}) {
            assertFalse(invalid, ReplacementServer.checkDigitHolds(invalid));
        }
    }

    /** Favourites and "you posted this" follow the session that c=user&a=reg gave; none gives 401 and no pop. */
    @Test
    public void favouritesAndOwnPostsFollowTheSession() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            String sso = call("http://account.shop-scan.example/sso/register", null, "account=ann&password=pw");
            // Pulls the word-character values of q and t out of the JSON body, giving a cookie
            // such as Q=a;T=b.
            String qt = "Q=" + sso.replaceAll(".*\"q\":\"(\\w+)\".*", "$1") + ";T=" + sso.replaceAll(".*\"t\":\"(\\w+)\".*", "$1");
            String session = call(api("c=user&a=reg&code=&platform_id=QH&type="), qt, null);
            assertTrue(session, session.startsWith("msm_token="));
            call(api("c=fav&a=add&id=9&type=1"), session, null);
            assertTrue(call(api("c=fav&a=check&id=9"), session, null).contains("\"is_exist\":1"));
            assertTrue(call(api("c=fav&a=check&id=9"), null, null).contains("\"status\":401"));
            call(api("c=fav&a=del&id=9&type=1"), session, null);
            assertTrue(call(api("c=fav&a=check&id=9"), session, null).contains("\"is_exist\":0"));

            call(api("c=userPost&a=postOrderv2&shop=S&price=1&item_code=6901234567892"), session, null);
            assertTrue(call(api("c=userPost&a=checkBarcode&barcode=6901234567892"), session, null).contains("\"show_pop\":1"));
            assertTrue(call(api("c=userPost&a=checkBarcode&barcode=6901234567892"), null, null).contains("\"show_pop\":0"));
        } finally {
            // Because this is in finally, the server stops even when an assertion fails.
            server.stop();
        }
    }

    private static String api(String query) {
        // This is the same URL-safe, unpadded Base64 of the UTF-8 bytes that VxProtoUtil.encrypt
        // produces.
        return "http://api.shop-scan.example/android.php?__secret="
                + Base64.getUrlEncoder().withoutPadding().encodeToString(query.getBytes(StandardCharsets.UTF_8));
    }

    /** The reply's body, or for c=user&a=reg its session cookie. */
    private static String call(String url, String cookie, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        if (form != null) {
            // With setDoOutput set, HttpURLConnection sends the form as a POST body.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) { out.write(form.getBytes(StandardCharsets.UTF_8)); }
        }
        // getInputStream throws on HTTP error codes. The "status":401 checks can therefore pass
        // only when the server answers with success and puts 401 in the JSON.
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String set = c.getHeaderField("Set-Cookie");
            // Only the name=value part before the first semicolon is kept. Any reply that sets a
            // cookie returns that cookie in place of its body.
            return set != null ? set.split(";")[0] : body;
        }
    }
}
