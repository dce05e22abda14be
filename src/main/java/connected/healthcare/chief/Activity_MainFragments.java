/*
 * Hosts the main screen: a navigation drawer built from the active user's age and user type, and a
 * frame container into which dashboard, pairing, profile and other fragments are swapped. A drawer
 * click passes the row's menu id to displayView, which either builds a fragment for
 * switchFragment, starts another activity, starts a web sync, or opens a sign-out confirmation.
 * switchFragment and onBackPressed share the name stack MyApplication.fragmentStack: each switch
 * pushes a name, and back pops one and rebuilds the fragment named on top. A scale reading
 * delivered by intent is shown in a dialog by showResult, whose Save button writes each
 * measurement present into its own local table and then broadcasts a reload.
 */
package connected.healthcare.chief;

import NavDrawer.NavDrawerItem;
import NavDrawer.NavDrawerListAdapter;

import DorleLin.BMR;
import DorleLin.BoneDensity;
import DorleLin.Fat;
import DorleLin.Muscle;
import DorleLin.VisceralFat;
import DorleLin.WaterDensity;
import DorleLin.Weight;

import SqLite.DbHelper_BMR;
import SqLite.DbHelper_BoneDensity;
import SqLite.DbHelper_Fat;
import SqLite.DbHelper_Muscle;
import SqLite.DbHelper_User;
import SqLite.DbHelper_VisceralFat;
import SqLite.DbHelper_WaterDensity;
import SqLite.DbHelper_Weight;

import Unique.ParseUtil;

import WebService.OnMassageRecievedListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lefu.bluetoothauotpair.BluetoolUtil;

import connected.healthcare.chief.activityfragments.Fragment_Dashboard_Sport;
import connected.healthcare.chief.bodyfragments.Fragment_Chart_BloodSugar;
import connected.healthcare.chief.bodyfragments.Fragment_Chart_Weight;
import connected.healthcare.chief.bodyfragments.Fragment_Dashboard_Body;
import connected.healthcare.chief.foodfragments.Fragment_Dashboard_Food;
import connected.healthcare.chief.fragments.Fragment_Dashboard_CHIEF;
import connected.healthcare.chief.fragments.Fragment_Dashboard_For_Trainer;
import connected.healthcare.chief.fragments.Fragment_Device_Pairing_List;
import connected.healthcare.chief.fragments.Fragment_Device_Pairing_Scale;
import connected.healthcare.chief.fragments.Fragment_Device_Pairing_Tracker;
import connected.healthcare.chief.fragments.Fragment_Goal;
import connected.healthcare.chief.fragments.Fragment_Profile;
import connected.healthcare.chief.fragments.Fragment_Risk_Calculation;
import connected.healthcare.chief.mindfragments.Fragment_Dashboard_Brain;

import dialog.Dialog_Preference;
import dialog.Dialog_YesOrNo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import services.BluetoothServices;
import services.ExceptionHandler;

import shared.MyApplication;
import shared.SharedFunc;

/**
 * The drawer views and toggle are per-instance, but the navigation history lives in the static
 * MyApplication.fragmentStack, so it outlives this activity and is shared with any activity passed
 * to switchFragment.
 */
@SuppressLint("NewApi")
public class Activity_MainFragments extends ActionBarActivity {

	/**
	 * Looked up in onCreate; the static updateDrawer also reaches these two views through a cast
	 * instance to highlight rows and close the drawer.
	 */
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	/**
	 * Set as the drawer listener; onPostCreate, onConfigurationChanged and onOptionsItemSelected
	 * all forward to it so the home icon follows the drawer's open or closed state.
	 */
	private ActionBarDrawerToggle mDrawerToggle;

	// nav drawer title
	private CharSequence mDrawerTitle;

	// used to store app title
	private CharSequence mTitle;

	// slide menu items
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;

