/*
 * Shows and edits the active user's profile: onCreateView binds the views, wires the listeners and
 * fills the fields through initializeProfile. Save runs IsValidForSave, then GetUpdatedUser writes
 * the form onto the user from MyApplication.GetActiveUser and inserts new weight and height
 * readings locally. When a network is available, updateProfileInWeb then sends that user as JSON,
 * and only a reply of "1" writes the user row locally and reloads the form. The unit switches
 * convert the typed value in place, with unchecked meaning lb or ft, and the nested date dialog
 * reads and writes txtBirth through its target fragment.
 */
package connected.healthcare.chief.fragments;

import DorleLin.BasicList;
import DorleLin.Height;
import DorleLin.User;
import DorleLin.Weight;

import SqLite.DbHelper_Height;
import SqLite.DbHelper_User;
import SqLite.DbHelper_Weight;

import WebService.OnGsonMassageRecievedListener;
import WebService.WebService_Caller;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import connected.healthcare.chief.Activity_MainFragments;
import connected.healthcare.chief.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import shared.ConversionFunctions;
import shared.MyApplication;
import shared.SharedFunc;

public class Fragment_Profile extends Fragment {
	CheckBox	   chkMale, chkFemale;
EditText	txtFname;
EditText	txtWeight;
EditText	txtLname;
EditText	txtHeight;
EditText	txtBirth;
LinearLayout 	layoutEmail;
DatePicker dtpBirth;
Switch switchWeight;
Switch switchHeight;
Button	btnSave;
TextView txtViewMsg;
Context context;
Activity_MainFragments mActivity_MainFragments;
	 /**
	  * Row loaded from the local user view by initializeProfile; the save path works on the user
	  * from MyApplication.GetActiveUser instead.
	  */
	 private  User user;
	 @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
	 	// The cast requires the host activity to be Activity_MainFragments; any other host throws
	 	// ClassCastException here.
	 	mActivity_MainFragments=(Activity_MainFragments)getActivity();
 	View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
	 		getActivity().setTitle(R.string.title_profile);
	 		context=getActivity();
	 		chkMale=(CheckBox)rootView.findViewById(R.id.ChkGenderMale);
		chkFemale=(CheckBox)rootView.findViewById(R.id.ChkGenderFemale);
		txtFname=(EditText)rootView.findViewById(R.id.TxtFname);
		txtLname=(EditText)rootView.findViewById(R.id.TxtLname);
		txtBirth=(EditText)rootView.findViewById(R.id.TxtBirth);
		txtWeight=(EditText)rootView.findViewById(R.id.TxtWeight);
		txtHeight=(EditText)rootView.findViewById(R.id.TxtHeight);
		layoutEmail=(LinearLayout)rootView.findViewById(R.id.Layout1);
		dtpBirth=(DatePicker)rootView.findViewById(R.id.DtpBirth);
		switchWeight=(Switch)rootView.findViewById(R.id.SwitchWeight);
		switchHeight=(Switch)rootView.findViewById(R.id.SwitchHeight);
		btnSave=(Button)rootView.findViewById(R.id.BtnSave);
		txtViewMsg=(TextView)rootView.findViewById(R.id.TextViewMsg);
		switchWeight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    	toggleWeight();    
		    }
		});
		switchHeight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    	toggleHeight();    
		    }
		});
		 // The two boxes act as a radio pair: a click checks the clicked box and clears the other,
		 // so clicking a box that is already checked leaves it checked.
		 chkMale.setOnClickListener(new View.OnClickListener() {
			 
		       
		 	@Override
		 	public void onClick(View arg0) {
		 		chkFemale.setChecked(false);
		 		chkMale.setChecked(true);
			}
		     
		
		   });
		   
		   chkFemale.setOnClickListener(new View.OnClickListener() {
			   
		 	public void onClick(View arg0) {
		 		chkFemale.setChecked(true);
		 		chkMale.setChecked(false);
			}
		
		   });
		   btnSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing is written when any check fails; IsValidForSave has already marked
					// the failing fields.
					if (IsValidForSave())
					{
					
						// This inserts the weight and height readings locally before any network
						// call, so they are stored even when the upload below is skipped or fails.
						User usr=GetUpdatedUser();
						MyApplication.SetActiveUser(mActivity_MainFragments);
						mActivity_MainFragments.InitializeNavItems();
				
						if( SharedFunc.isNetworkAvailable(getActivity()))
						{
							updateProfileInWeb(usr);
						}
						else
						{
							 Toast.makeText(context,"Internet error",Toast.LENGTH_SHORT).show(); 
						}
					}
				}
			});
		   
		   
		   // Opens the date dialog when the finger lifts; returning true consumes every touch
		   // event, so the field's own touch handling, such as focus and the soft keyboard, does
		   // not run.
		   txtBirth.setOnTouchListener(new View.OnTouchListener() {
			 
			   @Override
			   public boolean onTouch(View v, MotionEvent event) {
			     if(event.getAction() == MotionEvent.ACTION_UP){
			    	 showDatePickerDialog();
			     }
			     return true;
			   }       
		     });
		   
		   
		   
		   // Must come after the views are bound and the listeners set, because it writes into
		   // those views.
		   initializeProfile();
		   
		   
		   return rootView;
	 }
	
		
	
	
	/**
	 * Sends usr with functionName "updateUserData" added to its JSON; the reply arrives in
	 * onUpdateMassageRecieved, where only "1" writes usr to the local user table.
	 */
	private void updateProfileInWeb(final User usr) {
	
		
		
		WebService_Caller uwh=new WebService_Caller(getActivity(),"user");
			uwh.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener()
			{ 
			
				@Override
				public void onUpdateMassageRecieved(String msg)
				{
					// A null reply counts as failure like "0"; a reply other than "1" or "0" shows
					// nothing.
					if (msg == null){
						Toast.makeText(context,"Failed to save profile",Toast.LENGTH_SHORT).show(); 
					
					}
					else
					if (msg.equals("1"))
					{
						
						DbHelper_User DbU = DbHelper_User.getInstance(context);
						DbU.updateRow(usr);
						// Reloading after updateRow makes the form show what is now stored, for
						// example the weight formatted to one decimal.
						initializeProfile();
						MyApplication.SetActiveUser(MyApplication.applicationContext);
						Toast.makeText(context,"Profile is saved",Toast.LENGTH_SHORT).show(); 
					
						
					}
					else if (msg.equals("0"))
					{
						
					Toast.makeText(context,"Failed to save profile",Toast.LENGTH_SHORT).show(); 
					}
			
				
				}

				// Only the update callback is used for this call; the other callbacks are left
				// empty.
				@Override
				public void onInsertMassageRecieved(String msg){}

				@Override
				public void onSelectMassageRecieved(BasicList records) {}

				@Override
				public void onDeleteMassageRecieved(String msg){}

				@Override
				public void onQueryMessage(String queryResult) {}
			});
			
			

			JSONObject jo=usr.GetAllJSONObject();

			try {
				jo.put("functionName", "updateUserData");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			uwh.UpdateJsonToWeb(true,null,jo);
	}
	
	
	/**
	 * Loads the active user's row by userID and copies it into the fields. Only the switch labels
	 * are set here; their checked state, which decides the unit used by save and toggling, is left
	 * as it is.
	 */
	private void  initializeProfile()
	{
		DbHelper_User DbU = DbHelper_User.getInstance(context);
		user=DbU.getFirstUserFromView("userID="+MyApplication.GetActiveUser().getUserID());
		txtFname.setText(user.getFirstName());
		txtLname.setText(user.getLastName());
		txtBirth.setText(user.getBirthDay());
		// Case-insensitive prefix match, so "M", "m" and "Male" all check the male box; a gender
		// starting with neither letter leaves both boxes unchanged.
		if (user.getGender().toLowerCase().startsWith("m"))
		{
			chkMale.setChecked(true);
			chkFemale.setChecked(false);
		}
		else if (user.getGender().toLowerCase().startsWith("f"))
		{
			chkMale.setChecked(false);
			chkFemale.setChecked(true);
		}
		if (user.getWeight().length()>0)
		{
			
			txtWeight.setText(formatWeight(user.getWeight()));
			switchWeight.setText("kg");
		}
		if (user.getHeight()!=null)
		{
			txtHeight.setText(user.getHeight());
			switchHeight.setText("cm");
		}
		txtViewMsg.setText("");
	}
	
	/**
	 * Parses the text as a float and formats it with one decimal, using Locale.US so the separator
	 * is always a point, for example "72.46" becomes "72.5"; text that is not a number throws
	 * NumberFormatException.
	 */
	private String formatWeight(String weight) {
		
		return String.format(Locale.US,
	                 "%.1f", Float.valueOf(weight)); // one digit after the decimal point
	}
	/**
	 * Copies the form onto the active user. Birthday and first name are copied only when valid,
	 * while the last name is always copied, trimmed. Each save with a valid weight or height
	 * inserts a new reading dated now and flagged as not uploaded, then stores its kg or cm value
	 * on the user as a string.
	 */
	private User GetUpdatedUser()
	{
		User usr = MyApplication.GetActiveUser();
		if (IsBirthdayValid())
			usr.setBirthDay(txtBirth.getText().toString());
		usr.setLastName(txtLname.getText().toString().trim());
		if (IsFnameValid())
			usr.setFirstName(txtFname.getText().toString().trim());
		if (IsWeightValid())
		{
		
			DbHelper_Weight DbW = DbHelper_Weight.getInstance(context);
			float w=Float.valueOf(txtWeight.getText().toString());
			Weight we=new Weight(); 
			we.setDeviceTypeID(0);
			we.setEntryType(1);
			we.setIsUploadedToWeb(0);
			we.setScaleDate(SharedFunc.GetFormattedCurrentDatetime());
			we.setUserID(MyApplication.GetActiveUser().getUserID());
			
			
			
			
			// An unchecked switch means the field holds pounds, so the reading is converted to kg
			// before it is stored.
			if (!switchWeight.isChecked())
				 we.setWeightQty(Float.valueOf(String.valueOf(ConversionFunctions.LbsToKg(Float.valueOf(w)))));
				else
					we.setWeightQty(w);
			we.setWeightUnitID(1);
			DbW.insertRow(we);
			usr.setWeight(String.valueOf(we.getWeightQty()));
		}
		if (IsHeightValid())
		{
			DbHelper_Height DbH = DbHelper_Height.getInstance(context);
			Height he=new Height();
			float h=Float.valueOf(txtHeight.getText().toString());
			he.setDistanceUnitID(1);
			if (!switchHeight.isChecked())
				 he.setHeightQty(Float.valueOf(String.valueOf(ConversionFunctions.FtToCm(Float.valueOf(h)))));
				else
					he.setHeightQty(h);
			he.setIsUploadedToWeb(0);
			he.setScaleDate(SharedFunc.GetFormattedCurrentDatetime());
			he.setUserID(MyApplication.GetActiveUser().getUserID());
			DbH.insertRow(he);
			
			usr.setHeight(String.valueOf(he.getHeightQty()));
		}
		
		// Female is tested first; with neither box checked the user's gender stays as it was.
		if (chkFemale.isChecked() )
			usr.setGender("F");
		else if (chkMale.isChecked())
			usr.setGender("M");
		
		return usr;
	
	}
	/**
	 * Setting the target fragment is what lets the static dialog reach txtBirth.
	 */
	public void showDatePickerDialog() {
DialogFragment newFragment = new DatePickerFragment();
		newFragment.setTargetFragment(this, 0);
		
        newFragment.show(getActivity().getFragmentManager(), "datePicker");
                
    }
	
	/**
	 * Static, as the platform requires of a dialog fragment; it reads and writes txtBirth of the
	 * profile that opened it, its target fragment.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			EditText txtBirth = ((Fragment_Profile) getTargetFragment()).txtBirth;
	      
			 // Use the current date as the default date in the picker
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day =c.get(Calendar.DAY_OF_MONTH);
			String textBirth =txtBirth.getText().toString();
			// Empty text or "0000-00-00" keeps today as the default. Other text is read as
			// yyyy-MM-dd by fixed positions, so "1980-07-15" gives year 1980, month index 6 and
			// day 15.
			if(!( txtBirth.getText().toString().equalsIgnoreCase("0000-00-00")) && !textBirth .equals(""))
			{
				 year= 	Integer.valueOf(txtBirth.getText().toString().substring(0,4));
				 // the picker counts months from 0
				 month= Integer.valueOf(txtBirth.getText().toString().substring(5,7)) - 1;
				 day= Integer.valueOf(txtBirth.getText().toString().substring(8,10));
			}

			// Create a new instance of DatePickerDialog and return it
	        return new DatePickerDialog(getActivity(), this, year, month, day);
		    }

		        
		    /**
		     * The Date constructor takes the year minus 1900 and a 0-based month, which matches
		     * what the picker passes; picking 1980, 6, 15 writes "1980-07-15".
		     */
		    public void onDateSet(DatePicker view, int year, int month, int day) {
				  EditText txtBirth = ((Fragment_Profile) getTargetFragment()).txtBirth;
				  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			      txtBirth.setText(sdf.format(new Date(year-1900,month,day)));
		    }
		}
	/**
	 * Called once the switch has changed: converts the value in the field, if any, to the unit the
	 * switch now shows (unchecked is lb).
	 */
	public void toggleWeight() {  
		   
		// An empty field has nothing to convert.
		if (txtWeight.getText().length() == 0) return;
		if (!switchWeight.isChecked()) {
			// The result is rounded to one decimal by formatWeight, so each toggle works from the
			// rounded value.
			txtWeight.setText(formatWeight(String.valueOf(ConversionFunctions.KgToLbs(Float.valueOf(txtWeight.getText().toString())))));
			
		} else  {
			txtWeight.setText(formatWeight(String.valueOf(ConversionFunctions.LbsToKg(Float.valueOf(txtWeight.getText().toString())))));
		}
		   
		        
		  }
	
	/**
	 * Same as toggleWeight, between cm and ft (unchecked). Feet are also shown with one decimal.
	 */
	public void toggleHeight() {  
		   
		if (txtHeight.getText().length() == 0) return;
		if (!switchHeight.isChecked()) {
			txtHeight.setText(formatWeight(String.valueOf(ConversionFunctions.CmToFt(Float.valueOf(txtHeight.getText().toString())))));
			
		} else  {
			txtHeight.setText(formatWeight(String.valueOf(ConversionFunctions.FtToCm(Float.valueOf(txtHeight.getText().toString())))));
		}
		   
		        
		  }
	
	/**
	 * Clears the message and resets all five backgrounds, then runs every check so all bad fields
	 * are marked at once. The last name is reset but never checked, so it can be empty.
	 */
	public boolean IsValidForSave()
	{
		txtViewMsg.setText("");
		boolean IsValid=true;
		txtBirth.setBackground(getResources().getDrawable( R.drawable.custom_textbox_background));
		txtFname.setBackground(getResources().getDrawable( R.drawable.custom_textbox_background));
		txtHeight.setBackground(getResources().getDrawable( R.drawable.custom_textbox_background));
		txtLname.setBackground(getResources().getDrawable( R.drawable.custom_textbox_background));
		txtWeight.setBackground(getResources().getDrawable( R.drawable.custom_textbox_background));
		if (!IsFnameValid()){
			
			  txtFname.setBackground(getResources().getDrawable( R.drawable.custom_textbox_background_error));
			IsValid=false;
		}
		if(!IsWeightValid())
		{
		  txtWeight.setBackground(getResources().getDrawable( R.drawable.custom_textbox_background_error));
			IsValid=false;
		}
		if(!IsHeightValid())
		{
			txtHeight.setBackground(getResources().getDrawable( R.drawable.custom_textbox_background_error));
			IsValid=false;
		}
		if(!IsBirthdayValid() )
		{
			txtBirth.setBackground(getResources().getDrawable( R.drawable.custom_textbox_background_error));
		
			IsValid=false;
		}
		return IsValid;
	}
	
	
	/**
	 * Valid when the field holds at least one character; GetUpdatedUser trims the value only when
	 * it copies it.
	 */
	private boolean IsFnameValid()
	{
		
		boolean IsValid=true;
		if (txtFname.getText()==null){
		IsValid=false;
		}
		else
			if (txtFname.getText().length()==0){
				IsValid=false;
			}
		
		return IsValid;
	}
	
	/**
	 * Accepts numbers strictly between 0.1 and 300 in whatever unit the switch shows, with no
	 * conversion, so 0.1 and 300 are rejected and 72 is accepted; text that is not a number gives
	 * false.
	 */
	private boolean IsWeightValid()
	{
		
		boolean IsValid=true;
		
		
		
		if (txtWeight.getText()==null	)
		{
			IsValid=false;
		
		}
		else
			if (   txtWeight.getText().length()==0 )
			{
				IsValid=false;
			
			}
			else
			{
			
				try
				{
				double w=	Double.valueOf(txtWeight.getText().toString());
				if (w<=0.1 || w>=300)
					IsValid=false;
				}
				catch(Exception e)
				{
					return false;
				
				}
				
			}
			
		
		return IsValid;
	}
	/**
	 * Empty text or text that is not a number gives false.
	 */
	private boolean IsHeightValid()
	{
		
		boolean IsValid=true;
		if (txtHeight.getText()==null	){IsValid=false;}
		else
			if ( txtHeight.getText().length()==0){IsValid=false;}
			else
			
				
				try
				{
				double h=	Double.valueOf(txtHeight.getText().toString());
				// With the switch unchecked, feet are converted to cm first. Accepted heights are
				// above 10 and up to and including 300 cm.
				if (!switchHeight.isChecked())
					h = ConversionFunctions.FtToCm((float) h);
				if (h<=10 || h>300)
					IsValid=false;
				}
				catch(Exception e)
				{
					return false;
				
				}
				
				
				
		
		return IsValid;
	}
	/**
	 * Needs exactly 10 characters with digits at positions 0–3, 5–6 and 8–9, and the separators
	 * are not checked. The year must be before the current year, the month 1–12 and the day 1–31,
	 * with no per-month limit, so "1990-02-31" passes; a parse failure gives false.
	 */
	private boolean IsBirthdayValid()
	{
		
		boolean IsValid=true;
		if (txtBirth.getText()==null) IsValid=false;
		else if ( txtBirth.getText().length()!=10){
			
			IsValid=false;
		
		}
		else
		{
		
			try{
				int year = Integer.valueOf(txtBirth.getText().toString().substring(0,4));
				int month = Integer.valueOf(txtBirth.getText().toString().substring(5,7));
				int day = Integer.valueOf(txtBirth.getText().toString().substring(8,10));
				int nowYear=  SharedFunc.GetCurrentDatetime().get(Calendar.YEAR);
				if (year>=nowYear)IsValid=false;	
				if (month<=0 || month>12) IsValid=false;
				if (day<=0 || day>31) IsValid=false;
			
			}
				catch(Exception e)
			{
				return false;
			
			}
		}
		return IsValid;
	}
	@Override
	public void onDestroy()
	{
		
		super.onDestroy();
	}
}
