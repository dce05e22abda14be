/*
 * Builds a screen of fourteen square image buttons, each a seventh of the padded screen, and swaps
 * fragments into frame_container when they are tapped. onCreate sizes every button through
 * setAllBtnSize, then setAllLocationOfButtons gives ten of them new margin-bearing layout params,
 * then it opens the home fragment, wires the listeners and starts a text-to-speech engine. Seven
 * buttons choose a fragment by name through displayView; the first medicine and food buttons
 * instead load the active user's reminders of type 1 or 2 and show the first one. Speak reads text
 * through the shared engine, which onDestroy shuts down.
 */
package connected.healthcare.chief;

import DorleLin.Reminder;

import SqLite.DbHelper_Reminder;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import connected.healthcare.chief.CareNetFragments.Fragment_CareNet_Emergency;
import connected.healthcare.chief.CareNetFragments.Fragment_CareNet_Emotion;
import connected.healthcare.chief.CareNetFragments.Fragment_CareNet_Falling;
import connected.healthcare.chief.CareNetFragments.Fragment_CareNet_Home;
import connected.healthcare.chief.CareNetFragments.Fragment_CareNet_Network;
import connected.healthcare.chief.CareNetFragments.Fragment_CareNet_News;
import connected.healthcare.chief.CareNetFragments.Fragment_CareNet_Pictures;
import connected.healthcare.chief.CareNetFragments.Fragment_CareNet_Reminder;

import java.util.ArrayList;
import java.util.Locale;

import shared.MyApplication;

