/*
 * Runs the login screen, which either skips straight to Activity_MainFragments or checks the
 * credentials the user typed. onCreate first makes sure the local database exists, then moves on
 * when a stored user has isActive=1 and a non-empty token. On login with a network, the
 * credentials are posted to the login service, and a successful reply is turned into a User that
 * is passed to LoginOffline; without a network, LoginOffline runs at once. LoginOffline looks up
 * the typed email and password in the local user table. Using the static isConnectedToInternet
 * flag set beforehand, it either replaces all local data with the server's user or reactivates the
 * matching local row.
 */
package connected.healthcare.chief;

import DorleLin.User;

import SqLite.DatabaseCreator;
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

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import shared.MyApplication;
import shared.SharedFunc;
import shared.WebServiceLinks;

public class Activity_Login extends ActionBarActivity {

	EditText txtEmail;
	EditText txtPass;

	TextView lblErrorLogin;
	/**
	 * Shared across instances: the offline branch sets it false and a parsed server reply sets it
	 * true, and LoginOffline reads it to decide whether the User it receives came from the server.
	 */
	static boolean isConnectedToInternet=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Must run before the user-table query below, which needs the tables to exist.
		CreateSqLiteDatabseIfNotExist();

		txtEmail = (EditText) findViewById(R.id.Txt1);
		txtPass = (EditText) findViewById(R.id.TxtPass);
		lblErrorLogin = (TextView) findViewById(R.id.LblErr);

