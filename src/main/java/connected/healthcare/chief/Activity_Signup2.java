/*
 * Registers an account by posting the email, password and device details to the registration
 * service, with the activity itself as the response callback. A progress dialog is shown while
 * waiting, and onResponseRecieved acts only while that dialog is still showing. On success it
 * takes the userID and token from the first data element, wipes all local tables, stores a new
 * active user and reopens Activity_Login. That screen's onCreate then moves on to the main screen
 * when the token is non-empty. On a server-reported error, the reply's authResponse text is shown.
 */
package connected.healthcare.chief;

import DorleLin.User;

import SqLite.DbHelper_ActivityHistory;
import SqLite.DbHelper_BrainTaskHistory;
import SqLite.DbHelper_FoodHistory;
import SqLite.DbHelper_HeartRate;
import SqLite.DbHelper_Height;
import SqLite.DbHelper_Sleep;
import SqLite.DbHelper_Step;
import SqLite.DbHelper_User;
import SqLite.DbHelper_UserDevice;
import SqLite.DbHelper_Weight;

import TorlaVex.HTTPRequest;
import TorlaVex.RequestStatusInterface;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import shared.SharedFunc;
import shared.WebServiceLinks;

@SuppressLint("ResourceAsColor")
public class Activity_Signup2 extends ActionBarActivity implements
		RequestStatusInterface {

	EditText txtEmail;
	EditText txtPass;

	LinearLayout layoutEmail;

	Context context;
	TextView lblError;
	/**
	 * Created in BtnRegisterClicked; the response handler dismisses it and uses whether it is
	 * showing as a gate.
	 */
	ProgressDialog signUpProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup4);
		context = this;

		txtEmail = (EditText) findViewById(R.id.Txt1);
		txtPass = (EditText) findViewById(R.id.TxtPass);
		layoutEmail = (LinearLayout) findViewById(R.id.Layout1);
		lblError=(TextView)findViewById(R.id.LblErr);

	}

	public void BtnRegisterClicked(View view) {
		// Nothing is sent unless the network is up and both fields pass validation.
		if (!SharedFunc.isNetworkAvailable(this)) {
			Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (IsValidForSave()) {
				
				HTTPRequest request = new HTTPRequest(this);
				List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				// The password is sent as typed, while GetNewUser trims it for the local row.
				postParameters.add(new BasicNameValuePair("password",txtPass.getText().toString()));
				postParameters.add(new BasicNameValuePair("email", txtEmail.getText().toString().trim()));
				postParameters.add(new BasicNameValuePair("macAddress", SharedFunc.getMacAddress(this)));
				postParameters.add(new BasicNameValuePair("deviceName", SharedFunc.getDeviceName(this)));
				request.setServiceURL(WebServiceLinks.userRegistrationURL);
				request.setParameters(postParameters);
				request.sendPostRequest();
				
				// Shown after the request is started; the handler checks isShowing before doing
				// anything.
				signUpProgressDialog = ProgressDialog.show(Activity_Signup2.this,
						"Please wait ...", "Signing Up ...", true);
			}
		}
	}

	private User GetNewUser() {
		User usr = new User();
		usr.setEmail(txtEmail.getText().toString().trim());
		usr.setUsername(txtEmail.getText().toString().trim());

		usr.setPassword(txtPass.getText().toString().trim());
		// Placeholder token; inserUserInSqLite replaces it with the server's token.
		usr.setToken("");
		usr.setIsActive(1);
		return usr;
	}

	/**
	 * Clears every local table first so the new row is the only user, then hands over to
	 * Activity_Login instead of opening the main screen directly.
	 */
	private void inserUserInSqLite(int userID,String token) {
		
		clearALLDatabase();
		User usr = GetNewUser();
		usr.setUserID(userID);
		usr.setToken(token);
		DbHelper_User dbU = new DbHelper_User(context);
		dbU.insertRow(usr);
		Intent intent=new Intent(context,Activity_Login.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Empties all ten local tables, including the user table.
	 */
	public void clearALLDatabase() {
		DbHelper_User Db_user = DbHelper_User.getInstance(this);
		DbHelper_UserDevice Db_userDevice = DbHelper_UserDevice
				.getInstance(this);
		DbHelper_Step Db_step = DbHelper_Step.getInstance(this);
		DbHelper_Sleep Db_sleep = DbHelper_Sleep.getInstance(this);
		DbHelper_Weight Db_weight = DbHelper_Weight.getInstance(this);
		DbHelper_Height Db_height = DbHelper_Height.getInstance(this);
		DbHelper_HeartRate Db_heart = DbHelper_HeartRate.getInstance(this);
		DbHelper_ActivityHistory Db_actHist = DbHelper_ActivityHistory
				.getInstance(this);
		DbHelper_FoodHistory Db_foodHist = DbHelper_FoodHistory
				.getInstance(this);
		DbHelper_BrainTaskHistory Db_BrTaskHist= DbHelper_BrainTaskHistory.getInstance(this);

		Db_user.deleteAllRows();
		Db_step.deleteAllRows();
		Db_sleep.deleteAllRows();
		Db_weight.deleteAllRows();
		Db_height.deleteAllRows();
		Db_heart.deleteAllRows();
		Db_userDevice.deleteAllRows();
		Db_foodHist.deleteAllRows();
		Db_actHist.deleteAllRows();
		Db_BrTaskHist.deleteAllRows();
	}
	
	/**
	 * Resets both backgrounds, then marks each failing field; an empty email fails the address
	 * pattern, and a password made only of spaces fails after trimming.
	 */
	public boolean IsValidForSave() {
		boolean IsValid = true;

		txtEmail.setBackground(this.getResources().getDrawable(
				R.drawable.custom_textbox_background));
		txtPass.setBackground(this.getResources().getDrawable(
				R.drawable.custom_textbox_background));

		if (txtEmail.getText() == null) {
			txtEmail.setBackground(this.getResources().getDrawable(
					R.drawable.custom_textbox_background_error));
			IsValid = false;
		} else if (!Patterns.EMAIL_ADDRESS.matcher(
				txtEmail.getText().toString().trim()).matches()) {
			txtEmail.setBackground(this.getResources().getDrawable(
					R.drawable.custom_textbox_background_error));
			IsValid = false;
		}

		if (txtPass.getText() == null) {
			txtPass.setBackground(this.getResources().getDrawable(
					R.drawable.custom_textbox_background_error));
			IsValid = false;
		} else if (txtPass.getText().toString().trim().length() == 0) {
			txtPass.setBackground(this.getResources().getDrawable(
					R.drawable.custom_textbox_background_error));
			IsValid = false;
		}

		return IsValid;
	}

	@Override
	public void onResponseRecieved(String response) {
		try
		{
			JSONObject jsonObj = new JSONObject(response);
			int error = jsonObj.getInt("error");
			String result = jsonObj.getString("authResponse");
			if (error == 0) {
				// Only the first data element is read; a missing or empty array throws and ends in
				// the catch.
				JSONObject jObject= jsonObj.getJSONArray("data").getJSONObject(0);
				// userID is read as a string and parsed, so a non-numeric value throws
				// NumberFormatException, which the catch also handles.
				int userID = Integer.parseInt(jObject.getString("userID"));
				String token=jObject.getString("token");
				if (signUpProgressDialog.isShowing()) 
				{
					signUpProgressDialog.dismiss();
					inserUserInSqLite(userID, token);
				}
			}
			else
			{
				// Shows the server's authResponse text as the error.
				if(signUpProgressDialog.isShowing())
				{
					signUpProgressDialog.dismiss();
					lblError.setText(result);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Dismisses the dialog if it is up, then shows a generic failure message whatever
			// state the dialog was in.
			if (signUpProgressDialog != null && signUpProgressDialog.isShowing())
			{
				signUpProgressDialog.dismiss();
			}
			lblError.setText("Sign up failed. Please try again.");
		}		
	}
}
