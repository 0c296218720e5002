/*
 * Runs HTTP requests against the server named by the stalker_server string resource on the
 * IntentService worker thread, and reports each outcome to a ResultReceiver taken from the
 * starting Intent. onHandleIntent picks a request method by the Intent action and turns its
 * single-entry map (success flag to message, built by buildResult) into a result code and message
 * via sendResult. requestToken has to run first, because it stores the user id and bearer token in
 * the StalkerInfo singleton, and every user-scoped URL and Authorization header reads them from
 * there. fetchGenres and fetchChannels pass parsed replies to TVGenres and TVChannels, and the
 * channels action always fetches genres first. The connection and stream fields are shared by all
 * request methods and are reassigned by each request.
 */
package com.google.android.exoplayer2.demo.util;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.model.StalkerInfo;
import com.google.android.exoplayer2.demo.model.TVChannels;
import com.google.android.exoplayer2.demo.model.TVGenres;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService hands intents to one worker thread, one at a time, so within one instance two
 * request methods never use the shared connection and stream fields at the same time.
 */
public class RestService extends IntentService {

    /**
     * The system creates services through a public no-argument constructor, which passes a fixed
     * worker thread name.
     */
    public RestService() {
        super("RestService");
    }

    /**
     * The name is used by IntentService to name its worker thread.
     */
    public RestService(String name) {
        super(name);
    }

    /**
     * These fields are reassigned by whichever request method runs and are read in its finally
     * block. The methods that read responseBody after a failure clear it first, so there it is
     * null until that request gets past its connect step.
     */
    StringBuilder responseBody = null;
    HttpURLConnection connection = null;
    BufferedReader reader = null;
    InputStreamReader inputReader = null;
    OutputStream outputStream=null;
    BufferedWriter bufferedWriter=null;
    BufferedOutputStream bufferedOutput=null;
    private OutputStreamWriter writer;
    /**
     * Static, so one value is shared by every instance of the service and across intents.
     */
    public static volatile boolean serviceActive=true;
    private volatile String accessToken,userId;
    /**
     * The receiver where results are forwarded from this service.
     */
    ResultReceiver resultReceiver;
    /**
     * Loaded from R.bool.shouldDebug at the start of every intent; most log calls check it, but
     * some Log.e calls below always run.
     */
    private boolean debugLogging;
    boolean ready;
    /**
     * Compiled in onHandleIntent, so fetchChannelLink depends on onHandleIntent having run for the
     * current intent before it matches anything.
     */
    private Pattern linkPattern;
    private Map<Boolean,String> results=new HashMap<>();