		User u = DbHelper_User.getInstance(this).getFirstUser("isActive=1");
		if (u != null) {
			// Both conditions are needed to skip login; a matching row with an empty token just
			// clears the two fields and the screen stays open.
			if (u.getIsActive() == 1 && !u.getToken().equals("")) {
				Intent intent = new Intent(this, Activity_MainFragments.class);
				startActivity(intent);
				finish();
			}
			else {
				txtEmail.setText("");
				txtPass.setText("");
			}
		}
	}

	public void BtnSignupClicked(View view) {
		Intent intent = new Intent(this, Activity_Signup2.class);
		startActivity(intent);
	}

	public void LblWelcomeClicked(View view) {
		// Debug-only shortcut that fills the database with test data and pre-fills test
		// credentials.
		if (MyApplication.isDebugMode) {
			DatabaseCreator DC = new DatabaseCreator(this);
			DC.fillDatabaseForTestingPurpose();
			Toast.makeText(this, "date is deleted", Toast.LENGTH_SHORT).show();

			txtEmail.setText("a@a.a");
			txtPass.setText("a");
		}
	}

	public void BtnChangePassClicked(View view) {
		Intent intent = new Intent(this, Activity_ChangePassword.class);
		startActivity(intent);
	}

	public void BtnResetPassClicked(View view) {
		Intent intent = new Intent(this, Activity_ForgetPassword.class);
		startActivity(intent);	
	}

	public void BtnLoginClicked(View view) {
		lblErrorLogin.setText("");
		// Offline, the User built here is never stored: with the flag false, LoginOffline only
		// checks the typed fields against the local table.
		if(!SharedFunc.isNetworkAvailable(this))
		{
			lblErrorLogin.setText("you are not connected to internet!");
			isConnectedToInternet=false;
			User us=new User();
			us.setUsername(txtEmail.getText().toString().trim());
			us.setPassword(txtPass.getText().toString().trim());
			LoginOffline(us);
			
			
		}
		else
		{
			// The offline branch validates inside LoginOffline; this branch validates before
			// anything is sent.
			if (IsValidForLogin()) {
				
			HTTPRequest httpRequest= new HTTPRequest(new RequestStatusInterface() {
				
					public void onResponseRecieved(String response) {

						try
						{
							JSONObject jsonObj = new JSONObject(response);
							// Both keys are required, since a missing one throws JSONException and
							// lands in the catch with the retry message; the authResponse value
							// itself is discarded.
							int error = jsonObj.getInt("error");
							jsonObj.getString("authResponse");
							// Set before the error check, so any reply carrying both keys counts
							// as the server having been reached.
							isConnectedToInternet=true;
							if (error == 0) {
								User us = new User();
								us.setPassword(txtPass.getText().toString());
								
								JSONArray jsonArray= jsonObj.getJSONArray("data");
								
								// Each element overwrites the same User, so the last one wins; an
								// empty array leaves only the typed password set.
								for(int i=0;i<jsonArray.length(); i++)
								{
								
									JSONObject jsonObject=jsonArray.getJSONObject(i);
									
										us.setUserID(jsonObject.getInt("userID"));
										us.setUsername(jsonObject.getString("username"));
										us.setEmail(jsonObject.getString("email"));
										us.setToken(jsonObject.getString("token"));
										us.setFirstName(jsonObject.getString("firstName"));
										us.setLastName(jsonObject.getString("lastName"));
										us.setBirthDay(jsonObject.getString("birthday"));
										us.setHeight(jsonObject.getString("height"));
										us.setGender(jsonObject.getString("gender"));
										us.setPassword(jsonObject.getString("password"));
										us.setIsActive(1);
										us.setWeight(jsonObject.getString("weight"));
								}
								// Replaces the server's password so the stored row holds the
								// trimmed typed password, which is what the local lookup in
								// LoginOffline compares against.
								us.setPassword(txtPass.getText().toString().trim());
								LoginOffline(us);
							
							}
							else
							{
								lblErrorLogin.setText("email and password mismatch");
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
							lblErrorLogin.setText("Login failed, please try again");
						}
					}
				});
				
				// Posts validateUser with the trimmed credentials and the device details; the
				// reply is handled by the listener registered above.
				httpRequest.setServiceURL(WebServiceLinks.loginURL);
				List<NameValuePair> pParameters = new ArrayList<NameValuePair>();
				pParameters.add(new BasicNameValuePair("functionName", "validateUser"));
				pParameters.add(new BasicNameValuePair("email", txtEmail.getText().toString().trim()));
				pParameters.add(new BasicNameValuePair("password", txtPass.getText().toString().trim()));
				pParameters.add(new BasicNameValuePair("macAddress", SharedFunc.getMacAddress(this)));
				pParameters.add(new BasicNameValuePair("deviceName", SharedFunc.getDeviceName(this)));
				
				httpRequest.setParameters(pParameters);
				httpRequest.sendPostRequest();	
			}
		}

	}

	/**
	 * Finishes a login from the typed fields, with user as the server's copy when one was
	 * received. For example, offline with no matching local row shows the connect message. Online
	 * with no match, it wipes local data, stores user and opens the main screen. Any match is
	 * marked active and opens the main screen.
	 */
	public void LoginOffline(User user) {
		if (IsValidForLogin()) {
			User U=new User();
			DbHelper_User dbU = DbHelper_User.getInstance(this);
			// single quotes are doubled so the input stays inside the SQL string literals
			U = dbU.getFirstUser(
					"email='"+ txtEmail.getText().toString().trim().replace("'", "''") + "'"+" and "
							+ "password='"
							+ txtPass.getText().toString().trim().replace("'", "''") + "'");
			// A userID of 0 is treated as no local account for these credentials.
			if (U.getUserID() == 0) {
				if(isConnectedToInternet){
					if(user!=null){
					CreateNewUser(user);
					Intent intent = new Intent(this,
							Activity_MainFragments.class);
					startActivity(intent);
					finish();
					}else{
						lblErrorLogin.setText("email and password mismatch");
					}
				}
				else
				{
					lblErrorLogin.setText("Please Connect To Internet");
				}
			} else {
				// When the server answered, its user replaces all local data before the matched
				// row is marked active.
				if(isConnectedToInternet==true)
				{
					CreateNewUser(user);
					SharedFunc.setSyncFromServer(false);
				}
				lblErrorLogin.setTextColor(this.getResources().getColor(
						R.color.green));
				lblErrorLogin.setText("Welcome");
				// Marking the row active lets onCreate skip this screen next time, provided the
				// row also has a non-empty token.
				U.setIsActive(1);
				dbU.updateRow(U);
				Intent intent = new Intent(this,
						Activity_MainFragments.class);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * Wipes every local table through clearALLDatabase, then stores user as the only user row, so
	 * no data from an earlier account remains.
	 */
	public void CreateNewUser(User user) {
		clearALLDatabase();
		SharedFunc.setSyncFromServer(false);
		DbHelper_User dbU = DbHelper_User.getInstance(this);
		dbU.deleteAllRows();
		dbU.insertRow(user);
	}

	public void CreateSqLiteDatabseIfNotExist() {
		DatabaseCreator DC = new DatabaseCreator(this);
		DC.CreateDatabaseIfNotExist();

	}

	/**
	 * Checks the email and then the password, each failure overwriting the label, so the message
	 * from the last failing check is shown. For example, an empty email and an empty password
	 * return false with "Password can't be empty" shown.
	 */
	public boolean IsValidForLogin() {
		boolean IsValid = true;
		lblErrorLogin.setText("");
		if (txtEmail.getText() == null) {
			lblErrorLogin.setText("Email can not be empty");
			IsValid = false;
		} else if (txtEmail.getText().length() == 0) {
			lblErrorLogin.setText("Email can not be empty");
			IsValid = false;
		} else if (!Patterns.EMAIL_ADDRESS.matcher(
				txtEmail.getText()).matches()) {
			lblErrorLogin.setText("Email must be valid");
			IsValid = false;
		}

		if (txtPass.getText() == null) {
			lblErrorLogin.setText("Password can't be empty");
			IsValid = false;
		} else if (txtPass.getText().length() < 1) {
			lblErrorLogin.setText("Password can't be empty");
			IsValid = false;
		}
		return IsValid;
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
	 * Deletes rows from the device, food, activity and brain task tables only, leaving the user,
	 * step, sleep, weight, height and heart-rate rows in place.
	 */
	public void clearDatabaseExceptUser() {
		DbHelper_UserDevice Db_userDevice = DbHelper_UserDevice.getInstance(this);
		DbHelper_Sleep.getInstance(this);
		DbHelper_HeartRate.getInstance(this);
		DbHelper_ActivityHistory Db_actHist = DbHelper_ActivityHistory.getInstance(this);
		DbHelper_FoodHistory Db_foodHist = DbHelper_FoodHistory.getInstance(this);
		DbHelper_BrainTaskHistory Db_BrTaskHist= DbHelper_BrainTaskHistory.getInstance(this);
		
		Db_userDevice.deleteAllRows();
		Db_foodHist.deleteAllRows();
		Db_actHist.deleteAllRows();
		Db_BrTaskHist.deleteAllRows();
	}
	
}