	/**
	 * Rebuilt on every InitializeNavItems call. A row's position and its menu id differ whenever
	 * items are left out: for an adult whose user type is not 3, Link Device has id 3 but sits at
	 * position 1.
	 */
	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;
	 /**
	  * Used as an extra key rather than an action; the extra holds the raw scale result string
	  * that showResult parses.
	  */
	 public static final String INTENT_ACTION_DATA ="com.chief.bluetooth.le.INTENT_ACTION_DATA" ; 
	 /**
	  * Action marking an intent that carries a scale result; onResume matches it ignoring case
	  * before showing the result.
	  */
	 public final static String INTENT_ACTION_DATA_AVAILABLE ="com.chief.bluetooth.le.INTENT_ACTION_DATA_AVAILABLE"; 

	/**
	 * Set to this in onCreate.
	 */
	Context mContext;
	
	@Override
	public void onDestroy()	{
		int sdk;
		try{
		 sdk = android.os.Build.VERSION.SDK_INT;
		}catch (Exception e){} 
		super.onDestroy();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Single top: a scale reading that arrives while this screen is open is shown over it
		// here, since a resumed activity gets no onResume after a new intent.
		if (intent.getStringExtra(INTENT_ACTION_DATA) != null)
			showResult(intent.getStringExtra(INTENT_ACTION_DATA));
	}
	@Override
	public void onResume() {
		super.onResume();
		if (getIntent() != null &&
		getIntent().getAction() != null	&& 
		getIntent().getAction().equalsIgnoreCase(INTENT_ACTION_DATA_AVAILABLE) &&
			getIntent().getStringExtra(INTENT_ACTION_DATA) != null) {
			showResult(getIntent().getStringExtra(INTENT_ACTION_DATA));
			getIntent().removeExtra(INTENT_ACTION_DATA);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_fragment);
		mContext = this;
		// Replaces the process-wide default handler, so uncaught exceptions on any thread go to
		// ExceptionHandler from here on.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		// The active user must be set before InitializeNavItems, which reads its birthday, age and
		// user type.
		MyApplication.SetActiveUser(this);
		MyApplication.SetActiveUserDevice(this);
		MyApplication.applicationActivity = this;
		
		if (!SharedFunc.hasAlreadySetupUserAccount()){ 
			SharedFunc.setHasAlreadySetupUserAccount();
		}
		
		MyApplication.startBackgroundServices();
		
		// Both titles start as the activity title; the drawer callbacks switch the action bar
		// between them, and setTitle later updates only mTitle.
		mTitle = mDrawerTitle = getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		InitializeNavItems();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		mDrawerToggle = new ActionBarDrawerToggle(this, 
				mDrawerLayout,
				R.drawable.ic_drawer, 			
				R.string.app_name, 		
				R.string.app_name  
				) {
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		try{
			// Bluetooth Low Energy APIs need API level 18, so older devices skip this. The adapter
			// is stored statically in BluetoolUtil and is switched on directly when present and
			// off; any exception here is swallowed.
			if (android.os.Build.VERSION.SDK_INT >= 18)	{
				BluetoolUtil.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();	
	
				if (BluetoolUtil.mBluetoothAdapter != null)							
					if (!BluetoolUtil.mBluetoothAdapter.isEnabled())
						BluetoolUtil.mBluetoothAdapter.enable();
			}
		}catch (Exception e){} 
		// Every branch shows the dashboard, except on recreation (savedInstanceState non-null)
		// without a result extra, where the framework restores the previous fragment. With a
		// result extra the dashboard is always loaded, and onResume then shows the reading over
		// it.
		if (getIntent() != null) {
			if (getIntent().getAction() != null) {
				if (getIntent().getAction().equalsIgnoreCase(
						INTENT_ACTION_DATA_AVAILABLE)) {

					if (getIntent().getStringExtra(INTENT_ACTION_DATA)!= null) {
						displayView(0,0);
					} else {
						if (savedInstanceState == null)
							displayView(0,0);
					}

				} else {
					if (savedInstanceState == null)
						displayView(0,0);
				}
			} else {
				if (savedInstanceState == null)
					displayView(0,0);
			}
		} else {
			if (savedInstanceState == null)
				displayView(0,0);
		}
	}
	
	/**
	 * Chooses among three menus: a short one when a birthday is set and age is under 2, and the
	 * full adult list otherwise. Items with ids 1, 4, 5 and 6 appear only for user type 3. The
	 * adult list has 7 rows, or 11 for type 3.
	 */
	public void InitializeNavItems()
	{
	
		navDrawerItems = new ArrayList<NavDrawerItem>();
		// An empty birthday means the age is unknown, so the else branch gives the full adult
		// menu.
		if (!MyApplication.GetActiveUser().getBirthDay().equals(""))
		{
			// reduced menu for users younger than two years
			if (MyApplication.GetActiveUser().GetAge() < 2)
			{
				// Icons are found by resource name; getIdentifier returns 0 when no drawable has
				// that name.
				navDrawerItems.add(new NavDrawerItem(getString(R.string.app_name),getResources().getIdentifier("drawable/mnu_dashboard", null, getPackageName()),0));//main		
				navDrawerItems.add(new NavDrawerItem("Baby Scale Monitoring",getResources().getIdentifier("drawable/mnu_baby_scale", null, getPackageName()),2));
				if (MyApplication.GetActiveUser().getUsertype() == 3)
				navDrawerItems.add(new NavDrawerItem("Sync Data with Web",getResources().getIdentifier("drawable/mnu_sync", null, getPackageName()),4));				//Sync with web
		
				navDrawerItems.add(new NavDrawerItem("Profile",getResources().getIdentifier("drawable/mnu_profile", null, getPackageName()),7));	
				navDrawerItems.add(new NavDrawerItem("User Manual",getResources().getIdentifier("drawable/mnu_profile", null, getPackageName()),15));	
				navDrawerItems.add(new NavDrawerItem("Aboutus",getResources().getIdentifier("drawable/mnu_care_net", null, getPackageName()),13));						// about us
				navDrawerItems.add(new NavDrawerItem("Log Out",getResources().getIdentifier("drawable/mnu_logout", null, getPackageName()),9));					// Log out
			}
			else
			{
				navDrawerItems.add(new NavDrawerItem(getString(R.string.app_name),getResources().getIdentifier("drawable/mnu_dashboard", null, getPackageName()),0));//main		
				if (MyApplication.GetActiveUser().getUsertype() == 3){
				navDrawerItems.add(new NavDrawerItem("Checklist For Trainers",getResources().getIdentifier("drawable/mnu_checklist_trainer", null, getPackageName()),1));//trainer
				}
				navDrawerItems.add(new NavDrawerItem("Link Device",getResources().getIdentifier("drawable/mnu_link", null, getPackageName()),3));						// Pair Devices
				if (MyApplication.GetActiveUser().getUsertype() == 3)
				navDrawerItems.add(new NavDrawerItem("Sync Data with Web",getResources().getIdentifier("drawable/mnu_sync", null, getPackageName()),4));				//Sync with web
				if (MyApplication.GetActiveUser().getUsertype() == 3){
				navDrawerItems.add(new NavDrawerItem("Medical Report",getResources().getIdentifier("drawable/mnu_checklist", null, getPackageName()),5));				//Medical report 
				}
				if (MyApplication.GetActiveUser().getUsertype() == 3){
				navDrawerItems.add(new NavDrawerItem("Care Net",getResources().getIdentifier("drawable/mnu_care_net", null, getPackageName()),6));						// Care net
				}
				navDrawerItems.add(new NavDrawerItem("Profile",getResources().getIdentifier("drawable/mnu_profile", null, getPackageName()),7));
				navDrawerItems.add(new NavDrawerItem("Goal",getResources().getIdentifier("drawable/mnu_care_net", null, getPackageName()),8));	
				navDrawerItems.add(new NavDrawerItem("User Manual",getResources().getIdentifier("drawable/usermanual", null, getPackageName()),15));	
				navDrawerItems.add(new NavDrawerItem("About Us",getResources().getIdentifier("drawable/aboutus", null, getPackageName()),13));						// about us
				navDrawerItems.add(new NavDrawerItem("Log Out",getResources().getIdentifier("drawable/mnu_logout", null, getPackageName()),9));					// Log out
			}
		}
		else
		{
			// Same rows and order as the adult branch above.
			navDrawerItems.add(new NavDrawerItem(getString(R.string.app_name),getResources().getIdentifier("drawable/mnu_dashboard", null, getPackageName()),0));//main		
			if (MyApplication.GetActiveUser().getUsertype() == 3){
			navDrawerItems.add(new NavDrawerItem("Checklist For Trainers",getResources().getIdentifier("drawable/mnu_checklist_trainer", null, getPackageName()),1));//trainer
			}
			navDrawerItems.add(new NavDrawerItem("Link Device",getResources().getIdentifier("drawable/mnu_link", null, getPackageName()),3));						// Pair Devices
			if (MyApplication.GetActiveUser().getUsertype() == 3)
			navDrawerItems.add(new NavDrawerItem("Sync Data with Web",getResources().getIdentifier("drawable/mnu_sync", null, getPackageName()),4));				//Sync with web
			if (MyApplication.GetActiveUser().getUsertype() == 3){
			navDrawerItems.add(new NavDrawerItem("Medical Report",getResources().getIdentifier("drawable/mnu_checklist", null, getPackageName()),5));				//Medical report 
			}
			if (MyApplication.GetActiveUser().getUsertype() == 3){
			navDrawerItems.add(new NavDrawerItem("Care Net",getResources().getIdentifier("drawable/mnu_care_net", null, getPackageName()),6));						// Care net
			}
			navDrawerItems.add(new NavDrawerItem("Profile",getResources().getIdentifier("drawable/mnu_profile", null, getPackageName()),7));
			navDrawerItems.add(new NavDrawerItem("Goal",getResources().getIdentifier("drawable/mnu_care_net", null, getPackageName()),8));	
			navDrawerItems.add(new NavDrawerItem("User Manual",getResources().getIdentifier("drawable/usermanual", null, getPackageName()),15));	
			navDrawerItems.add(new NavDrawerItem("About Us",getResources().getIdentifier("drawable/aboutus", null, getPackageName()),13));						// about us
			navDrawerItems.add(new NavDrawerItem("Log Out",getResources().getIdentifier("drawable/mnu_logout", null, getPackageName()),9));					// Log out
		}
		// The listener and adapter are attached only after the list is fully built; calling this
		// again replaces the adapter with a fresh one.
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
		adapter = new NavDrawerListAdapter(getApplicationContext(),navDrawerItems);
		mDrawerList.setAdapter(adapter);
	}
	
	/**
	 * Only the drawer toggle handles menu items; its result is returned as is.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		return mDrawerToggle.onOptionsItemSelected(item);
	}

	private class SlideMenuClickListener implements
	ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// the view tag holds the menu item id
			displayView(position, Integer.valueOf(view.getTag().toString()));
		}
	}

	/**
	 * The id chooses the action and the position is passed on for the drawer highlight. Ids 2, 4,
	 * 6 and 9 start an activity, a sync or a dialog and leave fragment null, so they reach the log
	 * line below. Id 15 is excluded from that check.
	 */
	void displayView(int position,int id) {
		Fragment fragment = null;
		String fragmentName = "";
		switch (id) {
		case 0:
			fragment = new Fragment_Dashboard_CHIEF();
			fragmentName = "main";
			break;
		case 1:
			// Ids 1 and 5 open their screen only once the profile is complete; otherwise they
			// offer a jump to the profile.
			if (SharedFunc.isProfileSettingCompletted())
			{
				fragment = new Fragment_Dashboard_For_Trainer();
				fragmentName = "trainer";
			}
			else
			{
				showCompleteProfileDialog();
			}
			break;
		case 2:
			// Opens a separate activity, so the fragment name stack is left unchanged.
			Intent intent_soms = new Intent(this, MainActivityBabyScale.class);
			startActivity (intent_soms);
		
			break;
		case 3:
			fragment = new Fragment_Device_Pairing_List();
			fragmentName = "pair";
			break;
		case 4:
			// Sync runs through SyncData's service and shows no fragment.
			new receivers.SyncData(this).startService();
			break;
		case 5:
			if (SharedFunc.isProfileSettingCompletted())
			{
				fragment = new Fragment_Risk_Calculation();
				fragmentName = "risk";
			}
			else
			{
				showCompleteProfileDialog();
			}
			break;
		case 6:
			Intent intent_t = new Intent(this, Activity_CareNet2.class);
			startActivity (intent_t);
			break;
		case 7:
			fragment = new Fragment_Profile();
			fragmentName = "profile";
			break;
		case 8:
			fragment = new Fragment_Goal();
			fragmentName = "goal";
			break;
		case 9:
			// On a yes answer, sign-out clears every user's active flag, empties the name stack,
			// stops the alarm, opens the login screen and finishes this activity. Any other answer
			// just closes the dialog.
			final Dialog_YesOrNo newFragment = new Dialog_YesOrNo();
			newFragment.setTxtDesc("you want to sign out?");
			newFragment.setTxtTitle("Are you sure?");
			newFragment.show(getFragmentManager(), "dialog");
			final Activity fragments = this;
			newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener() {
				@Override
				public void onMassageRecieved(String msg) {
					newFragment.dismiss();
					// Matching is a case-insensitive contains, so "Yes" or "yes" both sign out.
					if (msg.toLowerCase().contains("yes")) {
						DbHelper_User DbH =  DbHelper_User.getInstance((Activity) fragments);
						DbH.ResetAllIsActiveField();
						MyApplication.fragmentStack.clear();
						MyApplication.stopAlarm();
						System.gc();
						Intent intent = new Intent((Activity) fragments, Activity_Login.class);
						startActivity(intent);
						finish();
					}
				}
			});
			break;
			
		case 10:
			fragment = new Fragment_Chart_Weight();
			fragmentName = "weight";
			break;
		case 13:
			  fragment = new AboutUS();
			  fragmentName = "aboutus";
			  break;

		case 15:
			 
			 // Starts Fragment_UserManual as an activity.
			 Intent t = new Intent(Activity_MainFragments.this, Fragment_UserManual.class);
			 startActivity(t);
			 fragmentName = "usermanual";
			  break;

		}
		
		System.gc();
		// Id 15 has already started an activity, so it skips the fragment switch and the error
		// log.
		if (id != 15)
		{
			if (fragment != null) {
				switchFragment(fragment,fragmentName,position,this);
			} else {
				Log.e("MainActivity", "Error in creating fragment");
			}
		}
	}

