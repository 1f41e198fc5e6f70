/*
 * Downloads one URL on a background thread and returns its body, then on the UI thread cuts the
 * inner JSON object out of the response and passes it to the callback. doInBackground reads only
 * the first URL given to execute. A failed download becomes a fixed message that the parse step
 * rejects, and in that case the callback is not called.
 */
package com.norrirex;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadWebpageTask extends AsyncTask<String, Void, String> {
    AsyncResult callback;

    public DownloadWebpageTask(AsyncResult callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... uRLs) {
        String response = "";
            try {
                response = downloadUrl(uRLs[0]);
            } catch (IOException e) {
                response = "Unable to download the requested page.";
            }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // Recorta o objeto JSON interno da resposta da planilha; the fallback message has no
            // braces, so substring throws.
            result = result.substring(result.indexOf("{", result.indexOf("{") + 1), result.lastIndexOf("}"));
            // Example: x({"a":1,"t":{"rows":[]}}); is cut from its second brace to just before its
            // last one, giving {"rows":[]}.
            JSONObject json = new JSONObject(result);
           callback.onResult(json);
        } catch (JSONException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    private String downloadUrl(String myurl) throws IOException {
        InputStream is = null;
        try {
            URL url = new URL(myurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Reads wait up to 10 s and the connect up to 15 s; a timeout throws IOException,
            // which doInBackground turns into the fallback message.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            // getResponseCode sends the request; for an error status getInputStream then throws
            // IOException.
            conn.getResponseCode();
            is = conn.getInputStream();
            return convertStreamToString(is);

        } finally {
            // The finally block closes the stream even when reading throws.
            if (is != null) {
                is.close();
            }
        }

    }

    private String convertStreamToString(InputStream stream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            // Each line gets a trailing newline, so non-empty text always ends with one; a read
            // error returns the lines read so far.
            while ((line = bufferedReader.readLine()) != null)
                stringBuilder.append(line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return stringBuilder.toString();
    }
}
