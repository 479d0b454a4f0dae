/*
 * Checks the proxy encoding in both directions. decodeParam undoes the request encoding so the
 * forecast and key URLs can be read back as queries. encodeReply builds a reply the way the server
 * would, so decodeAndDecompress can be compared with the original text.
 */
package com.bridatro.weather.network;

import com.bridatro.weather.util.WeatherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every network job rests on the proxy encoding: a request URL must decode back to its query, and
 * a reply encoded the way the server does must come back whole.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

    // The reverse of WeatherUtils.compressAndEncode: URL-decode, drop the three 5-character pads,
    // Base64, gunzip.
    static String decodeParam(String param) throws Exception {
        String s = URLDecoder.decode(param, "UTF-8");
        // The layout is five pad characters, the first ten Base64 characters, five pad characters,
        // the rest, then five pad characters: for Base64 ABCDEFGHIJKLMN, dropping the ends leaves
        // ABCDEFGHIJfghijKLMN, and cutting characters 10 to 15 gives ABCDEFGHIJKLMN back.
        s = s.substring(5, s.length() - 5);
        s = s.substring(0, 10) + s.substring(15);
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
        // a wrapped encoding still decodes.
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(s)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    // A reply as the proxy sends it: URL-encoded text, gzipped, Base64, padded.
    static String encodeReply(String text) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(bos);
        // Because the text is URL-encoded before gzip, the decoder must URL-decode after gunzip; a
        // space becomes + and a literal + becomes %2B.
        gz.write(URLEncoder.encode(text, "UTF-8").getBytes("UTF-8"));
        gz.close();
        String b = Base64.getEncoder().encodeToString(bos.toByteArray());
        return "abcde" + b.substring(0, 10) + "fghij" + b.substring(10) + "klmno";
    }

    @Test
    public void requestDecodesToItsQueryAndReplyComesBackWhole() throws Exception {
        String url = UrlBuilder.buildForecastUrl(48.8566, 2.3522);
        assertTrue(url, url.startsWith("https://weather-proxy.example/api.php?param="));
        String query = decodeParam(url.substring(url.indexOf("param=") + 6));
        assertTrue(query, query.contains("type=2"));
        assertTrue(query, query.contains("app_id=com.bridatro.weather"));
        assertTrue(query, query.contains("&request=") && query.contains("48.8566,2.3522"));

        String keyQuery = decodeParam(UrlBuilder.buildApiKeyUrl().split("param=")[1]);
        assertTrue(keyQuery, keyQuery.contains("type=1") && keyQuery.contains("request=https://ipfind.co/me?auth="));

        // The &, +, % and accented letters would all come back changed if either URL step were
        // skipped or run in the wrong order.
        String reply = "{\"summary\":\"Pluie & neige + 5% à Zürich\",\"n\":[1,2]}";
        assertEquals(reply, WeatherUtils.decodeAndDecompress(encodeReply(reply)));
    }
}