	/**
	 * On yes this opens the profile through switchFragment, passing 6 as the drawer row to
	 * highlight. That is a position, not menu id 6.
	 */
	public void showCompleteProfileDialog()
	{
		
		final Dialog_YesOrNo TrainerDialog = new Dialog_YesOrNo();
		TrainerDialog.setTxtDesc("Please complete your profile");
		TrainerDialog.setTxtTitle("Incomplete Profile");
		TrainerDialog.show(getFragmentManager(), "dialog");
		final Activity fragments = this;
		TrainerDialog.setOnMassageRecievedListener(new OnMassageRecievedListener() {
			@Override
			public void onMassageRecieved(String msg) {
				TrainerDialog.dismiss();
				if (msg.toLowerCase().contains("yes")) {
					Fragment fragment2 = new Fragment_Profile();
					String fragmentName2 = "profile";
					switchFragment(fragment2,fragmentName2,6,(Activity)fragments);
				}
			}
		});
	}
	/**
	 * Static, so callers can pass other activities. If the requested name already tops the stack
	 * (ignoring case), only the drawer is updated: no push and no transaction, so repeated taps do
	 * not grow the stack. Example: with stack [main, profile], tapping Profile leaves it
	 * unchanged, while tapping Goal gives [main, profile, goal].
	 */
	public static void switchFragment(Fragment fragment,String fragmentName,int position,Activity activity) {
		FragmentManager fragmentManager = activity.getFragmentManager();
		Log.d("Fragment","switch Fragment");

		if (MyApplication.fragmentStack.size() > 0) {
			String fragName = MyApplication.fragmentStack.peek().toString();
			if (fragName.equalsIgnoreCase(fragmentName)) {
				updateDrawer(activity, position);
				return;
			}
		}
		MyApplication.fragmentStack.push(fragmentName);
		// The replace is not added to the FragmentManager back stack; back navigation depends only
		// on the name stack pushed above.
		fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
		updateDrawer(activity, position);
	}

