/*
 * Sends a weight reading's parameters as a plain form map to a scale endpoint built from an IP and
 * a port, then reports the insert status to the registered listener. Unlike WebService_Caller, it
 * adds no token and no JSON wrapping.
 */
package WebService;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public class WebService_Caller_BabyScale{

    private WebServiceHelper_New wsh;
    private OnGsonMassageRecievedListener onGsonMassageRecievedListener;

    public void setOnSelectMassageRecievedListener(OnGsonMassageRecievedListener listener){
        onGsonMassageRecievedListener = listener;
    }

    public WebService_Caller_BabyScale(Context context, String IP, String Port){
        wsh = new WebServiceHelper_New(context);
        // The helper's default URL is replaced before any call, with the path /weight after the
        // given host and port.
        wsh.url = "http://" + IP + ":" + Port + "/weight";

    }

    public void InsertToWeb(boolean showProgressWindow, Map<String, Object> params){

        wsh.CallWebService(params, showProgressWindow); // call a web service method
        wsh.setOnJSON_MassageRecievedListener(new OnWebServiceMassageRecievedListener() { // get the JSON back
            @Override
            public void onMassageRecieved(JSONObject jsonMsg) {
                if (jsonMsg == null)
                    return;
                String jsonString = jsonMsg.toString();

                // Same substring rule as the main caller: 1 wins over 0, and 0 wins over 2.
                if (jsonString.contains("1"))
                    onGsonMassageRecievedListener.onInsertMassageRecieved("1");
                else if (jsonString.contains("0"))
                    onGsonMassageRecievedListener.onInsertMassageRecieved("0");
                else if (jsonString.contains("2"))
                    onGsonMassageRecievedListener.onInsertMassageRecieved("2");

            }
        });
    }

}
