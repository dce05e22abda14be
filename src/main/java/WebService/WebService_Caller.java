/*
 * Wraps WebServiceHelper_New for select, insert, update and generic query requests, each carrying
 * the active user's token. Every method packs its input into one JSON string under the "data"
 * parameter, starts the call, and then registers a response handler on the shared helper. Each
 * handler turns the reply into a call on the single OnGsonMassageRecievedListener: a parsed list
 * for selects, a status code for inserts and updates, and the raw text for queries. Because all
 * methods share one helper, replies go to whichever handler was registered last.
 */
package WebService;

import DorleLin.BasicList;
import DorleLin.UserList;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebService_Caller {

    private WebServiceHelper_New wsh;
    /**
     * Must be set before any reply arrives, because every handler calls it without a null check.
     */
    private OnGsonMassageRecievedListener onGsonMassageRecievedListener;

    public void setOnSelectMassageRecievedListener(OnGsonMassageRecievedListener listener){
        onGsonMassageRecievedListener = listener;
    }

    public WebService_Caller(Context context, String tableName){
        wsh = new WebServiceHelper_New(context);
    }

    public void SelectFromWeb(boolean showProgressWindow, Map<String, Object> params, final String tableName){

        JSONObject jo = new JSONObject();
        // Stays empty when no user is signed in, so the request still goes out with an empty
        // token.
        String token = "";
        if (shared.MyApplication.GetActiveUser() != null){
            token = shared.MyApplication.GetActiveUser().getToken();
        }

        // This writes into the caller's map, so the passed map still holds the token afterwards.
        params.put("token",token);

        try {

            for (String k : params.keySet()){
                jo.put(k, params.get(k));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, Object> finalParams = new HashMap<>();
        // The server receives one field: all parameters, token included, serialized as a JSON
        // object string.
        finalParams.put("data", jo.toString());

        wsh.CallWebService(finalParams, showProgressWindow); // call a web service method
        wsh.setOnJSON_MassageRecievedListener(new OnWebServiceMassageRecievedListener() { // get the JSON back
            @Override
            public void onMassageRecieved(JSONObject jsonMsg) {

                // A null reply is dropped without notifying the listener.
                if (jsonMsg == null)
                    return;
                final Gson gson = new Gson();
                BasicList bl;
                bl = new UserList();

                if (!jsonMsg.toString().equals("[]")) {
                    String jsonString = jsonMsg.toString();
                    // Renames only the leading result array key to the table name so Gson maps it
                    // into UserList; for tableName "users", {"result":[...]} becomes
                    // {"users":[...]}.
                    jsonString = jsonString.replace("{\"result\":[", "{\"" + tableName + "\":[");

                    bl = gson.fromJson(jsonString, UserList.class); // convert from JSON to POJO using Gson
                }

                onGsonMassageRecievedListener.onSelectMassageRecieved(bl);
            }
        });

    }

    public void InsertJsonToWeb(boolean showProgressWindow, JSONArray jArray, JSONObject jObject){

        Map<String, Object> params = new HashMap<>();
        String token = "";
        if (shared.MyApplication.GetActiveUser() != null){
            token = shared.MyApplication.GetActiveUser().getToken();
        }

        // With a null jObject the params map stays empty, the request is sent without a data
        // field, and jArray is ignored.
        if (jObject != null) {
            try {
                jObject.put("token",token); //put the token in the JSON

                // The array is nested as a string, not as a JSON array, inside the outer object
                // under "data".
                if (jArray != null)
                    jObject.put("data", jArray.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            params.put("data", jObject.toString());
        }

        wsh.CallWebService(params, showProgressWindow); // call a web service method
        wsh.setOnJSON_MassageRecievedListener(new OnWebServiceMassageRecievedListener() { // get the JSON back
            @Override
            public void onMassageRecieved(JSONObject jsonMsg) {
                if(jsonMsg != null) {
                    String jsonString = jsonMsg.toString();

                    // Status is read by substring in the order 1, 0, 2, so a reply text holding
                    // both digits, such as {"r":10}, reports "1". A reply containing none of the
                    // three digits notifies nothing.
                    if (jsonString.contains("1"))
                        onGsonMassageRecievedListener.onInsertMassageRecieved("1");
                    else if (jsonString.contains("0"))
                        onGsonMassageRecievedListener.onInsertMassageRecieved("0");
                    else if (jsonString.contains("2"))
                        onGsonMassageRecievedListener.onInsertMassageRecieved("2");
                }
            }
        });
    }

    public void QueryWebService(boolean showProgressWindow, JSONArray jArray, JSONObject jObject){

        Map<String, Object> params = new HashMap<>();
        String token = "";
        if (shared.MyApplication.GetActiveUser() != null){
            token = shared.MyApplication.GetActiveUser().getToken();
        }

        if (jObject != null) {
            try {
                jObject.put("token",token); //put the token in the JSON

                if (jArray != null)
                    jObject.put("data", jArray.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            params.put("data", jObject.toString());
        }

        wsh.CallWebService(params, showProgressWindow); // call a web service method
        wsh.setOnJSON_MassageRecievedListener(new OnWebServiceMassageRecievedListener() { // get the JSON back
            @Override
            public void onMassageRecieved(JSONObject jsonMsg) {
                if(jsonMsg != null) {
                    String jsonString = jsonMsg.toString();

                    // Passes the whole reply text unparsed and leaves its interpretation to the
                    // listener.
                    onGsonMassageRecievedListener.onQueryMessage(jsonString);
                }
            }
        });
    }

    public void UpdateJsonToWeb(boolean showProgressWindow, JSONArray jArray, JSONObject jObject){

        Map<String, Object> params = new HashMap<>();
        String token = "";
        if (shared.MyApplication.GetActiveUser() != null){
            token = shared.MyApplication.GetActiveUser().getToken();
        }

        if (jObject != null) {
            try {
                jObject.put("token",token); //put the token in the JSON

                if (jArray != null)
                    jObject.put("data", jArray.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            params.put("data", jObject.toString());
        }

        wsh.CallWebService(params, showProgressWindow); // call a web service method
        wsh.setOnJSON_MassageRecievedListener(new OnWebServiceMassageRecievedListener() { // get the JSON back
            @Override
            public void onMassageRecieved(JSONObject jsonMsg) {
                if (jsonMsg == null)
                    return;
                String jsonString = jsonMsg.toString();
                // Only "1" or "0" is reported for updates; a reply holding neither digit produces
                // no callback.
                if (jsonString.contains("1"))
                    onGsonMassageRecievedListener.onUpdateMassageRecieved("1");
                else if (jsonString.contains("0"))
                    onGsonMassageRecievedListener.onUpdateMassageRecieved("0");
            }
        });
    }

}