@SuppressLint("ResourceAsColor") 
public class Activity_CareNet2 extends ActionBarActivity
{
    /**
     * All fourteen are looked up in onCreate, and every later method uses them without null
     * checks, so each id must exist in activity_care_net2.
     */
    ImageView imageViewNetwork, imageViewFall, imageViewEmergency, imageViewHome
            , imageViewFood1, imageViewFood2, imageViewFood3
            , imageViewMedicine1, imageViewMedicine2, imageViewMedicine3
            , imageViewNews, imageViewActivity, imageViewMoods, imageViewFamily;
    LinearLayout linearLayoutMain;
    Context context;
	/**
	 * Created in onCreate and shut down in onDestroy, so Speak only works between those two calls.
	 */
	TextToSpeech ttobj;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_net2);
        context = this;
        
        linearLayoutMain = (LinearLayout) findViewById(R.id.LinearLayoutMain);
        //first row
        imageViewNetwork = (ImageView) findViewById(R.id.ImageViewNetwork);
        imageViewFall = (ImageView) findViewById(R.id.ImageViewFall);
        imageViewEmergency = (ImageView) findViewById(R.id.ImageViewEmergency);
        imageViewHome = (ImageView) findViewById(R.id.ImageViewHome);
        //second row
        imageViewFood1 = (ImageView) findViewById(R.id.ImageViewFood1);
        imageViewFood2 = (ImageView) findViewById(R.id.ImageViewFood2);
        imageViewFood3 = (ImageView) findViewById(R.id.ImageViewFood3);
        //Third Row
        imageViewMedicine1 = (ImageView) findViewById(R.id.ImageViewMedicine1);
        imageViewMedicine2 = (ImageView) findViewById(R.id.ImageViewMedicine2);
        imageViewMedicine3 = (ImageView) findViewById(R.id.ImageViewMedicine3);
        //Fourth Row
        imageViewNews = (ImageView) findViewById(R.id.ImageViewNews);
        imageViewActivity = (ImageView) findViewById(R.id.ImageViewActivity);
        imageViewMoods = (ImageView) findViewById(R.id.ImageViewMoods);
        imageViewFamily = (ImageView) findViewById(R.id.ImageViewFamily);
        
        //get specs
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Despite their names these hold pixels; top padding is doubled to cover top and bottom,
        // and right padding to cover left and right.
        float dpHeight = displayMetrics.heightPixels;
        float dpWidth = displayMetrics.widthPixels;
        //subtract padding 
        dpHeight = dpHeight - (linearLayoutMain.getPaddingTop()*2);
        dpWidth = dpWidth - (linearLayoutMain.getPaddingRight()*2);
        //set rectangle size
        float Hrec = dpHeight/7.0f;
        float Wrec = dpWidth/7.0f;
        // Each button takes a seventh of the smaller padded dimension. Example: 1080x1920 pixels
        // with padding 16 gives 1888/7=269.7 and 1048/7=149.7, so RectW is 149.7 and the int casts
        // below make it 149.
        float RectW =  Math.min(Hrec,Wrec);
        
        // Sizing runs first because it edits each view's existing params; the location pass then
        // swaps new params into ten views, while Food2, Food3, Medicine2 and Medicine3 keep only
        // the size set here.
        setAllBtnSize((int)RectW);
        setAllLocationOfButtons((int)RectW);
        
        displayView("home");
        SetBtnOnClickListeners();
        // Initialisation finishes later in onInit; on ERROR setLanguage is skipped.
        ttobj = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    ttobj.setLanguage(Locale.UK);
                }
            }
        });
    }

	/**
	 * Places ten views through two helpers that use identical margin arithmetic.
	 */
	private void setAllLocationOfButtons(int RectW) 
	{
		setLocationOfButtonsAtTop(RectW);
		setLocationOfButtonsAtBottom(RectW);
	}

	private void SetBtnOnClickListeners() 
	{
		imageViewHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				displayView("home");
			}
		});
		imageViewFamily.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				displayView("pictures");
			}
		});
		imageViewEmergency.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				displayView("emergency");
			}
		});
		imageViewFall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				displayView("falling");
			}
		});
		imageViewNetwork.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				displayView("network");
			}
		});
		imageViewMedicine1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DbHelper_Reminder Db_r = DbHelper_Reminder.getInstance(context);
				// The filter is a where clause built by joining the active user's ID with reminder
				// type 1; only the first matching reminder is shown, and an empty result leaves
				// the current fragment in place.
				ArrayList<Reminder> list = Db_r.getAllData("userID=" + MyApplication.GetActiveUser().getUserID() + " and reminderTypeID=" + 1);
                // check if objcet has any element
                // then retrieve the first element.
                if (list.size() > 0) {
                    displayViewReminder(list.get(0));
                }
			}
		});
		imageViewFood1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DbHelper_Reminder Db_r = DbHelper_Reminder.getInstance(context);
				// Same lookup as the first medicine button, but with reminder type 2.
				ArrayList<Reminder> list = Db_r.getAllData("userID=" + MyApplication.GetActiveUser().getUserID() + " and reminderTypeID=" + 2);
                // check if objcet has any element
                // then retrieve the first element.
                if (list.size() > 0) {
                    displayViewReminder(list.get(0));
                }
			}
		});
		imageViewMoods.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				displayView("mood");
			}
		});
		imageViewNews.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				displayView("news");
			}
		});
	}
	
	/**
	 * Writes straight into each view's current LayoutParams without requesting a layout; this
	 * takes effect because it runs in onCreate, before the first layout pass.
	 */
	private void setAllBtnSize(int w) 
	{
		//set layout width
		imageViewNetwork.getLayoutParams().width=w;
		imageViewFall.getLayoutParams().width=w;
		imageViewEmergency.getLayoutParams().width=w;
		imageViewHome.getLayoutParams().width=w;
		imageViewFood1.getLayoutParams().width=w;
		imageViewFood2.getLayoutParams().width=w;
		imageViewFood3.getLayoutParams().width=w;
		imageViewMedicine1.getLayoutParams().width=w;
		imageViewMedicine2.getLayoutParams().width=w;
		imageViewMedicine3.getLayoutParams().width=w;
		imageViewNews.getLayoutParams().width=w;
		imageViewActivity.getLayoutParams().width=w;
		imageViewMoods.getLayoutParams().width=w;
		imageViewFamily.getLayoutParams().width=w;
		//set layout height
		imageViewNetwork.getLayoutParams().height=w;
		imageViewFall.getLayoutParams().height=w;
		imageViewEmergency.getLayoutParams().height=w;
		imageViewHome.getLayoutParams().height=w;
		imageViewFood1.getLayoutParams().height=w;	
		imageViewFood2.getLayoutParams().height=w;
		imageViewFood3.getLayoutParams().height=w;
		imageViewMedicine1.getLayoutParams().height=w;
		imageViewMedicine2.getLayoutParams().height=w;
		imageViewMedicine3.getLayoutParams().height=w;
		imageViewNews.getLayoutParams().height=w;
		imageViewActivity.getLayoutParams().height=w;
		imageViewMoods.getLayoutParams().height=w;
		imageViewFamily.getLayoutParams().height=w;

	}
	private void setLocationOfButtonsAtTop(int Wrec) 
	{
	    //get screen height and width		
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels;
        float dpHeight =displayMetrics.heightPixels;
        // Usable width loses two button widths, and usable height is one seventh of the padded
        // height after the action bar is subtracted.
        dpWidth =  dpWidth - (linearLayoutMain.getPaddingRight() * 2) - (2*Wrec);
        dpHeight = (dpHeight - (linearLayoutMain.getPaddingTop() * 2) -  getActionBarHeight())*(1f/7f);
    	//calculate margin width
        int numOfButton = 3;
    	// The free width is split into four gaps around three buttons. Example: width 1080,
    	// padding 16 and Wrec 149 give 1080-32-298=750, then (750-447)/4=75. Because Wrec is at
    	// most a seventh of the padded width, this margin is never negative.
    	int W_margin =(int) ((dpWidth - (numOfButton * Wrec))/4);
    	// Centres the button in its seventh of the height. Example: height 1920, padding 16 and
    	// action bar 168 give 1720/7=245.7, then (245.7-149)/2=48. When height limits Wrec, this
    	// margin goes negative by about a fourteenth of the action bar height.
    	int H_margin = (int)((dpHeight - (Wrec))/2f);
    	///set location on screen
    	LayoutParams params = new LayoutParams(Wrec,Wrec);
    	params.leftMargin = W_margin;
    	params.topMargin = H_margin;
    	imageViewFall.setLayoutParams(params);
        imageViewNetwork.setLayoutParams(params);
		imageViewFamily.setLayoutParams(params);
    	LayoutParams params2 = new LayoutParams(Wrec,Wrec);
    	params2.leftMargin = 0;
    	params2.topMargin = H_margin;
		imageViewEmergency.setLayoutParams(params2);
		imageViewHome.setLayoutParams(params2);
	}

	/**
	 * Repeats the top arithmetic exactly, so both groups get the same margins; only the views
	 * differ.
	 */
	private void setLocationOfButtonsAtBottom(int Wrec) 
	{
		  //get screen height and width		
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	        float dpWidth = displayMetrics.widthPixels;
	        float dpHeight =displayMetrics.heightPixels;
	        dpWidth =  dpWidth - (linearLayoutMain.getPaddingRight() * 2) - (2*Wrec);
	        dpHeight = (dpHeight - (linearLayoutMain.getPaddingTop() * 2) -  getActionBarHeight())*(1f/7f);
	    	//calculate margin width
	        int numOfButton = 3;
	    	int W_margin =(int) ((dpWidth - (numOfButton * Wrec))/4);
	    	int H_margin = (int)((dpHeight - (Wrec))/2f);
	    	///set location on screen
	    	LayoutParams params = new LayoutParams(Wrec,Wrec);
	    	params.leftMargin = W_margin;
	    	params.topMargin = H_margin;
			imageViewActivity.setLayoutParams(params);
			imageViewMoods.setLayoutParams(params);
			imageViewMedicine1.setLayoutParams(params);
	    	LayoutParams params2 = new LayoutParams(Wrec,Wrec);
	    	params2.leftMargin = 0;
	    	params2.topMargin = H_margin;
			imageViewNews.setLayoutParams(params2);
			imageViewFood1.setLayoutParams(params2);
		
	}
	/**
	 * Spreads three buttons down five sevenths of the padded height below the action bar, with
	 * four equal gaps. Example: with 1720 usable pixels, 1720*5/7=1228.6 and (1228.6-3*149)/4=195;
	 * all three views share the params, so each gets that top margin.
	 */
	private void setLocationOfButtonsAtLeft(int Wrec) 
	{
		  //get screen height		
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	        float dpHeight = (displayMetrics.heightPixels - (linearLayoutMain.getPaddingTop() * 2) -  getActionBarHeight())*(5f/7f);
	    	//calculate margin height
	        int numOfButton = 3;
	        //need only one dimension
	    	int H_margin = (int)((dpHeight - (numOfButton * Wrec))/4);
	    	///set location on screen
	    	LayoutParams params = new LayoutParams(Wrec,Wrec);
	    	params.leftMargin = 0;
	    	params.topMargin = H_margin;
			imageViewMedicine1.setLayoutParams(params);
			imageViewMedicine2.setLayoutParams(params);
			imageViewMedicine3.setLayoutParams(params);
			
	}

	/**
	 * Same vertical arithmetic as setLocationOfButtonsAtLeft, applied to the three food views.
	 */
	private void setLocationOfButtonsAtRight(int Wrec) 
	{
		  //get screen height		
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	        float dpHeight = (displayMetrics.heightPixels - (linearLayoutMain.getPaddingTop() * 2) -  getActionBarHeight())*(5f/7f);
	    	//calculate margin height
	        int numOfButton = 3;
	        //need only one dimension
	    	int H_margin = (int)((dpHeight - (numOfButton * Wrec))/4);
	    	///set location on screen
	    	LayoutParams params = new LayoutParams(Wrec,Wrec);
	    	params.leftMargin = 0;
	    	params.topMargin = H_margin;
			imageViewFood1.setLayoutParams(params);
			imageViewFood2.setLayoutParams(params);
			imageViewFood3.setLayoutParams(params);
		
	}
    private int getActionBarHeight()
    {
    	// The bar's measured height is 0 until it has been laid out, as it is when called from
    	// onCreate, so the theme's actionBarSize is resolved instead.
    	int actionBarHeight = getSupportActionBar().getHeight();
    	//check if it is zero
		if (actionBarHeight != 0)
		{
			return actionBarHeight;
		}
		final TypedValue tv = new TypedValue();
		// Below Honeycomb, or if the attribute does not resolve, 0 is returned and the margins
		// ignore the action bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
			{
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
			}
		}
		return actionBarHeight;
    }
	void displayView(String viewName)
	{
		Fragment fragment = null;
		// Lowercasing makes the match case-insensitive; a name with no case leaves fragment null,
		// which is logged, and the current fragment stays.
		switch (viewName.toLowerCase()) {
			case "home":
				fragment = new Fragment_CareNet_Home();
				break;
			case "pictures":
				fragment = new Fragment_CareNet_Pictures();
				break;
			case "emergency":
				fragment = new Fragment_CareNet_Emergency();
				break;
			case "falling":
				fragment = new Fragment_CareNet_Falling();
				break;
			case "network":
				fragment = new Fragment_CareNet_Network();
				break;
			case "mood":
				fragment = new Fragment_CareNet_Emotion();
				break;
			case "news":
				fragment = new Fragment_CareNet_News();
				break;
		}
		// run garbage collector
		System.gc();
		// now run the selected fragment
		if (fragment != null) {
			switchFragment(fragment);
		} else {
			Log.e("Care Net Activity", "Error in creating fragment");
		}
	}

	void displayViewReminder(Reminder reminder)
	{
		// Unlike displayView, the fragment is built from the given reminder, so the caller chooses
		// which one is shown.
		Fragment fragment = new Fragment_CareNet_Reminder(reminder);
		// run garbage collector
		System.gc();
		// now run the selected fragment
		switchFragment(fragment);
	}

	/**
	 * replace removes whatever fragment is in frame_container; commit schedules the transaction
	 * rather than running it at once.
	 */
	public void switchFragment(Fragment fragment) {
		FragmentManager fragmentManager = getFragmentManager();
		// replace current fragment with the new one
		fragmentManager.beginTransaction()
				.replace(R.id.frame_container, fragment).commit();
	}
	
	public void Speak(String txt)
	{ 
		 // QUEUE_FLUSH drops any utterance still queued or playing, so the new text starts right
		 // away.
		 ttobj.speak(txt, TextToSpeech.QUEUE_FLUSH, null);
	}

	@Override
	protected void onDestroy()
	{
		// Releases the engine; any Speak call after this would reach a shut-down engine.
		ttobj.shutdown();
		super.onDestroy();
	}
}