    /**
     * Reloads the settings, takes the receiver, then dispatches on the action string; every branch
     * except the favorite one sends exactly one result.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        debugLogging=getResources().getBoolean(R.bool.shouldDebug);
        ready=true;
        linkPattern=Pattern.compile("results\":\"(.*?)\"");

        // The receiver is only replaced when the extra is present, so an intent without it reuses
        // the one kept from an earlier intent on this instance; sendResult dereferences it, so
        // some intent must have supplied it.
        if (intent.getParcelableExtra("Rest_Queries_Receiver") != null) {
            resultReceiver =intent.getParcelableExtra("Rest_Queries_Receiver");
        }

        Map<Boolean,String> map=new HashMap<>();

        // A switch on a String throws NullPointerException when the action is null, and an action
        // that matches no case sends no result.
        switch (intent.getAction()){
            case "check_server_version":
                map=checkServerVersion();
                // buildResult always puts exactly one entry, so element 0 of the key set is the
                // only key; the suffix is appended with no separator, so a message "Stalker
                // version: 5.1" is sent as "Stalker version: 5.1server check".
                boolean key=(Boolean)map.keySet().toArray()[0];
                sendResult(key,map.get(key) + "server check");
                break;

            case "get_token_and_user_id":
                map=requestToken();
                key=(Boolean)map.keySet().toArray()[0];
                sendResult(key,map.get(key) + "token check");
                break;

            case "check_user_access":
                map=checkUserAccess();
                key=(Boolean)map.keySet().toArray()[0];
                sendResult(key,map.get(key) + "user check");
                break;

            case "if_we_are_logged_get_the_genres":
                map=fetchGenres();
                key=(Boolean)map.keySet().toArray()[0];
                sendResult(key,map.get(key) + "genres_check");
                break;

            case "if_we_are_logged_get_the_channels":
                // Genres are fetched first, and a failure there ends the request with the genres
                // message followed by the channels suffix.
                map=fetchGenres();
                key=(Boolean)map.keySet().toArray()[0];
                if(!key){
                    //Cannot get the channels, if genres could not be fetched
                    sendResult(key,map.get(key) + "channels_check");
                }else {
                    map = fetchChannels();
                    key = (Boolean) map.keySet().toArray()[0];
                    sendResult(key, map.get(key) + "channels_check");
                }
                break;

            case "set_channel_as_favorite":
                Log.e("SHOULD now","put favorite");
                // With a missing channel_no extra the default -1 makes setFavoriteChannel return
                // at once; its return value is ignored, and the receiver gets nothing either way.
                setFavoriteChannel(intent.getIntExtra("channel_no",-1),intent.getBooleanExtra("favorite_flag",false));

                break;

            case "get_the_link_for_channel":
                // A missing channel_no extra puts -1 into the link URL instead of stopping the
                // request.
                map=fetchChannelLink(intent.getIntExtra("channel_no",-1));
                key=(Boolean)map.keySet().toArray()[0];
                sendResult(key,map.get(key) + "channels_get_link");
                break;
        }
    }

    /**
     * Sends an unauthenticated GET to the version endpoint, then parses a version number from the
     * reply and accepts 5.0 or higher.
     */
    private Map<Boolean,String> checkServerVersion() {
        // Cleared first so that a failure before the body is created leaves it null, and the parse
        // step below treats that as a connection failure.
        responseBody = null;
        try {
            String full_endpoint = getString(R.string.stalker_server) + getString(R.string.version_url_endpoint);
            URL url = new URL(full_endpoint);

            connection =
                    (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setRequestProperty("connection", "keep-alive");
            connection.connect();

            // Create the data
            responseBody = new StringBuilder();
            inputReader = new InputStreamReader(connection.getInputStream());
            reader = new BufferedReader(inputReader);
            String line = null;
            // Read Server Response
            while ((line = reader.readLine()) != null) {
                responseBody.append(line);
                // Lines are joined with blank lines; the version parse only looks for quotes and
                // dots, so the separator does not change its result.
                responseBody.append("\n\n");
            }

        } catch (Exception ex) {
            Log.e("RestService", ex.getMessage());
        } finally // Code in the finally block will always be run no matter what
        {
            // Streams are closed only when a connection object was created; the close sits in its
            // own try so a close error cannot replace the result.
            if (connection != null) {
                connection.disconnect();

                try {
                    if (reader != null) {
                        reader.close();
                        inputReader.close();
                    }

                } catch (IOException e2) {
                    if(debugLogging)
                    Log.e("RestService", e2.getMessage());
                }
            }
        }

        String version="";
        try{
            // When the request failed, responseBody is null and toString throws
            // NullPointerException, which the catch below turns into a connectivity message.
            String infoText=responseBody.toString() != null ? responseBody.toString() : " ";
            // A body of four characters or fewer gives a null version, which skips the catch and
            // ends in the minimum-version failure below.
            if(infoText.length() > 4)
            {
                // Takes the text from the first single quote up to the last dot, then strips the
                // quotes. Example: '5.1.0' becomes '5.1 and then 5.1. If there is no quote or no
                // dot, substring throws, and if the cut is not a number, parseFloat throws; the
                // catch below handles both.
                version = infoText.substring(infoText.indexOf("'"),infoText.lastIndexOf("."));
                version=version.replaceAll("'","");
                Float.parseFloat(version);
            }else version=null;

        }catch(Exception e){
            // The message is chosen by NetworkReceiver.isOnline: a reachable network but an
            // unreadable reply reads as a server problem, and no network reads as a missing
            // connection.
            return buildResult(false, NetworkReceiver.isOnline(this) ? "Cannot connect to server" :
                    "Please make sure you have Internet Connection");
        }

        // The same string is parsed again for the comparison. Example: '5.0' is cut at its only
        // dot to '5, which becomes 5.0 and passes, while '4.9.2' gives 4.9 and fails.
        if(version != null && Float.parseFloat(version) >= 5.0) {
            return buildResult(true,"Stalker version: " + Float.parseFloat(version));
        } else
            return buildResult(false,"Stalker version on at least v5.0 needed");
    }

    /**
     * Sends a GET for one channel's link under the user path, with the bearer token, and returns
     * the first URL found in the results field.
     */
    private Map<Boolean,String> fetchChannelLink(int channelNo) {
        responseBody = null;
        try {
            String full_endpoint = new StringBuilder(getString(R.string.stalker_server) + getString(R.string.users_v2_url_endpoint))
                    .append(StalkerInfo.getInstance().getUserId())
                    .append(getString(R.string.tv_channels_endpoint))
                    .append(String.valueOf(channelNo))
                    .append(getString(R.string.link_endpoint)).toString();
            URL url = new URL(full_endpoint);

            connection =
                    (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setRequestProperty("accept", "application/json");
            connection.setRequestProperty("Accept-Language", "en-EN");
            connection.setRequestProperty("UA-Resolution", "320");
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.addRequestProperty("Authorization","Bearer "+ StalkerInfo.getInstance().getToken());



            connection.connect();

            // Create the data
            responseBody = new StringBuilder();
            // Only 2xx replies are read from the input stream; other codes read the error stream.
            // When there is no error body that stream is null, and the InputStreamReader
            // constructor then throws NullPointerException, which the catch reports.
            if(200 <= connection.getResponseCode() && connection.getResponseCode() <= 299){//Success
                inputReader = new InputStreamReader(connection.getInputStream());
            } else { //Error
                inputReader = new InputStreamReader(connection.getErrorStream());

            }

            reader = new BufferedReader(inputReader);
            String line = null;
            // Read Server Response
            while ((line = reader.readLine()) != null) {
                responseBody.append(line);
                responseBody.append("\n");
            }

        } catch (Exception ex) {
            if(debugLogging)
            Log.d("RestService",ex.getMessage());
            return buildResult(false,ex.getMessage());
        } finally // Code in the finally block will always be run no matter what
        {
            // If the exception came before the readers were made, inputReader is null and close
            // throws NullPointerException, which the catch Exception here absorbs.
            if (connection != null) {
                connection.disconnect();
                try {
                    inputReader.close();
                    reader.close();
                } catch (Exception e2) {
                    if(debugLogging)
                    Log.e("RestService", e2.getMessage());
                }
                // Success is decided here, in the finally block, and only when the body contains
                // "http" and the results field. A return from this block overrides the return in
                // the catch above.
                if (responseBody != null && responseBody.toString().contains("http")) {
                    String returnedMessage="";
                    String information = responseBody.toString();

                    information = information.replaceAll("\\\\/", "/");

                    Matcher matcher = linkPattern.matcher(information);
                    // group(1) requires that find() matched. A body with "http" but no results":"
                    // field, such as an error page, falls through to the failure below.
                    if (matcher.find()) {
                        returnedMessage=matcher.group(1);
                        Log.e("Got link",returnedMessage);
                        return buildResult(true,""+ returnedMessage);
                    }
                }
            }
        }

        // Reached when the body has no "http", has no results field, or no connection object was
        // made.
        return buildResult(false,"Get channels: Trouble connecting to the server");
    }

    /**
     * Sends a PUT with a form body that marks or unmarks a channel as a favorite; the result is
     * only logged, and the method returns null on every path.
     */
    private Map<Boolean,String> setFavoriteChannel(int channelNo,boolean markAsFavorite) {
        // -1 is the default used by onHandleIntent when the intent carries no channel_no extra.
        if(channelNo == -1){
            if(debugLogging)
            Log.i("STALKERRest","Invalid channel no for favorite");
            return null;
        }
        try {
            String full_endpoint = new StringBuilder(getString(R.string.stalker_server) + getString(R.string.users_v3_url_endpoint))
                    .append(StalkerInfo.getInstance().getUserId())
                    .append(getString(R.string.tv_channels_endpoint)).append(String.valueOf(channelNo)).toString();
            URL url = new URL(full_endpoint);

            connection =
                    (HttpURLConnection) url.openConnection();

            connection.setDoInput(true);
            // Output must be enabled before getOutputStream, which HttpURLConnection otherwise
            // rejects with a ProtocolException.
            connection.setDoOutput(true);
            connection.setRequestMethod("PUT");

            connection.setRequestProperty("connection", "keep-alive");
            connection.addRequestProperty("Authorization","Bearer "+ StalkerInfo.getInstance().getToken());

            // Calling getOutputStream already opens the connection, so the later connect() call
            // has no further effect.
            bufferedOutput = new BufferedOutputStream(connection.getOutputStream());
            writer = new OutputStreamWriter(bufferedOutput, "utf-8");
            // The values are not URL-encoded; they are only digits and true or false, so no
            // encoding is needed. Example: channel 12 marked as favorite gives
            // channelId=12&favorite=true.
            String formBody="channelId="+String.valueOf(channelNo)+"&"+"favorite="+String.valueOf(markAsFavorite);
            Log.e("Am scris",formBody);
            writer.write(formBody);

            writer.flush();
            // The request body has to be closed before the response code is read, because reading
            // the response completes the request.
            writer.close();


            connection.connect();

            // Create the data
            responseBody = new StringBuilder();
            // Same 2xx check as the GET requests; the body is read only to log it.
            if(200 <= connection.getResponseCode() && connection.getResponseCode() <= 299){//Success
                inputReader = new InputStreamReader(connection.getInputStream());
            } else { //Error
                inputReader = new InputStreamReader(connection.getErrorStream());

            }

            reader = new BufferedReader(inputReader);
            String line = null;
            // Read Server Response
            while ((line = reader.readLine()) != null) {
                responseBody.append(line);
                responseBody.append("\n");
            }
            Log.e("ReadFromFav",""+responseBody.toString());

        } catch (Exception ex) {
            // The request result is not reported back
        } finally // Code in the finally block will always be run no matter what
        {
            if (connection != null) {
                connection.disconnect();
                try {
                    writer.close();
                    bufferedOutput.close();

                } catch (Exception e2) {
                    if(debugLogging)
                    Log.e("RestService", e2.getMessage());
                }

            }
        }

        return null;
    }

    /**
     * Maps the success flag to result code 1 or 0 and puts the message under bundle_message_key,
     * the key the receiving side has to read.
     */
    private void sendResult(boolean operationStatus, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_message_key", message);
        resultReceiver.send(operationStatus?1:0, bundle);
    }


    /**
     * Sends a POST with form-encoded credentials to the auth endpoint and stores user_id and
     * access_token from the JSON reply in StalkerInfo.
     */
    private Map<Boolean,String> requestToken(){
        responseBody = null;
        try {
            Uri.Builder builder = new Uri.Builder();
            Map<String, String> credentials = new HashMap<>();
            credentials.put("grant_type",getString(R.string.grant_type_endpoint));
            credentials.put("password",StalkerInfo.getInstance().getPassword());
            credentials.put("username",StalkerInfo.getInstance().getUsername());

            // Each entry is removed after it is added to the builder, so the map is empty after
            // the loop; parameter order follows HashMap iteration, which is unspecified, and form
            // fields do not depend on order.
            for (Iterator<Map.Entry<String, String>> it = credentials.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                builder.appendQueryParameter(entry.getKey().toString(),entry.getValue().toString());
                it.remove();
            }
            // getEncodedQuery gives the percent-encoded form body. Example: a username a b is sent
            // as username=a%20b.
            String query = builder.build().getEncodedQuery();

            String full_endpoint = getString(R.string.stalker_server)+getString(R.string.auth_url_endpoint);
            if(debugLogging)
            Log.d("RestService","Getting the token from "+full_endpoint);
            URL url = new URL(full_endpoint);

            connection =
                    (HttpURLConnection) url.openConnection();

            connection =
                    (HttpURLConnection) url.openConnection();

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");

            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            connection.setRequestProperty("connection","keep-alive");

            bufferedOutput = new BufferedOutputStream(connection.getOutputStream());
            writer = new OutputStreamWriter(bufferedOutput, "utf-8");
            bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write(query);

            bufferedWriter.flush();
            // Closing the BufferedWriter flushes and closes the writer and stream beneath it,
            // which ends the request body before the response is read.
            bufferedWriter.close();


            connection.connect();

            // Create the data
            responseBody = new StringBuilder();
            // responseBody is set before getInputStream, which throws IOException for an error
            // status; the body then stays empty rather than null, and parsing the empty text fails
            // below.
            inputReader = new InputStreamReader(connection.getInputStream());
            reader = new BufferedReader(inputReader);
            String line = null;
            // Read Server Response
            while ((line = reader.readLine()) != null) {
                // Append server response in string
                responseBody.append(line);
                responseBody.append("\n");
            }

        } catch (Exception ex) {
            if(debugLogging)
            Log.e("RestService",ex.getMessage());
        } finally // Code in the finally block will always be run no matter what
        {
            if (connection != null) {
                connection.disconnect();

                // The closes run in order inside one try, so the first one that throws skips the
                // rest; the catch only logs.
                try {
                            writer.close();
                            inputReader.close();
                            bufferedWriter.close();
                            bufferedOutput.close();
                            bufferedOutput.close();
                            reader.close();
                            inputReader.close();

                } catch (Exception e2) {
                    if(debugLogging)
                    Log.e("RestService", e2.getMessage());
                }

            }

        }

        try{
            // The reply must be JSON with "user_id" and "access_token". getString throws
            // JSONException when either is missing, and responseBody is null when no connection
            // was made; both lead to the failure result below.
            JSONObject json=new JSONObject(responseBody.toString());
            // Both values are saved in the singleton before the result is built; every user-scoped
            // URL and Authorization header below reads them from there.
            StalkerInfo.getInstance().setUserId(json.getString("user_id"));
            StalkerInfo.getInstance().setToken(json.getString("access_token"));

            return buildResult(Boolean.TRUE,"Extracted token: "+StalkerInfo.getInstance().getToken()+" for userID "+StalkerInfo.getInstance().getUserId());
        }catch (JSONException | NullPointerException e){
            if(debugLogging)
            Log.e("RestService",e.getMessage());
        }

        return buildResult(Boolean.FALSE,"Could not extract access token and/or user id");
    }


    /**
     * Builds a map with exactly one entry; onHandleIntent reads that entry back by taking the
     * first key of the key set.
     */
    private Map<Boolean,String> buildResult(boolean success,String message){
        Map<Boolean,String> resultMap=new HashMap<>();
        resultMap.put(success?Boolean.TRUE:Boolean.FALSE,message);
        return resultMap;
    }

    /**
     * Sends an authenticated GET for the user record and treats any body that contains the text
     * logo as proof of access.
     */
    private Map<Boolean,String> checkUserAccess(){
        try {
            String full_endpoint = getString(R.string.stalker_server)+getString(R.string.users_v2_url_endpoint)+StalkerInfo.getInstance().getUserId();
            URL url = new URL(full_endpoint);

            connection =
                    (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setRequestProperty("accept","application/json");
            connection.setRequestProperty("Accept-Language", "en-EN");
            connection.setRequestProperty("UA-Resolution", "320");
            connection.setRequestProperty("connection","keep-alive");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.addRequestProperty("Authorization","Bearer "+ StalkerInfo.getInstance().getToken());
            connection.connect();

            // Create the data
            responseBody = new StringBuilder();
            if(200 <= connection.getResponseCode() && connection.getResponseCode() <= 299){//Success
                 inputReader = new InputStreamReader(connection.getInputStream());
            } else { //Error
                inputReader = new InputStreamReader(connection.getErrorStream());

            }

            reader = new BufferedReader(inputReader);
            String line = null;
            // Read Server Response
            while ((line = reader.readLine()) != null) {
                responseBody.append(line);
                responseBody.append("\n");
            }

        } catch (Exception ex) {
            if(debugLogging)
            Log.d("RestService",ex.getMessage());
            // This method returns nothing from finally, so on an exception the exception message
            // is the result.
            return buildResult(false,ex.getMessage());
        } finally // Code in the finally block will always be run no matter what
        {
            if (connection != null) {
                connection.disconnect();

                try {
                    inputReader.close();
                    reader.close();

                } catch (Exception e2) {
                    if(debugLogging)
                    Log.e("RestService", e2.getMessage());
                }

            }

        }
        // On success and on failure the whole body is the message; only a null body gets the fixed
        // text.
        if(responseBody != null){
            if(responseBody.toString().contains("logo")){
                return buildResult(true,responseBody.toString());
            }else{
                return buildResult(false,responseBody.toString());
            }
        }else {
            return buildResult(false,"Invalid response from server");
        }
    }

    /**
     * Sends an authenticated GET for the user's TV genres, parses the reply with Gson, and passes
     * the result to TVGenres.init.
     */
    private Map<Boolean,String> fetchGenres() {
        responseBody = null;
        try {
            String full_endpoint = getString(R.string.stalker_server)+getString(R.string.users_v2_url_endpoint)+StalkerInfo.getInstance().getUserId()+getString(R.string.tv_genres_endpoint);
            URL url = new URL(full_endpoint);

            connection =
                    (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setRequestProperty("accept","application/json");
            connection.setRequestProperty("Accept-Language", "en-EN");
            connection.setRequestProperty("UA-Resolution", "320");
            connection.setRequestProperty("connection","keep-alive");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.addRequestProperty("Authorization","Bearer "+ StalkerInfo.getInstance().getToken());
            connection.connect();

            // Create the data
            responseBody = new StringBuilder();
            // Error replies are read as well; their body usually fails to parse as TVGenres or
            // fails the size lookup, which leads to the failure below.
            if(200 <= connection.getResponseCode() && connection.getResponseCode() <= 299){//Success
                inputReader = new InputStreamReader(connection.getInputStream());
            } else { //Error
                inputReader = new InputStreamReader(connection.getErrorStream());

            }

            reader = new BufferedReader(inputReader);
            String line = null;
            // Read Server Response
            while ((line = reader.readLine()) != null) {
                responseBody.append(line);
                responseBody.append("\n");
            }

        } catch (Exception ex) {
            if(debugLogging)
            Log.d("RestService",ex.getMessage());
            return buildResult(false,ex.getMessage());
        } finally // Code in the finally block will always be run no matter what
        {
            if (connection != null) {
                connection.disconnect();

                try {
                    inputReader.close();
                    reader.close();

                } catch (Exception e2) {
                    if(debugLogging)
                    Log.e("RestService", e2.getMessage());
                }
                // Parsing sits in finally, so a successful parse returns even if the catch above
                // already picked a failure; an exception before responseBody is created leaves it
                // null and keeps the catch result.
                if(responseBody != null){
                    Gson gson=new Gson();

                    try {
                        JsonReader reader = new JsonReader(new StringReader(responseBody.toString()));
                        // Lenient mode accepts JSON that strict parsing rejects, such as unquoted
                        // names or trailing text after the first value.
                        reader.setLenient(true);
                        TVGenres.init(gson.fromJson(reader,TVGenres.class));
                        // The count in the message comes from
                        // TVGenres.getInstance().getResults().size(); any exception while parsing
                        // or counting falls through to the failure below.
                        return buildResult(Boolean.TRUE,"You have access to "+TVGenres.getInstance().getResults().size()+" genres!");
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }catch (Exception e){

                        e.getLocalizedMessage();
                    }
                }
            }
        }

        return buildResult(false,"Get genres: Trouble connecting to the server");
    }

    /**
     * Same request and parse path as fetchGenres, for the user's channel list, passing the parsed
     * object to TVChannels.init.
     */
    private Map<Boolean,String> fetchChannels() {
        responseBody = null;
        try {
            String full_endpoint = getString(R.string.stalker_server)+getString(R.string.users_v2_url_endpoint)+StalkerInfo.getInstance().getUserId()+getString(R.string.tv_channels_endpoint);
            URL url = new URL(full_endpoint);

            connection =
                    (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setRequestProperty("accept","application/json");
            connection.setRequestProperty("Accept-Language", "en-EN");
            connection.setRequestProperty("UA-Resolution", "320");
            connection.setRequestProperty("connection","keep-alive");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.addRequestProperty("Authorization","Bearer "+ StalkerInfo.getInstance().getToken());
            connection.connect();

            // Create the data
            responseBody = new StringBuilder();
            if(200 <= connection.getResponseCode() && connection.getResponseCode() <= 299){//Success
                inputReader = new InputStreamReader(connection.getInputStream());
            } else { //Error
                inputReader = new InputStreamReader(connection.getErrorStream());

            }

            reader = new BufferedReader(inputReader);
            String line = null;
            // Read Server Response
            while ((line = reader.readLine()) != null) {
                responseBody.append(line);
                responseBody.append("\n");
            }

        } catch (Exception ex) {
            if(debugLogging)
            Log.d("RestService",ex.getMessage());
            return buildResult(false,ex.getMessage());
        } finally // Code in the finally block will always be run no matter what
        {
            if (connection != null) {
                connection.disconnect();

                // This catch handles only IOException, so an exception of another type from these
                // closes leaves the method and skips the parse below.
                try {
                    inputReader.close();
                    reader.close();

                } catch (IOException e2) {
                    if(debugLogging)
                    Log.e("RestService", e2.getMessage());
                }
                if(responseBody != null){
                    Gson gson=new Gson();

                    try {
                        JsonReader reader = new JsonReader(new StringReader(responseBody.toString()));
                        reader.setLenient(true);
                        TVChannels.init(gson.fromJson(reader,TVChannels.class));
                        // The message counts TVChannels.getInstance().getResults(); an empty list
                        // still counts as success, as "You have access to 0 channels!".
                        return buildResult(Boolean.TRUE,"You have access to "+TVChannels.getInstance().getResults().size()+" channels!");
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }catch (Exception e){

                        e.getLocalizedMessage();
                    }

                }
            }
        }

        // Reached when parsing or counting throws, or when no connection object was made.
        return buildResult(false,"Get channels: Trouble connecting to the server");
    }

}
