/*
 * Sends analytics HTTP requests with fixed Accept, charset and User-Agent headers and a
 * five-second read timeout. post and get return an HttpResponse that captures the status code and
 * the whole body, while fetchBody returns only the body text. FetchTask runs fetchBody on an
 * AsyncTask background thread and passes the result to its callback on the main thread. Failures
 * are swallowed: post and get return null, fetchBody returns "", and FetchTask reports that as
 * "error". serialize turns a string map into JSON text.
 */
package analytics;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import config.SdkConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Class which provides utility methods for making http requests.
 */
public final class HttpUtil {

    private static final Logger LOGGER = Logger.getLogger(HttpUtil.class.getSimpleName());

    /**
     * Static and shared by every FetchTask. Holds the listener of the most recently constructed
     * task; each task reports to the callback it was constructed with.
     */
    static ConfigCallback listener = null;


    // Fetches a URL in the background and reports the body (or "error") to its own callback.
    public static class FetchTask extends AsyncTask<String, String, String> {

        private final ConfigCallback callback;

        public FetchTask(ConfigCallback l) {
            callback = l;
            listener = l;
        }

        @Override
        protected String doInBackground(String... params) {
            Log.e("Analytics", "API requested");
            // The config address is read when the request is made, so the stand-in setting applies
            // even when config.SdkConfig's addresses were fixed before it was set.
            params[0] = config.SdkConfig.standIn(params[0]);
            // fetchBody never throws, so the task always reaches onPostExecute with either a body
            // or "".
            return fetchBody(params[0].toString());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Both null and empty results become the literal "error", so a callback cannot tell an
            // empty response body from a failed request.
            if (result != null && result.length() > 0)
                callback.onResult("" + result);
            else callback.onResult("error");

        }
    }

    private HttpUtil() {
    }

    /**
     * Joins entries as key=value pairs separated by "&", with each key and value URL-encoded as
     * UTF-8; for example a="1 2", b="x&y" gives a=1+2&b=x%26y. Pairs follow the map's iteration
     * order, and an empty map gives "". A null value makes URLEncoder.encode throw, and post's
     * catch turns that into null.
     */
    private static String buildQuery(Map<String, String> postMap) throws UnsupportedEncodingException {
        StringBuilder data = new StringBuilder();

        boolean first = true;
        for (Map.Entry<String, String> entry : postMap.entrySet()) {
            // The flag keeps a separator from being added before the first pair.
            if (first)
                first = false;
            else
                data.append("&");

            data.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));

        }
        return data.toString();
    }

    /**
     * Sends the encoded map as a form body and reads the whole reply. Any Throwable returns null,
     * including a status of 400 or more, where HttpURLConnection.getInputStream throws.
     */
    public static HttpResponse post(final String url, final Map<String, String> postMap) {
        try {
            final String query = buildQuery(postMap);
            // The URL and query are logged only when SdkConfig.enabled is false.
            if (!SdkConfig.enabled) Log.e("TAG", "Event trigger:" + url + query);
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.setRequestProperty("Accept-Charset", "utf-8");
            c.setRequestProperty("Accept", "text/plain");
            c.setRequestProperty("User-Agent", "Sampleco-Analyics-Plugin");
            c.setRequestProperty("Content-Language", "en-US");
            // URL-encoded text is pure ASCII, so this byte count matches the UTF-8 bytes written
            // below.
            c.setRequestProperty("Content-Length", "" + Integer.toString(query.getBytes().length));
            c.setReadTimeout(5000);
            c.setUseCaches(false);
            c.setDoInput(true);
            c.setDoOutput(true);

            //Send request
            OutputStream os = c.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // The body must be written and the stream closed before getResponseCode, which
            // completes the request and waits for the reply.
            writer.write(buildQuery(postMap));
            writer.flush();
            writer.close();
            os.close();

            final int code = c.getResponseCode();

            BufferedReader reader = new BufferedReader(new InputStreamReader(c.getInputStream()));
            final StringBuilder builder = new StringBuilder();
            // Lines are appended without separators, so a body of "a\nb" is captured as "ab".
            for (String line = null; (line = reader.readLine()) != null;
                builder.append(line)) ;

            // Only an exact 200 counts as success, so a 204 reply still returns a response but
            // isSuccessful is false; toString gives the captured body.
            return new HttpResponse() {
                @Override
                public boolean isSuccessful() {
                    return HttpURLConnection.HTTP_OK == code;
                }

                @NonNull
                @Override
                public String toString() {
                    return builder.toString();
                }
            };
        } catch (Throwable te) {
            return null;
        }
    }

    /**
     * A GET version of post with no request body; a URL whose connection is not an
     * HttpURLConnection, such as a file: URL, fails the cast below and returns null.
     */
    public static HttpResponse get(final String url) {
        try {
            if (!SdkConfig.enabled) Log.e("TAG", "Trying to connect to Heart beat:" + url);
            URLConnection c = new URL(url).openConnection();
            c.setRequestProperty("Accept-Charset", "utf-8");
            c.setRequestProperty("Accept", "text/plain");
            c.setRequestProperty("User-Agent", "Sampleco-Analyics-Plugin");
            c.setReadTimeout(5000);


            // Calling getResponseCode sends the request, and the status is captured for
            // isSuccessful.
            final int code = ((HttpURLConnection) c).getResponseCode();
            BufferedReader reader = new BufferedReader(new InputStreamReader(c.getInputStream()));
            final StringBuilder builder = new StringBuilder();
            for (String line = null; (line = reader.readLine()) != null;
                 builder.append(line)
                    ) ;
            return new HttpResponse() {
                @Override
                public boolean isSuccessful() {
                    return HttpURLConnection.HTTP_OK == code;
                }

                @NonNull
                @Override
                public String toString() {
                    return builder.toString();
                }
            };
        } catch (Throwable te) {
            return null;
        }
    }

    /**
     * Like get but returns only the body text and ignores the status. Every failure returns "", so
     * an empty body and a failed request look the same to callers.
     */
    public static String fetchBody(final String url) {
        try {
            URLConnection c = new URL(url).openConnection();
            c.setRequestProperty("Accept-Charset", "utf-8");
            c.setRequestProperty("Accept", "text/plain");
            c.setRequestProperty("User-Agent", "Sampleco-Analyics-Plugin");
            c.setReadTimeout(5000);


            ((HttpURLConnection) c).getResponseCode();
            // For a status of 400 or more, getInputStream throws, so the catch returns "".
            BufferedReader reader = new BufferedReader(new InputStreamReader(c.getInputStream()));
            final StringBuilder builder = new StringBuilder();
            for (String line = null; (line = reader.readLine()) != null;
                 builder.append(line)
                    ) ;
            return builder.toString();


        } catch (Throwable te) {
            return "";
        }
    }

    public static String serialize(Map<String, String> data) {
        // Each map entry becomes a string member of the JSON object; for example k=v gives
        // {"k":"v"}.
        JSONObject json = new JSONObject(data);

        return json.toString();
    }


}