	/**
	 * Only acts when the activity is this class. Other activities still get the fragment swap but
	 * no drawer highlight or close.
	 */
	private static void updateDrawer(Activity activity, int position) {
		if ((activity instanceof Activity_MainFragments)) {
			Activity_MainFragments mainActivity = ((Activity_MainFragments) activity);
			mainActivity.mDrawerList.setItemChecked(position, true);
			mainActivity.mDrawerList.setSelection(position);
			mainActivity.mDrawerLayout.closeDrawer(mainActivity.mDrawerList);
		}
	}

	/**
	 * Storing mTitle lets onDrawerClosed restore this title after the drawer shows mDrawerTitle.
	 */
	public void setTitle(CharSequence title) {
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncing after restore makes the drawer indicator match a drawer that was open before
		// recreation.
		mDrawerToggle.syncState();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		if (!MyApplication.fragmentStack.isEmpty()) {
			if (MyApplication.fragmentStack.size() == 1) {
				MyApplication.fragmentStack.pop();
				super.onBackPressed();
			} else if (MyApplication.fragmentStack.size() >= 2) {
				MyApplication.fragmentStack.pop();
				String fragName = MyApplication.fragmentStack.peek().toString();
				LoadFragmentIntoActivity(fragName);
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Names with no case here, such as "upload" or "usermanual", leave the current
	 * fragment on screen even though the stack was already popped.
	 */
	private void LoadFragmentIntoActivity(String fragName) { 
		// Every case builds a new instance, so a fragment returned to by back starts fresh rather
		// than with its earlier state.
		FragmentManager fragmentManager = this.getFragmentManager();
		Fragment fragment = null;

		
		switch (fragName) {

		case "goal":
			fragment = new Fragment_Goal();
			break;
			
		case "main":
			fragment = new Fragment_Dashboard_CHIEF();
			break;
		case "trainer":
			fragment =  new Fragment_Dashboard_For_Trainer();
			break;
		case "pair":
			fragment = new Fragment_Device_Pairing_List();
			break;
		case "risk":
			fragment = new Fragment_Risk_Calculation();
			break;
		case "sport":
			fragment = new Fragment_Dashboard_Sport();
			break;
		case "body":
			fragment = new Fragment_Dashboard_Body();
			break;
		case "bloodsugar":
			fragment = new Fragment_Chart_BloodSugar();
			break;
		case "food":
			fragment = new Fragment_Dashboard_Food();
			break;
		case "brain":
			fragment = new Fragment_Dashboard_Brain();
			break;
		case "profile":
			fragment = new Fragment_Profile();
			break;
		case "pair_tracker":
			fragment = new Fragment_Device_Pairing_Tracker();
			break;
		case "pair_scale":
			fragment = new Fragment_Device_Pairing_Scale();
			break;
		case "aboutus":
			fragment = new AboutUS();
			break;
		// Back to "weight" shows a Dialog_Preference with param "weight" in the container, not the
		// Fragment_Chart_Weight that menu id 10 opened.
		case "weight":
			Bundle bundle9 = new Bundle();
			bundle9.putString("param", "weight");
			fragment = new Dialog_Preference();
			fragment.setArguments(bundle9);
			break;
		case "upload":
		case "step":
		case "distance":
		case "calorie":
		case "bmi":
		case "fat":
		case "heart":
		case "bp":
		case "sleep":
		default:
			break;
		}
		// Replaces without adding to the FragmentManager back stack, matching switchFragment.
		if (fragmentManager != null && fragment != null)
			fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();

	}
	/**
	 * Parses the raw result twice: into display lines for the dialog list, and into JSON for
	 * saving. A null line array shows nothing. Exceptions while building the dialog are swallowed,
	 * but the Save callback runs later, outside this try.
	 */
	public void showResult(String weight_result) {

		try{

			String msg[] = ParseUtil.parse(weight_result);
	
			if (msg != null)
			{
				final JSONObject jResult = ParseUtil.parseToJSON(weight_result);
				// The dialog lists the parsed lines with no click action; only Close and Save act.
				if (msg != null && msg.length >= 0) {
					AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle("Weighing Scale")
					.setItems(msg, null)
					.setNegativeButton("Close",
							new DialogInterface.OnClickListener() {
	
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
								}
							})
					.setPositiveButton("Save",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int paramInt) {
	
									try {
										// isNull is true both for a missing key and for a JSON
										// null, so each measurement is saved only when present. A
										// reading with only weight and fat writes two rows and
										// skips the other five tables.
										if (!jResult.isNull("weight"))
										{
	
											// Values are read as strings and parsed, so a numeric
											// string such as "72.4" is accepted.
											double val =Double.parseDouble(jResult.getString("weight"));	
											insertWeight(val);	
											
										}
	
										if (!jResult.isNull("fat"))
										{
											double fat =Double.parseDouble(jResult.getString("fat"));
											insertFat(fat);
										}
	
										if (!jResult.isNull("bone_density"))
										{
											double bd =Double.parseDouble(jResult.getString("bone_density"));
											insertBoneDensity(bd);
										}
	
										if (!jResult.isNull("water_density"))
										{
											double wd =Double.parseDouble(jResult.getString("water_density"));	
											insertWaterDensity(wd);
										}
	
										if (!jResult.isNull("visceral_fat"))
										{
											double vf =Double.parseDouble(jResult.getString("visceral_fat"));			
											insertVisceralFat(vf);
										}
	
										if (!jResult.isNull("bmr"))
										{
											double bmr =Double.parseDouble(jResult.getString("bmr"));			
											insertBmr(bmr);
										}
	
										if (!jResult.isNull("muscle"))
										{
											double msc =Double.parseDouble(jResult.getString("muscle"));			
											insertMuscle(msc);
										}	
	
										// refresh home page
										if (MyApplication.applicationContext != null) {
											final Intent intentWeight = new Intent();
											intentWeight.setAction(BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT);
											
											sendBroadcast(intentWeight);
											Log.d("body", "reload weight broadcast");
									     }
										
									} catch (JSONException e) {
										e.printStackTrace();
									} 
	
									
									// The dialog closes after a save attempt, including one that
									// ended in a caught JSONException.
									arg0.dismiss();
								}
	
								;
							}).show();
	
				} else {
					System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				}
			}
			
		}catch (Exception e){}
		}
	
