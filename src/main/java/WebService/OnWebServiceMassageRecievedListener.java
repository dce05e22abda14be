/*
 * Callback that receives each web-service response as a JSONObject, which may be null.
 */
package WebService;

import org.json.JSONObject;

	public interface OnWebServiceMassageRecievedListener {
		public void onMassageRecieved(JSONObject jsonMsg);
	}
