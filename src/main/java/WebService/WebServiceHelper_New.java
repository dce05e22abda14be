/*
 * Posts a parameter map to one URL through AQuery and hands the JSON reply to a single registered
 * listener. CallWebService stores the progress-dialog flag and then calls async_post. async_post
 * may show a blocking dialog, fires the request, and in the callback dismisses the dialog and
 * forwards the reply. The listener field is read only when the reply arrives, so callers may
 * register it right after starting the call.
 */
package WebService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.Map;

import org.json.JSONObject;

public class WebServiceHelper_New {

	// Properties
	public String url = "http://203.0.113.10/ws.php";
	private OnWebServiceMassageRecievedListener onMassageRecievedListener;
	JSONObject wsResponse;

	//ProgressDialog
	private ProgressDialog dialog;
	Context context;
	boolean ShowProgressDialog = true;

	public WebServiceHelper_New(Context ct) {
		context = ct;
	}

	//SET ON MASSAGE PROGRESS EVENT HANDELLER
	public void setOnJSON_MassageRecievedListener(OnWebServiceMassageRecievedListener listener) {
		onMassageRecievedListener = listener;
	}

	public void CallWebService(Map<String, Object> params, boolean showProgressWindow){
		this.ShowProgressDialog = showProgressWindow;
		this.async_post(params);
	}

	public void async_post(Map<String, Object> params) {
		// The dialog needs an Activity context; with any other context no dialog is shown and
		// nothing is dismissed.
		if (this.ShowProgressDialog && context instanceof Activity)
			dialog = ProgressDialog.show(context, "Please wait", "Connecting to server...", true, false);

		final AQuery aq = new AQuery(context);
		// only the keys are logged, the values may carry the user token
		for (String k : params.keySet()){
			Log.d("ParamParam", k);
		}

		try {
			aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					if (ShowProgressDialog && dialog != null)
						dialog.dismiss();

					// The reply is passed on unchanged even when null, and a listener must be set
					// by the time it arrives.
					onMassageRecievedListener.onMassageRecieved(json);
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
