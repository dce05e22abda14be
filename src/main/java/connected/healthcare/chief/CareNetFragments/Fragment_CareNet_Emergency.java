/*
 * Runs an emergency screen: creating the view starts a phone call to a fixed number unless the
 * view is being rebuilt from saved state, and shows status text for SMS, the call and email. A
 * call-state listener updates the call text as the line goes off hook and back to idle. It is
 * registered in onCreateView and must be unregistered in onDestroyView before those views go away.
 * The email line changes only when SharedFunc reports no network.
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

public class Fragment_CareNet_Emergency extends Fragment {

	TextView textViewSMS;
	TextView textViewCall;
	TextView textViewEmail;

	Timer timer;

	MyPhoneListener phoneListener;
	/**
	 * Kept so onDestroyView can unregister the same listener from the same TelephonyManager.
	 */
	TelephonyManager telephonyManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_care_net_emergency, container, false);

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

		try {

			// Registered before the call starts, so it is already listening when the call takes
			// the line off hook.
			phoneListener = new MyPhoneListener();
			telephonyManager = (TelephonyManager) getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneListener,
					PhoneStateListener.LISTEN_CALL_STATE);

			String number = "tel:5550100";
			// ACTION_CALL needs the CALL_PHONE permission. Without it, startActivity throws
			// SecurityException, which the catch below turns into the failure text.
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
			// A view rebuilt from saved state (e.g. after rotation) does not call again.
			if (savedInstanceState == null)
				startActivity(callIntent);

		} catch (Exception e) {
			textViewCall.setText("Your call has failed...");
			e.printStackTrace();
		}

		// Email
		if(!SharedFunc.isNetworkAvailable(getActivity()))
			textViewEmail.setText("Failed! No connection to Internet");

		return rootView;
	}


	/**
	 * Builds one message with the Mail wrapper and shows a Toast with the result of send(). An
	 * exception from addAttachment or send is only logged, so in that case no Toast appears.
	 */
	private void SendEmailNew2() {

        Mail m = new Mail("sender@mail.example", "PASSWORD_PLACEHOLDER");
        
        String[] toArr = {"recipient@mail.example"};
        m.setTo(toArr);
        m.setFrom("sender@mail.example");
        m.setSubject("This is an email sent using my Mail JavaMail wrapper from an Android device.");
        m.setBody("Email body.");

        try {
        	 m.addAttachment("/sdcard/filelocation");
        	 
            if(m.send()) {
                Toast.makeText(getActivity(), "Email was sent successfully.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Email was not sent.", Toast.LENGTH_LONG).show();
        }
        } catch(Exception e) {
            Log.e("MailApp", "Could not send email", e);
        }
    }
	
	 /**
	  * Points an ACTION_SEND intent of type plain/text at the first activity whose class name
	  * contains gmail in any letter case, fills in recipient, subject and body, and opens it
	  * through a chooser. Returns true in that case, and false when no activity matches or the
	  * query finds none.
	  */
	 private boolean SentGMail() 
	    {
	         boolean result = true;
	         Intent sendingEmail = new Intent(Intent.ACTION_SEND, null);
	         sendingEmail.setType("plain/text");
	         PackageManager pm = getActivity().getPackageManager();
	         List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(sendingEmail, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);

	        if (pkgAppsList.size() != 0) 
	        {

	              for(int i = 0; i < pkgAppsList.size(); i++)
	              {
	                    ResolveInfo resolveInfo = pkgAppsList.get(i);

	                    String packageName = resolveInfo.activityInfo.packageName;
	                    String className = resolveInfo.activityInfo.name;

	                    if( className.toLowerCase().contains("gmail"))
	                    {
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
		 * Set on OFFHOOK and cleared on IDLE, so only an IDLE that follows an OFFHOOK shows the
		 * finished text. For example, the sequence IDLE, OFFHOOK, IDLE shows no change, then on
		 * call..., then call achieved.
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
				GMailSender mail = new GMailSender("sender@mail.example",
						"PASSWORD_PLACEHOLDER");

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
	public void onDestroyView() {
		// Stops callbacks that write to textViewCall before the view is released. The null checks
		// cover an onCreateView that failed before assigning both fields.
		if (telephonyManager != null && phoneListener != null)
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		phoneListener = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

}