	//Database insert for weighing result
		public void insertWeight(double weight)
		{
	
				// Each insert method builds one new row for the active user: entry type 0, upload
				// flag 0, current formatted timestamp, unit id 1. It then inserts through the
				// table's shared helper on the application context. The double is narrowed to
				// float, so 72.35 is stored to float precision, about seven significant digits.
				Weight w 						= new Weight();
				w.setWeightQty((float)weight);
				w.setUserID(MyApplication.GetActiveUser().getUserID());
				w.setEntryType(0);
				w.setIsUploadedToWeb(0);
				w.setScaleDate(SharedFunc.GetFormattedCurrentDatetime());
				w.setWeightUnitID(1);
	
				DbHelper_Weight DbW = DbHelper_Weight.getInstance(MyApplication.applicationContext);
				DbW.insertRow(w);
	
		}
	
		public void insertBoneDensity(double bd)
		{
	
				// Same row pattern as insertWeight, for bone density.
				BoneDensity w 						= new BoneDensity();
				w.setBoneDensityQty((float)bd);
				w.setUserID(MyApplication.GetActiveUser().getUserID());
				w.setEntryType(0);
				w.setIsUploadedToWeb(0);
				w.setScaleDate(SharedFunc.GetFormattedCurrentDatetime());
				w.setBoneDensityUnitID(1);
	
				DbHelper_BoneDensity DbW = DbHelper_BoneDensity.getInstance(MyApplication.applicationContext);
				DbW.insertRow(w);
		}
	
