/* Stand-in for the Realtime Database client's listen task (no Firebase SDK here): a REST read of the node. */
package database;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import app.heartbeat.HeartbeatController;

import databasecore.DatabasePath;
import databasecore.EventRegistration;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

/**
 * Runs on the repo's thread: reads the query's node once from the server, reporting the
 * heartbeat with the request, and hands the value (or the failure) to the registration on the
 * main looper. With no network it reads nothing and reports nothing, as the client would wait
 * for a connection.
 */
public final class AddRegistrationTask implements Runnable {
    private final DatabaseQuery query;
    private final EventRegistration registration;

    public AddRegistrationTask(DatabaseQuery query, EventRegistration registration) {
        this.query = query;
        this.registration = registration;
    }

    @Override
    public void run() {
        ConnectivityManager connectivity = (ConnectivityManager) query.repo.config.app.components.get(Context.class)
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // Returning here means the listener is never called, not even once a connection comes up;
        // the real client keeps the listen and delivers the value when connected.
        if (network == null || !network.isConnected()) {
            return;
        }
        HeartbeatController heartbeat = query.repo.config.app.components.get(HeartbeatController.class);
        int heartbeatCode = heartbeat.checkHeartbeat("fire-rtdb").code;
        Runnable delivery;
        try {
            final DataSnapshot snapshot = new DataSnapshot(read(query.repo.hostInfo, query.path, query.params, heartbeatCode));
            delivery = new Runnable() {
                @Override
                public void run() {
                    registration.fireValue(snapshot);
                }
            };
        } catch (IOException | JSONException e) {
            final DatabaseError error = new DatabaseError(e.toString());
            delivery = new Runnable() {
                @Override
                public void run() {
                    registration.fireError(error);
                }
            };
        }
        new Handler(Looper.getMainLooper()).post(delivery);
    }

    /**
     * GETs server + path + ".json" with the parameters as the query string and parses the JSON
     * answer. Any status but 200 is an IOException.
     */
    static Object read(String hostInfo, DatabasePath path, Map<String, String> params, int heartbeatCode)
            throws IOException, JSONException {
        StringBuilder queryString = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            queryString.append(queryString.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
        }
        HttpURLConnection connection;
        try {
            URI server = new URI(hostInfo);
            URI uri = new URI(server.getScheme(), server.getRawAuthority(), path + ".json",
                    queryString.length() == 0 ? null : queryString.toString(), null);
            connection = (HttpURLConnection) uri.toURL().openConnection();
        } catch (URISyntaxException e) {
            throw new IOException("Bad database URL " + hostInfo + path, e);
        }
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (heartbeatCode != 0) {
                connection.setRequestProperty("X-Firebase-Client-Log-Type", String.valueOf(heartbeatCode));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " reading " + connection.getURL());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    body.write(buffer, 0, n);
                }
            }
            return new JSONTokener(body.toString("UTF-8")).nextValue();
        } finally {
            connection.disconnect();
        }
    }
}
