/*
 * Keeps a flag, callPlaced, that records whether the call was already started; it is saved in
 * onSaveInstanceState and restored in onCreateView. For example, the first creation has no saved
 * state, so callPlaced is false, the call starts and the flag becomes true. After a rotation the
 * saved true is restored, and no second call is made. The call-state listener is registered on
 * each view creation and removed in onDestroyView.
 */
package connected.healthcare.chief.CareNetFragments;

import Tools.GMailSender;
import Tools.Mail;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import connected.healthcare.chief.R;

import java.util.List;
import java.util.Timer;

import shared.SharedFunc;

/**
 * Screen for a fall alert. Creating its view the first time starts a phone call and shows the call progress. The
 * email line changes only when there is no connection.
 */
public class Fragment_CareNet_Falling extends Fragment {

	TextView textViewSMS;
	TextView textViewCall;
	TextView textViewEmail;

	Timer timer;

	MyPhoneListener phoneListener;
	/**
	 * Becomes true once the call intent is started. It holds across view recreation on the same
	 * instance, and through the saved bundle across recreation of the fragment.
	 */
	boolean callPlaced = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_care_net_falling, container, false);

		textViewSMS = (TextView) rootView.findViewById(R.id.TextViewSMS);
		textViewCall = (TextView) rootView.findViewById(R.id.TextViewCall);
		textViewEmail = (TextView) rootView.findViewById(R.id.TextViewEmail);

		try {
			textViewSMS.setText("SMS Sent");

		} catch (Exception e) {
			textViewSMS.setText("SMS Faild");
			e.printStackTrace();
		}

		textViewCall.setText("Ready for call...");

		// Only ever sets true. getBoolean returns false for a missing key, so a missing or false
		// entry keeps the field's current value.
		if (savedInstanceState != null && savedInstanceState.getBoolean("callPlaced"))
			callPlaced = true;

		try {
			phoneListener = new MyPhoneListener();
			TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			// Registered on every view creation, even when no call is placed, so the new
			// textViewCall still gets call-state updates.
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

			if (!callPlaced) {
				String number = "tel:5550100";
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
				startActivity(callIntent);
				// Set only after startActivity returns. If starting the call throws, the flag
				// stays false, and the next view creation tries again.
				callPlaced = true;
			}

		} catch (Exception e) {
			textViewCall.setText("Your call has failed...");
			e.printStackTrace();
		}

		// Email
		if (!SharedFunc.isNetworkAvailable(getActivity()))
			textViewEmail.setText("Failed! No connection to Internet");

		return rootView;
	}

	private void SendEmailNew2() {

		Mail m = new Mail("sender@mail.example", "PASSWORD_PLACEHOLDER");

		String[] toArr = { "recipient@mail.example" };
		m.setTo(toArr);
		m.setFrom("sender@mail.example");
		m.setSubject("This is an email sent using my Mail JavaMail wrapper from an Android device.");
		m.setBody("Email body.");

		try {
			// An exception here skips send() and is only logged below, so no Toast is shown.
			m.addAttachment("/sdcard/filelocation");

			if (m.send()) {
				Toast.makeText(getActivity(), "Email was sent successfully.", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), "Email was not sent.", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Log.e("MailApp", "Could not send email", e);
		}
	}

	/**
	 * Returns true after opening a chooser aimed at the first ACTION_SEND activity for type
	 * plain/text whose lower-cased class name contains gmail. Returns false when none matches or
	 * the query is empty.
	 */
	private boolean SentGMail() {
		boolean result = true;
		Intent sendingEmail = new Intent(Intent.ACTION_SEND, null);
		sendingEmail.setType("plain/text");
		PackageManager pm = getActivity().getPackageManager();
		List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(sendingEmail, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);

		if (pkgAppsList.size() != 0) {

			for (int i = 0; i < pkgAppsList.size(); i++) {
				ResolveInfo resolveInfo = pkgAppsList.get(i);

				String packageName = resolveInfo.activityInfo.packageName;
				String className = resolveInfo.activityInfo.name;

				if (className.toLowerCase().contains("gmail")) {
					sendingEmail.setClassName(packageName, className);

					String[] aEmailList = { "recipient@mail.example" };
					sendingEmail.putExtra(Intent.EXTRA_EMAIL, aEmailList);
					sendingEmail.putExtra(Intent.EXTRA_SUBJECT, "My subject");
					sendingEmail.putExtra(Intent.EXTRA_TEXT, "My message body.");
					startActivity(Intent.createChooser(sendingEmail, ""));
					return result;
				}
			}
		}

		return false;
	}

	// Manages phone call status
	private class MyPhoneListener extends PhoneStateListener {

		/**
		 * Only an IDLE that follows an OFFHOOK shows the finished text. For example, IDLE,
		 * OFFHOOK, IDLE gives no change, then on call..., then call achieved.
		 */
		private boolean onCall = false;

		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// calling something means when call is picked or dial out
				textViewCall.setText("on call...");
				onCall = true;
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				// calling something means idle state without call
				if (onCall) {
					textViewCall.setText("call achieved");
					onCall = false;
				}
				break;
			}
		}
	};

	private class SendEmail extends AsyncTask<Void, Void, String> {

		public SendEmail() {
			// Constructor.
		}

		@Override
		protected String doInBackground(Void... arg0) {
			Looper.prepare();

			try {
				GMailSender mail = new GMailSender("sender@mail.example", "PASSWORD_PLACEHOLDER");

				mail.sendMail("This is Subject", "This is Body", "sender@mail.example", "recipient@mail.example");
			} catch (Exception e) {
				Log.e("SendMail", e.getMessage(), e);
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// nothing
		}

	}

	private class SendEmail2 extends AsyncTask<Void, Void, String> {

		public SendEmail2() {
			// Constructor.
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// SendEmailNew2 creates Toasts, which need a Looper on the calling thread, so one is
			// prepared on this background thread first.
			Looper.prepare();

			SendEmailNew2();
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// nothing
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreateView of a recreated fragment can skip the call.
		outState.putBoolean("callPlaced", callPlaced);
	}

	@Override
	public void onDestroyView() {
		// The TelephonyManager is looked up again because it is not kept in a field. Clearing the
		// listener means a repeat call does not unregister again.
		if (phoneListener != null) {
			TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			phoneListener = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

}