		public void insertWaterDensity(double wd)
		{
	
				// Same row pattern as insertWeight, for water density.
				WaterDensity w 						= new WaterDensity();
				w.setWaterDensityQty((float)wd);
				w.setUserID(MyApplication.GetActiveUser().getUserID());
				w.setEntryType(0);
				w.setIsUploadedToWeb(0);
				w.setScaleDate(SharedFunc.GetFormattedCurrentDatetime());
				w.setWaterDensityUnitID(1);
	
				DbHelper_WaterDensity DbW = DbHelper_WaterDensity.getInstance(MyApplication.applicationContext);
				DbW.insertRow(w);
	
		}
	
		public void insertVisceralFat(double vf)
		{
	
				// Same row pattern as insertWeight, for visceral fat.
				VisceralFat w 						= new VisceralFat();
				w.setVisceralFatQty((float)vf);
				w.setUserID(MyApplication.GetActiveUser().getUserID());
				w.setEntryType(0);
				w.setIsUploadedToWeb(0);
				w.setScaleDate(SharedFunc.GetFormattedCurrentDatetime());
				w.setVisceralFatUnitID(1);
	
				DbHelper_VisceralFat DbW = DbHelper_VisceralFat.getInstance(MyApplication.applicationContext);
				DbW.insertRow(w);
	
		}
	
