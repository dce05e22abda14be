package connected.healthcare.chief;

import TorlaVex.HTTPRequest;
import TorlaVex.RequestStatusInterface;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import shared.WebServiceLinks;

public class Activity_ForgetPassword extends ActionBarActivity implements RequestStatusInterface
{
	EditText userEmail;
	TextView lblError;
	
	ProgressDialog barProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity__forget_password);
		
		userEmail=(EditText) findViewById(R.id.userEmail);
		lblError=(TextView) findViewById(R.id.LblErr);
		lblError.setText("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity__forget_password, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Needs a non-empty email. The progress dialog is shown after the request is sent and is
	 * dismissed only in onResponseRecieved.
	 */
	public void BtnForgetPasswordClicked(View v)
	{
		if(!userEmail.getText().toString().equals("") && userEmail.getText()!=null)
		{
			lblError.setText("");
		    HTTPRequest request=new HTTPRequest(this);
		    List<NameValuePair> postParameters=new ArrayList<NameValuePair>();
		    postParameters.add(new BasicNameValuePair("email",userEmail.getText().toString()));
			request.setServiceURL(WebServiceLinks.forgetPasswordURL);
			request.setParameters(postParameters);
			request.sendPostRequest();
			barProgressDialog=ProgressDialog.show(this,"Please wait ...", "Updating Password ...", true);
		}
	}

	@Override
	public void onResponseRecieved(String response)
	{
		try
		{
			JSONObject jsonObj=new JSONObject(response);
			// Both keys are required. A missing key or malformed JSON goes to the catch, which
			// dismisses the progress dialog.
			int error=jsonObj.getInt("error");
			String message=jsonObj.getString("authResponse");
			
			// An error value of 0 counts as success. Any other value is a failure.
			if( error == 0)
			{
				if (barProgressDialog.isShowing())
					barProgressDialog.dismiss();
			}
			else
			{
				// The failure text is set only while the dialog is still showing, so a second
				// response after dismissal changes nothing.
				if (barProgressDialog.isShowing())
				{
					barProgressDialog.dismiss();
					lblError.setText("Password Reset Failed");
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if (barProgressDialog != null && barProgressDialog.isShowing())
			{
				barProgressDialog.dismiss();
				lblError.setText("Password Reset Failed");
			}
		}
	}
	
	

	
}
