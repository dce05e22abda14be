/*
 * Registers an account from an email and password through WebService_Caller, using two chained
 * calls. BtnRegisterClicked sends a registerUser insert. A reply of "1" triggers
 * InserUserInSqLite, which sends a validateUser select with the same fields and stores the first
 * returned user locally as active before opening Activity_MainFragments. Replies of "0" or null
 * show a failure toast, and "2" reports that the email is already taken.
 */
package connected.healthcare.chief;

import DorleLin.BasicList;
import DorleLin.User;
import DorleLin.UserList;

import SqLite.DbHelper_User;

import WebService.OnGsonMassageRecievedListener;
import WebService.WebService_Caller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shared.SharedFunc;

@SuppressLint("ResourceAsColor")
public class Activity_SetupProfile extends ActionBarActivity {

	EditText txtEmail;
	EditText txtPass;

	LinearLayout layoutEmail;

	/**
	 * Holds the activity so the anonymous listeners can build toasts, intents and database
	 * helpers.
	 */
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup4);
		context = this;

		txtEmail = (EditText) findViewById(R.id.Txt1);
		txtPass = (EditText) findViewById(R.id.TxtPass);
		layoutEmail = (LinearLayout) findViewById(R.id.Layout1);

	}

	public void BtnRegisterClicked(View view) {
		// The network check and the field checks both run before any call; failing either one
		// sends nothing.
		if (!SharedFunc.isNetworkAvailable(this)) {
			Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (IsValidForSave()) {
				WebService_Caller uwh = new WebService_Caller(this, "user");
				uwh.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

							@Override
							public void onSelectMassageRecieved(BasicList b) {
							}

							@Override
							public void onInsertMassageRecieved(String msg) {
								// Replies other than null, "0", "1" and "2" show nothing.
								if (msg == null) {
									Toast.makeText(Activity_SetupProfile.this.context,
											"UnSuccessful",
											Toast.LENGTH_SHORT).show();
								} else if (msg.equals("1")) {
									Toast.makeText(Activity_SetupProfile.this.context,
											"Registered Successfully",
											Toast.LENGTH_SHORT).show();
									InserUserInSqLite();
								} else if (msg.equals("0")) {
									Toast.makeText(Activity_SetupProfile.this.context,
											"UnSuccessful",
											Toast.LENGTH_SHORT).show();
								} else if (msg.equals("2")) {
									Toast.makeText(Activity_SetupProfile.this.context,
											"Sorry! This email has already an account",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onDeleteMassageRecieved(String msg) {
							}

							@Override
							public void onQueryMessage(String queryResult) {
							}

							@Override
							public void onUpdateMassageRecieved(String msg) {
							}
						});
				
				// The user's JSON gets the function name and device details added; a JSONException
				// is only logged, so the insert is still sent with whatever keys were added before
				// it.
				User usr= GetNewUser();
				JSONObject jo=usr.GetAllJSONObject();
				try {
					jo.put("functionName", "registerUser");
					jo.put("macAddress", SharedFunc.getMacAddress(this));
					jo.put("deviceName", SharedFunc.getDeviceName(this));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				uwh.InsertJsonToWeb(true, null, jo);
			}
		}
	}

	/**
	 * Reads the fields at call time and uses the trimmed email as both the email and the username;
	 * no userID or token is set.
	 */
	private User GetNewUser() {
		User usr = new User();
		usr.setEmail(txtEmail.getText().toString().trim());
		usr.setUsername(txtEmail.getText().toString().trim());

		usr.setPassword(txtPass.getText().toString().trim());
		usr.setIsActive(1);
		return usr;
	}

	/**
	 * Fetches the account back with validateUser using the typed credentials and stores the
	 * server's first returned user, not the locally built one. A null or empty list leaves the
	 * screen open with no message.
	 */
	private void InserUserInSqLite() {
		User usr = GetNewUser();

		WebService_Caller uwh = new WebService_Caller(this, "user");
		uwh.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

					@Override
					public void onSelectMassageRecieved(BasicList b) {
						UserList us = (UserList) b;
						if (us != null) {
							if (us.GetSize() > 0) {
								DbHelper_User dbU = DbHelper_User
										.getInstance(Activity_SetupProfile.this.context);
								User newUser = (User) us.getUser().get(0);
								// Marked active before insertion so the isActive=1 lookup in
								// Activity_Login finds this row.
								newUser.setIsActive(1);
								dbU.insertRow(newUser);
								Intent intent = new Intent(Activity_SetupProfile.this.context,
										Activity_MainFragments.class);
								startActivity(intent);
								finish();
							}
						}
					}

					@Override
					public void onInsertMassageRecieved(String msg) {

					}

					@Override
					public void onDeleteMassageRecieved(String msg) {

					}

					@Override
					public void onQueryMessage(String queryResult) {

					}

					@Override
					public void onUpdateMassageRecieved(String msg) {

					}
				});

		Map<String, Object> p = new HashMap<String, Object>();
		p.put("functionName", "validateUser");
		p.put("email", usr.getEmail());
		p.put("password", usr.getPassword());
		p.put("macAddress", SharedFunc.getMacAddress(this));
		p.put("deviceName", SharedFunc.getDeviceName(this));
		uwh.SelectFromWeb(true, p, "user");
	}

	/**
	 * Resets both backgrounds first so earlier error marks clear, then checks each field on its
	 * own so both can be marked at once. An empty email fails the address pattern, and a password
	 * made only of spaces fails after trimming.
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
}