		public void insertMuscle(double msc)
		{
	
				// Same row pattern as insertWeight, for muscle.
				Muscle w 						= new Muscle();
				w.setMuscleQty((float)msc);
				w.setUserID(MyApplication.GetActiveUser().getUserID());
				w.setEntryType(0);
				w.setIsUploadedToWeb(0);
				w.setScaleDate(SharedFunc.GetFormattedCurrentDatetime());
				w.setMuscleUnitID(1);
	
				DbHelper_Muscle DbW = DbHelper_Muscle.getInstance(MyApplication.applicationContext);
				DbW.insertRow(w);
	
		}
	
		public void insertBmr(double bmr)
		{
	
				// Same row pattern as insertWeight, for BMR.
				BMR w 						= new BMR();
				w.setBmrQty((float)bmr);
				w.setUserID(MyApplication.GetActiveUser().getUserID());
				w.setEntryType(0);
				w.setIsUploadedToWeb(0);
				w.setScaleDate(SharedFunc.GetFormattedCurrentDatetime());
				w.setBmrUnitID(1);
	
				DbHelper_BMR DbW = DbHelper_BMR.getInstance(MyApplication.applicationContext);
				DbW.insertRow(w);
		}
	
		public void insertFat(double fat)
		{
			// Same row pattern as insertWeight, for fat.
			Fat f 									= new Fat();
				f.setFatQty((float)fat);
				f.setUserID(MyApplication.GetActiveUser().getUserID());
				f.setEntryType(0);
				f.setIsUploadedToWeb(0);
				f.setScaleDate(SharedFunc.GetFormattedCurrentDatetime());
				f.setFatUnitID(1);
	
				DbHelper_Fat DbF = DbHelper_Fat.getInstance(MyApplication.applicationContext);
				DbF.insertRow(f);
		}
	

}
