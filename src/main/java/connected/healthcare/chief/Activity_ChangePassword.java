/*
 * Lets the user change their password: ButtonChangePassword checks the three fields and posts the
 * old and new values, and the server's reply arrives in onResponseRecieved, where it is parsed as
 * JSON.
 */
package connected.healthcare.chief;

import TorlaVex.HTTPRequest;
import TorlaVex.RequestStatusInterface;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import shared.WebServiceLinks;

@SuppressWarnings("unused")
public class Activity_ChangePassword extends ActionBarActivity implements RequestStatusInterface{

	EditText oldPassword;
	EditText newPassword;
	EditText confirmPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity__change_password);
		
		oldPassword=(EditText) findViewById(R.id.Txt1);
		newPassword=(EditText) findViewById(R.id.Txt2);
		confirmPassword=(EditText) findViewById(R.id.Txt3);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu_activity__change_password, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void ButtonChangePassword(View v)
	{
		// If any field is empty, the tap does nothing and shows no message.
		if(!oldPassword.getText().toString().equals("") && !newPassword.getText().toString().equals("") && !confirmPassword.getText().toString().equals(""))
		{
			// On a mismatch nothing is sent either; the confirmation is checked only here and is
			// never posted.
			if(newPassword.getText().toString().equals(confirmPassword.getText().toString()))
			{
				// The activity, which implements RequestStatusInterface, is handed to the request.
				HTTPRequest request=new HTTPRequest(this);
				List<NameValuePair> postParameters=new ArrayList<NameValuePair>();
				// the server changes the password of the account whose password is the old one
				postParameters.add(new BasicNameValuePair("oldPassword",oldPassword.getText().toString()));
				postParameters.add(new BasicNameValuePair("newPassword",newPassword.getText().toString()));
				request.setServiceURL(WebServiceLinks.changePasswordURL);
				request.setParameters(postParameters);
				request.sendPostRequest();
			}
		}
	}


	@Override
	public void onResponseRecieved(String response)
	{
		try
		{
			// A reply that is not a JSON object throws, and the exception is only printed.
			JSONObject jsonObj=new JSONObject(response);
				
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
}
