/*
 * Custom LinearLayout card that shows one health metric as an icon, a value label, a unit label, a
 * circular progress ring, an optional line chart and an optional message button. The metric key
 * comes from a string attribute read by the XML constructors, and SetDashboardPrefrence uses it to
 * choose the placeholder text, unit, icon and colors. Values arrive in two ways. The database
 * entry points store a user, run the per-metric loader, and pass a current value and a goal to the
 * shared percent helper. The public setters take a precomputed value and often a period, and scale
 * the goal by the period before updating the ring.
 */
package zenneTro;

import DorleLin.BMR;
import DorleLin.BP;
import DorleLin.BoneDensity;
import DorleLin.Fat;
import DorleLin.HeartRate;
import DorleLin.Muscle;
import DorleLin.User;
import DorleLin.VisceralFat;
import DorleLin.WaterDensity;
import DorleLin.Weight;

import SqLite.DbHelper_ActivityHistory;
import SqLite.DbHelper_BMR;
import SqLite.DbHelper_BP;
import SqLite.DbHelper_BoneDensity;
import SqLite.DbHelper_Fat;
import SqLite.DbHelper_HeartRate;
import SqLite.DbHelper_Muscle;
import SqLite.DbHelper_Sleep;
import SqLite.DbHelper_Step;
import SqLite.DbHelper_User;
import SqLite.DbHelper_VisceralFat;
import SqLite.DbHelper_WaterDensity;
import SqLite.DbHelper_Weight;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

import connected.healthcare.chief.R;

import java.util.List;

import messanger.Dialog_MessageActivity;

import shared.ApplicationSettings;
import shared.BodyUnitsAndNames;
import shared.MyApplication;
import shared.SharedFunc;

/**
 * The layout is inflated straight into this LinearLayout, so the ids found in init are its own
 * children. Each constructor runs init first and stores the context second. The XML constructors
 * then read attributes. Each constructor ends by applying the type-specific look, so the look is
 * fixed before any data call.
 */
public class Dashboard_Item extends LinearLayout {
	
	private ImageButton addRecord;  
    private ImageView imageView1 ;  
	private TextView lblVal;
	private TextView lblMeasure;
	private CircularProgressBar progress1;
	private Custome_LineChart custome_lineChart;
	/**
	 * Metric key that selects the look in SetDashboardPrefrence and the loader in the two data
	 * entry points. It stays empty unless the XML sets it, and an empty key matches no branch in
	 * any of them.
	 */
	private String itemType ="";
	/**
	 * Defaults show the value and the ring and hide the chart and the message button.
	 * setAttributes resets these same defaults and flips one only when its attribute holds the
	 * matching text.
	 */
	private boolean showChart = false;
	private boolean showValue = true;
	private boolean showProgress = true;
	private boolean showBtnMsgAdd = false;
	private Button btnMsgAdd;
	private RelativeLayout layoutMsgAdd;
	
    /**
     * Set by SetCurrentDataFromDatabase, setCurrentDataFromDatabase and ShowChartData. The private
     * loaders build their SQL conditions from its ID, and they run only after one of those calls
     * has stored it.
     */
    private User user;
	/**
	 * Assigned after init returns, so the click listener registered in init reads it only when a
	 * tap happens, by which point it holds the context.
	 */
	private Context mContext;	
	/**
	 * Refers to this card, so the touch listener inside init can recolor the whole card's
	 * background rather than only the icon it is attached to.
	 */
	private View view;
	
	/**
	 * Code-only constructor. No attributes are read, so itemType stays empty and the card gets the
	 * neutral black look with the default visibility flags.
	 */
	public Dashboard_Item(Context context) {
		super(context);
        init();
        mContext = context;
        SetDashboardPrefrence();
	}	

	/**
	 * Attributes must be read before SetDashboardPrefrence, because that method branches on
	 * itemType and on the four visibility flags that setAttributes fills.
	 */
	public Dashboard_Item(Context context, AttributeSet attrs) {
		super(context,attrs);
		init();
        mContext= context;
        setAttributes(attrs);
        SetDashboardPrefrence();
	}	

    /**
     * Same sequence as the two-argument constructor, with the default style attribute passed to
     * the superclass.
     */
    public Dashboard_Item(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        mContext = context;
        setAttributes(attrs);
        SetDashboardPrefrence();
    }
    
    /**
     * Inflates the card and resolves every child view field. It must run before any other method
     * touches those fields, and before mContext is set, so it uses getContext and getResources
     * instead.
     */
    private void init() {
        // With this card as the root, the layout's children are added directly under this
        // LinearLayout.
        inflate(getContext(),R.layout.custome_dashboard_item,this);

        this.view = this;
        lblVal = (TextView)this.findViewById(R.id.LblVal) ;
        lblMeasure = (TextView)this.findViewById(R.id.LblMeasure);
        imageView1 = (ImageView)this.findViewById(R.id.imageView1);
        progress1 = (CircularProgressBar) this.findViewById(R.id.progress1);
        custome_lineChart = (Custome_LineChart)this.findViewById(R.id.CustomeLineChart);
        btnMsgAdd = (Button)this.findViewById(R.id.BtnMsgAdd);
        layoutMsgAdd= (RelativeLayout) this.findViewById(R.id.LayoutMsgAdd);

        // Starting tint only. SetDashboardPrefrence replaces it with the metric's dark color once
        // the type is known.
        imageView1.setColorFilter(getResources().getColor(R.color.DeepSkyBlue), android.graphics.PorterDuff.Mode.SRC_ATOP);

        // Event handler
        imageView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only response to tapping the icon is a short toast shown with the stored
                // context.
                Toast.makeText(mContext, "Clicked", Toast.LENGTH_SHORT).show();
            }
        });

        // Paints the whole card white while a finger is down or moving on the icon, and back to
        // transparent on up, cancel or outside.
        imageView1.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()){
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case MotionEvent.ACTION_UP:
                        view.setBackgroundColor(getResources().getColor(R.color.Transparent));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        view.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.setBackgroundColor(getResources().getColor(R.color.Transparent));
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        view.setBackgroundColor(getResources().getColor(R.color.Transparent));
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the icon's click listener above
                // still receives the tap after the highlight change.
                return false;
            }
        });

    }
    
	/**
	 * Reads the ui_dashboard styleable by position, as strings: 0 is the type, 1 the chart flag, 2
	 * the value flag, 3 the progress flag and 4 the message-button flag.
	 */
	private void setAttributes(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,R.styleable.ui_dashboard);
        // attribute indices within R.styleable.ui_dashboard
        String s    = typedArray.getString(0);
        // A missing type attribute keeps the empty default, which later selects the neutral
        // branch.
        if(s!=null) itemType    = s;
        
        String ShowProgess = typedArray.getString(3);
        String ShowValue= typedArray.getString(2);
        String ShowChart = typedArray.getString(1);
        String ShowMsgAdd = typedArray.getString(4);
               
        // Resetting to defaults first means only an explicit string in the XML can change a flag.
        showProgress    = true;
        showValue       = true;
        showChart       = false;
        showBtnMsgAdd   = false;
        
        // Only the text false, in any letter case, hides the value or the ring. Null or any other
        // text keeps them shown.
        if(ShowProgess != null &&  ShowProgess.toLowerCase().equals("false"))
        	showProgress = false;
       
        if(ShowValue != null &&  ShowValue.toLowerCase().equals("false"))
        	showValue = false;
        
        // The chart and the message button need the text true, in any case, to appear. A missing
        // attribute leaves them hidden.
        if(ShowChart != null &&  ShowChart.toLowerCase().equals("true"))
        	showChart = true;
        
        if(ShowMsgAdd != null &&  ShowMsgAdd.toLowerCase().equals("true"))
        	showBtnMsgAdd = true;
        
        // The TypedArray is released once all five strings have been copied out. Nothing reads it
        // after this.
        typedArray.recycle();
	}
	
	/**
	 * Until this is called, the message button has no click listener. The fragment supplies its
	 * fragment manager at click time. The dialog is built for the user that ApplicationSettings
	 * reports as active at that moment, not for the user field of this card.
	 */
	public void setBtnMsgEventHandler(final Fragment fragment){

        btnMsgAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialog = new Dialog_MessageActivity (ApplicationSettings.getActiveUser());
                dialog.show(fragment.getFragmentManager(), "dialog");
            }
        });

	}

	/**
	 * Picks, by itemType, the placeholder value, the unit text, the icon and two colors. It then
	 * applies the visibility flags and the palette. colorID1 tints the icon and the ring, and
	 * colorID2 colors the value and unit labels.
	 */
	private void SetDashboardPrefrence(){
        int colorID1=0,colorID2=0;
        // Index 4 is passed to the ApplicationSettings color getters as the dark shade and index 1
        // as the light shade.
        int indexDarkColor = 4,indexLightColor = 1;
        // type of dashboard item
		if (itemType.toLowerCase().equals("calorie")) {
			lblVal.setText( "-");
			lblMeasure.setText("kcal");
            imageView1.setImageResource(R.drawable.mnu_calorie);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(indexLightColor));

		} else if (itemType.toLowerCase().equals("sleep")) {
			lblVal.setText( "-:-");
			lblMeasure.setText("hh:mm");
            imageView1.setImageResource(R.drawable.mnu_sleep);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBrainColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBrainColor(indexLightColor));

		} else if(itemType.toLowerCase().equals("step")){
			lblVal.setText("-");
			lblMeasure.setText("steps");
            imageView1.setImageResource(R.drawable.mnu_walk);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(indexLightColor));
		}else if(itemType.toLowerCase().equals("weight")){
			lblVal.setText("-");
			// The weight unit text comes from the shared setting here.
			// SetCurrentWeightFromDatabase and setCurrentWeight refresh it later.
			lblMeasure.setText(SharedFunc.getWeightUnit());
			imageView1.setImageResource(R.drawable.mnu_bweight_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexLightColor));
		}else if(itemType.toLowerCase().equals("distance")){
            lblVal.setText("-");
            lblMeasure.setText("meters");
            imageView1.setImageResource(R.drawable.mnu_distance);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(indexLightColor));
		}else if(itemType.toLowerCase().equals("heart")){
			lblVal.setText("-");
			lblMeasure.setText(BodyUnitsAndNames.heartrate);
			imageView1.setImageResource(R.drawable.mnu_heartrate_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexLightColor));
		}else if(itemType.toLowerCase().equals("bp")){
			lblVal.setText("-");
			lblMeasure.setText(BodyUnitsAndNames.bloodPressureUnit);
			imageView1.setImageResource(R.drawable.mnu_bp_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexLightColor));
		}else if(itemType.toLowerCase().equals("bmi")){
			lblVal.setText("-");
			lblMeasure.setText(BodyUnitsAndNames.bmiUnit);
			imageView1.setImageResource(R.drawable.mnu_bmi_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexLightColor));
		}else if(itemType.toLowerCase().equals("fat")){
			lblVal.setText("-");
			// Appending an empty string makes the setText argument a String whatever the declared
			// type of the unit constant.
			lblMeasure.setText(BodyUnitsAndNames.bodyFat+"");
			imageView1.setImageResource(R.drawable.mnu_bodyfatt_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexLightColor));

        }else if(itemType.equals("totalwater")){
            lblVal.setText("-");
            lblMeasure.setText("ml");
            imageView1.setImageResource(R.drawable.food_soft);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetFoodColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetFoodColor(indexLightColor));
		}else if(itemType.toLowerCase().equals("bonedensity")){
			lblVal.setText("-");
			lblMeasure.setText(BodyUnitsAndNames.boneDensity);
			imageView1.setImageResource(R.drawable.mnu_bd_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexLightColor));

		}else if(itemType.toLowerCase().equals("muscle")){
			lblVal.setText("-");
			lblMeasure.setText(BodyUnitsAndNames.muscleMass);
			imageView1.setImageResource(R.drawable.mnu_bmm_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));
            // From muscle down to body temperature, both colors use the dark index, so the labels
            // share the icon's shade.
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));

		}else if(itemType.toLowerCase().equals("waterdensity")){
			lblVal.setText("-");
			lblMeasure.setText(BodyUnitsAndNames.bodyWater);
			imageView1.setImageResource(R.drawable.mnu_bw_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));

		}else if(itemType.toLowerCase().equals("visceralfat")){
			lblVal.setText("-");
			lblMeasure.setText(BodyUnitsAndNames.visceralFat);
			imageView1.setImageResource(R.drawable.mnu_vf_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));

		}else if(itemType.toLowerCase().equals("bmr")){
			lblVal.setText("-");
			lblMeasure.setText(BodyUnitsAndNames.bmr+"");
			imageView1.setImageResource(R.drawable.mnu_bmr_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));

		}else if(itemType.toLowerCase().equals("bloodsugar")){
			lblVal.setText("-");
			lblMeasure.setText(BodyUnitsAndNames.bloodGlucose);
			imageView1.setImageResource(R.drawable.mnu_bg_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));

		}else if(itemType.toLowerCase().equals("bloodoxygen")){
			lblVal.setText("-");
			lblMeasure.setText(BodyUnitsAndNames.bloodOxygenLevel);
			imageView1.setImageResource(R.drawable.mnu_bo_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));

		}else if(itemType.toLowerCase().equals("bodytemp")){
			lblVal.setText("-");
			// The unit follows the temperature setting. If the setting matches neither text, the
			// unit label keeps whatever text the inflated layout gave it.
			if(SharedFunc.getBodyTemperature().equals("celsius")){
				lblMeasure.setText(" C");
			}else if(SharedFunc.getBodyTemperature().equals("farenheit")){
				lblMeasure.setText(" F");
			}
			imageView1.setImageResource(R.drawable.mnu_bt_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(indexDarkColor));

		}else if(itemType.toLowerCase().equals("sport")){
			// Sport and brain start at 00:00 instead of a dash, matching their hh:mm unit.
			lblVal.setText( "00:00");
			lblMeasure.setText("hh:mm");
            imageView1.setImageResource(R.drawable.mnu_activity);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(indexLightColor));

		}else if(itemType.toLowerCase().equals("food")){
			lblVal.setText("-");
			lblMeasure.setText("kcal");
			imageView1.setImageResource(R.drawable.mnu_food);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetFoodColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetFoodColor(indexLightColor));
		}else if(itemType.toLowerCase().equals("brain")){
			lblVal.setText("00:00");
			lblMeasure.setText("hh:mm");
			imageView1.setImageResource(R.drawable.mnu_brain);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBrainColor(indexDarkColor));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBrainColor(indexLightColor));
		}else{
			lblVal.setText("-"); 
			lblMeasure.setText("-");
			imageView1.setImageResource(R.drawable.mnu_walk);
            colorID1 = mContext.getResources().getColor(R.color.Black);
            colorID2 = mContext.getResources().getColor(R.color.Black);
		}
        // Show or hidden properties
        if (showValue){
            lblVal.setVisibility(View.VISIBLE);
            lblMeasure.setVisibility(View.VISIBLE);
        }
        else {
            lblVal.setVisibility(View.GONE);
            lblMeasure.setVisibility(View.GONE);
        }

        if (showProgress)
            progress1.setVisibility(View.VISIBLE);
        else
            progress1.setVisibility(View.GONE);

        if (showChart)
            custome_lineChart.setVisibility(View.VISIBLE);
        else
            custome_lineChart.setVisibility(View.GONE);

        if (showBtnMsgAdd)
            layoutMsgAdd.setVisibility(View.VISIBLE);
        else
            layoutMsgAdd.setVisibility(View.GONE);

        // Color palette
        if (mContext != null){
            imageView1.setColorFilter(colorID1, PorterDuff.Mode.SRC_ATOP);
            lblVal.setTextColor(colorID2);
            lblMeasure.setTextColor(colorID2);
            progress1.setTextColor(colorID1);
            progress1.setColor(colorID1);
        }
    }

    /**
     * Entry point for today's values. It stores the user, then runs the loader that matches
     * itemType. The types totalwater, bloodsugar, bloodoxygen, bodytemp, food and brain have no
     * loader here and keep their placeholders. The sport key is compared without lowercasing.
     */
    public void SetCurrentDataFromDatabase(User usr){
        user = usr;
        if(itemType.toLowerCase().equals("calorie")){
			SetCurrentCalorieFromDatabase();

        }
        else if (itemType.toLowerCase().equals("sleep")) {
			SetCurrentSleepDurationFromDatabase();

        } else if(itemType.toLowerCase().equals("step")) {
			SetCurrentStepFromDatabase();

        }else if(itemType.toLowerCase().equals("weight")){
			SetCurrentWeightFromDatabase();

		}else if (itemType.toLowerCase().equals("distance")){
			SetCurrentDistanceFromDatabase();

		}else if(itemType.toLowerCase().equals("heart")){
			SetCurrentHeartRateFromDatabase();

		}else if(itemType.toLowerCase().equals("bp")){
			SetCurrentBpFromDatabase();

		}else if(itemType.toLowerCase().equals("bmi")){
			SetCurrentBmiFromDatabase();

		}else if(itemType.toLowerCase().equals("fat")){
			SetCurrentFatFromDatabase();

		}else if(itemType.toLowerCase().equals("bonedensity")){
			SetCurrentBoneDensityFromDatabase();

		}else if(itemType.toLowerCase().equals("muscle")){
			SetCurrentMuscleFromDatabase();

		}else if(itemType.toLowerCase().equals("waterdensity")){
			SetCurrentWaterDensityFromDatabase();

		}else if(itemType.toLowerCase().equals("visceralfat")){
			SetCurrentVisceralFatFromDatabase();

		}else if(itemType.toLowerCase().equals("bmr")){
			SetCurrentBMRFromDatabase();

		} else if(itemType.equals("sport")){
			SetCurrentSportLengthFromDatabase();

		}

	}
    /**
     * Range variant. Calorie, step and distance use both dates. Sleep uses only the day of
     * startDate. The body metrics ignore the range and show their newest record. Sport has no
     * branch here, so a sport card is left unchanged.
     */
    public void setCurrentDataFromDatabase(User usr, String startDate, String endDate){
        user = usr;
        if(itemType.toLowerCase().equals("calorie")){
			setCurrentCalorieFromDatabase(startDate, endDate);

        }
        else if (itemType.toLowerCase().equals("sleep")) {
			setCurrentSleepDurationFromDatabase(startDate, endDate);

        } else if(itemType.toLowerCase().equals("step")) {
			setCurrentStepFromDatabase(startDate, endDate);

        }else if(itemType.toLowerCase().equals("weight")){
			SetCurrentWeightFromDatabase();

		}else if (itemType.toLowerCase().equals("distance")){
			setCurrentDistanceFromDatabase(startDate, endDate);

		}else if(itemType.toLowerCase().equals("heart")){
			SetCurrentHeartRateFromDatabase();

		}else if(itemType.toLowerCase().equals("bp")){
			SetCurrentBpFromDatabase();

		}else if(itemType.toLowerCase().equals("bmi")){
			SetCurrentBmiFromDatabase();

		}else if(itemType.toLowerCase().equals("fat")){
			SetCurrentFatFromDatabase();

		}else if(itemType.toLowerCase().equals("bonedensity")){
			SetCurrentBoneDensityFromDatabase();

		}else if(itemType.toLowerCase().equals("muscle")){
			SetCurrentMuscleFromDatabase();

		}else if(itemType.toLowerCase().equals("waterdensity")){
			SetCurrentWaterDensityFromDatabase();

		}else if(itemType.toLowerCase().equals("visceralfat")){
			SetCurrentVisceralFatFromDatabase();

		}else if(itemType.toLowerCase().equals("bmr")){
			SetCurrentBMRFromDatabase();
		}


	}

	/**
	 * Sets the chart's item type, then asks it to fill itself for the user's ID. The chart's
	 * visibility still depends on the showChart flag from the XML.
	 */
	public void ShowChartData(User usr, int numberOfPoint){
        user = usr;
        custome_lineChart.setItemType(itemType);
		custome_lineChart.FillChartWithData(usr.getUserID());
	}

    /**
     * The condition sorts fat records by scaleDate, newest first. Element 0 of the returned list
     * is the value shown.
     */
    private void SetCurrentFatFromDatabase() {
        DbHelper_Fat dbF = DbHelper_Fat.getInstance(mContext);
        String Cond = " userID=" + user.getUserID() + " order by scaleDate desc ";
        List<Fat> lst = dbF.getAllData(Cond, 1);
        // With no record, the ring gets 0 of 1, which is 0 percent, and the value shows a dash.
        if (lst.size() == 0) {
            SetCurrentProgressFromDatabase(0, 1);
            lblVal.setText("-");
        } else {
            float w = lst.get(0).getFatQty();
            int wUnit = lst.get(0).getFatUnitID();
            lblVal.setText(String.valueOf(w));
            // The rounded value is compared with the body-fat goal. For example, 21.6 against a
            // goal of 20 gives 22/20, which is 110 percent.
            SetCurrentProgressFromDatabase(Math.round(w), ApplicationSettings.goal.getGoal_body_fat());
        }
	}
	/**
	 * Computes BMI from the height and weight on the user's view row. Weight is divided twice by
	 * height/100. For example, height 180 and weight 81 give 81 / 1.8 / 1.8 = 25.00.
	 */
	private void SetCurrentBmiFromDatabase(){
		String bmiUnit;
		DbHelper_User dbU = DbHelper_User.getInstance(mContext);
		String Cond = " userID="+user.getUserID();
		User u = dbU.getFirstUserFromView(Cond);
		
		// If no user row matches, nothing on the card changes.
		if(u !=null){
			float h = Float.valueOf(u.getHeight());
			float w = Float.valueOf(u.getWeight());
			
			// A zero height or weight shows a dash and leaves the ring at its previous value.
			if(h!=0&&w!=0){
				float bmi = ((w/(h/100))/(h/100));
				bmiUnit = BodyUnitsAndNames.bmiUnit;
				// String.format uses the default locale, so the decimal mark follows the device
				// settings.
				lblVal.setText(String.format("%.2f", bmi));
				// Above the goal, the ring shows the goal over the goal plus the excess, so it
				// drops as BMI climbs. Goal 22 and BMI 25.0 give a difference of 3 and a ring of
				// 22/25, which is 88 percent.
				if(bmi>ApplicationSettings.goal.getGoal_bmi()){
					int bmi_diff = Math.round(bmi) - ApplicationSettings.goal.getGoal_bmi();
					SetCurrentProgressFromDatabase(ApplicationSettings.goal.getGoal_bmi(), ApplicationSettings.goal.getGoal_bmi()+bmi_diff);
				}else{
					// At or below the goal, the rounded BMI is divided by the goal. BMI 20.4
					// against 22 gives 20/22, which truncates to 90 percent.
					SetCurrentProgressFromDatabase(Math.round(bmi), ApplicationSettings.goal.getGoal_bmi());
				}
			}else{
				lblVal.setText("-");
			}		
		}			
	}

	/**
	 * Asks the step helper for today's calories as bar data. Today runs from the 00 timestamp to
	 * the 59 timestamp, with "day" grouping. The highest bar of the first data set is shown,
	 * rounded.
	 */
	private void SetCurrentCalorieFromDatabase(){
		DbHelper_Step dbS = DbHelper_Step.getInstance(mContext);
		String Cond = " userID="+user.getUserID();	
		BarData data = (BarData) dbS.getGroupByCalorieForChart(Cond, SharedFunc.GetFormattedTodayDatetime00(),SharedFunc.GetFormattedTodayDatetime59(),"day",1,"bar");
        if(data!=null){
		float f = ((BarDataSet) data.getDataSets().get(0)).getYMax();
		lblVal.setText(""+Math.round(f) );
        SetCurrentProgressFromDatabase(Math.round(f), ApplicationSettings.goal.getGoal_calorie_burn());
        }else{
            // Null data leaves the value label as it was and sets the ring to 0 percent.
            SetCurrentProgressFromDatabase(0, 1);
        }
	}

    /**
     * Same as the today version, but the query runs over the caller's range with the same "day"
     * argument. The value shown is the highest bar in that range, compared with the single-day
     * calorie-burn goal.
     */
    private void setCurrentCalorieFromDatabase(String startDate, String endDate){
        DbHelper_Step dbS = DbHelper_Step.getInstance(mContext);
        String Cond = " userID="+user.getUserID();
        BarData data = (BarData) dbS.getGroupByCalorieForChart(Cond, startDate,endDate,"day",1,"bar");
        if(data!=null){
            float f = ((BarDataSet) data.getDataSets().get(0)).getYMax();
            lblVal.setText(""+Math.round(f) );
            SetCurrentProgressFromDatabase(Math.round(f), ApplicationSettings.goal.getGoal_calorie_burn());
        }else{
            SetCurrentProgressFromDatabase(0, 1);
        }
    }

    /**
     * Distance counterpart of the calorie loader. It uses the step helper's distance query and the
     * step-distance goal. 8000 against a goal of 10000 gives 80 percent.
     */
    private void SetCurrentDistanceFromDatabase() {
        DbHelper_Step dbS = DbHelper_Step.getInstance(mContext);
        String Cond = " userID=" + user.getUserID();
        BarData data = (BarData) dbS.getGroupByDistanceForChart(Cond, SharedFunc.GetFormattedTodayDatetime00(), SharedFunc.GetFormattedTodayDatetime59(), "day", 1, "bar");
        if (data != null) {
            float f = ((BarDataSet) data.getDataSets().get(0)).getYMax();
            lblVal.setText("" + Math.round(f));
            SetCurrentProgressFromDatabase(Math.round(f), ApplicationSettings.goal.getGoal_step_distance());
        } else {
            SetCurrentProgressFromDatabase(0, 1);
        }
    }

    /**
     * Range version of the distance loader. It takes the highest bar between the two dates and
     * compares it with the single-day step-distance goal.
     */
    private void setCurrentDistanceFromDatabase(String startDate, String endDate) {
        DbHelper_Step dbS = DbHelper_Step.getInstance(mContext);
        String Cond = " userID=" + user.getUserID();
        BarData data = (BarData) dbS.getGroupByDistanceForChart(Cond, startDate, endDate, "day", 1, "bar");
        if (data != null) {
            float f = ((BarDataSet) data.getDataSets().get(0)).getYMax();
            lblVal.setText("" + Math.round(f));
            SetCurrentProgressFromDatabase(Math.round(f), ApplicationSettings.goal.getGoal_step_distance());
        } else {
            SetCurrentProgressFromDatabase(0, 1);
        }
    }
	
	/**
	 * The day filter sits inside Cond: the day of endTime must equal the day of startDate. Empty
	 * strings fill the helper's start and end slots.
	 */
	private void setCurrentSleepDurationFromDatabase(String startDate, String endDate){
		DbHelper_Sleep dbS = DbHelper_Sleep.getInstance(mContext);
		String Cond = " userID="+user.getUserID() + " and Date(endTime) = Date('" + startDate + "')";	
		BarData data = (BarData) dbS.getGroupBySleepDurationForChart(Cond, "", "","day",0,"bar");
		if(data!=null){
		     // Takes the smallest bar as hours and turns the fraction into minutes. 7.5 gives 7
		     // and 30, shown without zero padding as 7:30.
		     float Val = data.getYMin();
		     int H = (int) Math.floor(Val);
		     int M = (int) Math.floor((Val - H)*60);
		     
		     lblVal.setText(String.valueOf(H)+":"+String.valueOf(M));
		     SetCurrentProgressFromDatabase((int)(Val*10), ApplicationSettings.goal.getGoal_total_sleep_hour());
		}else{
		    // With no sleep data for that day, this sentence replaces the value label and the ring
		    // drops to 0 percent.
		    lblVal.setText("No sleep data for today");
		    SetCurrentProgressFromDatabase(0, 1);	
		}
	}
    /**
     * Loads today's sleep the same way as the range version, but pads hours and minutes to two
     * digits.
     */
    private void SetCurrentSleepDurationFromDatabase() {
        DbHelper_Sleep dbS = DbHelper_Sleep.getInstance(mContext);
        String Cond = " userID=" + user.getUserID() + " and Date(endTime) = Date('" + SharedFunc.GetFormattedTodayDatetime00() + "')";
        BarData data = (BarData) dbS.getGroupBySleepDurationForChart(Cond, "", "", "day", 0, "bar");
        if (data != null) {
            // Digit counts come from log10. log10 of 0 is negative infinity, which casts to
            // Integer.MIN_VALUE, so a zero part never counts as one digit. The separate == 0 tests
            // catch that case.
            float Val = data.getYMin();
            int H = (int)  Math.floor(Val);
            int M = (int) Math.floor((Val - H) * 60);

            int hLength = (int) (Math.log10(H) + 1);
            int mLength = (int) (Math.log10(M) + 1);

            // Examples: 7.5 gives H 7 and M 30, which falls to the last branch and shows "07:30".
            // 8.0 gives M 0, also the last branch, and shows "08:00". 12.25 gives "12:15" from the
            // middle branch.
            if ((hLength == 1 && mLength == 1) || (H == 0 && M == 0)) {
                lblVal.setText("0" + String.valueOf(H) + ":" + "0" + String.valueOf(M));
            } else if ((hLength != 1) && (H != 0)) {
                if ((mLength != 1) && (M != 0)) {
                    lblVal.setText(String.valueOf(H) + ":" + String.valueOf(M));
                    lblVal.setText(String.valueOf(H) + ":" + String.valueOf(M));
                } else {
                    if (hLength == 1)
                        lblVal.setText("0" + String.valueOf(H) + ":" + "0" + String.valueOf(M));
                    else
                        lblVal.setText(String.valueOf(H) + ":" + "0" + String.valueOf(M));
                }
            } else {
                if (mLength == 1 || M == 0)
                    lblVal.setText("0" + String.valueOf(H) + ":" + "0" + String.valueOf(M));
                else
                    lblVal.setText("0" + String.valueOf(H) + ":" + String.valueOf(M));
            }
            SetCurrentProgressFromDatabase((int)(Val * 10), ApplicationSettings.goal.getGoal_total_sleep_hour());
        } else {
            lblVal.setText("No sleep data for today");
            SetCurrentProgressFromDatabase(0, 1);
        }
    }

    private void setCurrentStepFromDatabase(String date) {

    }

    /**
     * Sums the user's step counts between the two timestamps. The sum is compared with the daily
     * step goal whatever the length of the range, so 7500 against 10000 gives 75 percent.
     */
    private void setCurrentStepFromDatabase(String startTimeDate, String endTimeDate) {
        DbHelper_Step dbS = DbHelper_Step.getInstance(mContext);
        String Con = " userID=" + user.getUserID();
        String dt1 = startTimeDate;
        String dt2 = endTimeDate;
        int currVal = dbS.getSumOfStepCount(Con, dt1, dt2);
        lblVal.setText(String.valueOf(currVal));
        SetCurrentProgressFromDatabase(currVal, ApplicationSettings.goal.getGoal_steps());
    }

    /**
     * Takes an already summed value. The calorie-burn goal is multiplied by 7, 30 or 360 for week,
     * month or year. Weekly 14000 against a daily goal of 2500 gives 14000/17500, which is 80
     * percent. Any other groupType updates only the label.
     */
    public void setCurrentCalories(double calories, String groupType) {
        lblVal.setText(Integer.toString((int) calories));

        if (groupType.equals("day")) {
            int prog = (int) ((calories / ApplicationSettings.goal.getGoal_calorie_burn()) * 100);
            progress1.setProgress(prog, 1000);
        } else if (groupType.equals("week")) {
            int prog = (int) ((calories / (ApplicationSettings.goal.getGoal_calorie_burn()*7.0)) * 100);
            progress1.setProgress(prog, 1000);
        } else if (groupType.equals("month")) {
            int prog = (int) ((calories / (ApplicationSettings.goal.getGoal_calorie_burn()*30.0)) * 100);
            progress1.setProgress(prog, 1000);
        }
        else if (groupType.equals("year")) {
            int prog = (int) ((calories / (ApplicationSettings.goal.getGoal_calorie_burn()*360.0)) * 100);
            progress1.setProgress(prog, 1000);
        }

    }

    /**
     * Same scaling as setCurrentCalories, using the step-distance goal. The label shows the
     * truncated whole number.
     */
    public void setCurrentDistance(double distance, String groupType) {
        lblVal.setText(Integer.toString((int) distance));
        if (groupType.equals("day")) {
            int prog = (int) ((distance / ApplicationSettings.goal.getGoal_step_distance()) * 100);
            progress1.setProgress(prog, 1000);
        } else if (groupType.equals("week")) {
            int prog = (int) ((distance / (ApplicationSettings.goal.getGoal_step_distance()*7.0)) * 100);
            progress1.setProgress(prog, 1000);
        } else if (groupType.equals("month")) {
            int prog = (int) ((distance / (ApplicationSettings.goal.getGoal_step_distance()*30.0)) * 100);
            progress1.setProgress(prog, 1000);
        } else if (groupType.equals("year")) {
            int prog = (int) ((distance / (ApplicationSettings.goal.getGoal_step_distance()*360.0)) * 100);
            progress1.setProgress(prog, 1000);
        }

    }
    /**
     * Only week, month and year move the ring, scaled by 7, 30 and 360. A day groupType changes
     * only the label. Double.toString shows 5000 as 5000.0.
     */
    public void setCurrentSteps(double steps, String groupType) {
        lblVal.setText(Double.toString(steps));

        if (groupType.equals("week")) {
            int prog = (int) ((steps / (ApplicationSettings.goal.getGoal_steps()*7.0)) * 100);
            progress1.setProgress(prog, 1000);
        } else if (groupType.equals("month")) {
            int prog = (int) ((steps / (ApplicationSettings.goal.getGoal_steps()*30.0)) * 100);
            progress1.setProgress(prog, 1000);
        } else if (groupType.equals("year")) {
            int prog = (int) ((steps / (ApplicationSettings.goal.getGoal_steps()*360.0)) * 100);
            progress1.setProgress(prog, 1000);
        }
    }




	/**
	 * Sums today's step counts between the 00 and 59 timestamps and compares the sum with the step
	 * goal. 7500 against 10000 gives 75 percent.
	 */
	private void SetCurrentStepFromDatabase(){
		DbHelper_Step dbS = DbHelper_Step.getInstance(mContext);
		String Con = " userID="+user.getUserID();
		String dt1 = SharedFunc.GetFormattedTodayDatetime00();
		String dt2 = SharedFunc.GetFormattedTodayDatetime59();
		int currVal = dbS.getSumOfStepCount(Con, dt1, dt2);
		lblVal.setText(String.valueOf(currVal));
		SetCurrentProgressFromDatabase(currVal, ApplicationSettings.goal.getGoal_steps());
	}
	
	/**
	 * Shows the newest weight. The value is multiplied by 2.2 when the unit setting is lbs, and
	 * then compared with the weight goal in that same converted figure.
	 */
	private void SetCurrentWeightFromDatabase(){
		DbHelper_Weight dbW = DbHelper_Weight.getInstance(mContext);
		String Cond= " userID=" + user.getUserID() + " order by scaleDate desc ";	
		List<Weight> lst = dbW.getAllData(Cond, 1);
		
		if(lst.size()==0){
			SetCurrentProgressFromDatabase(0, 1);
			lblVal.setText("-");
		}else{
			float w = lst.get(0).getWeightQty();
			int wUnit = lst.get(0).getWeightUnitID();
			if(SharedFunc.getWeightUnit().equals("lbs")){
				w = (float) (w * 2.2);
			}
			lblVal.setText(String.valueOf(w));
			// The unit label is refreshed here, so a unit setting changed after the card was built
			// is shown.
			lblMeasure.setText(SharedFunc.getWeightUnit());
			// Under the goal, the ring is value over goal: 60 against 65 gives 92 percent. At or
			// above the goal, it is goal over goal plus excess: 154 against 150 gives 150/154,
			// which is 97 percent.
			if(w<ApplicationSettings.goal.getGoal_weight()){
				SetCurrentProgressFromDatabase(Math.round(w), ApplicationSettings.goal.getGoal_weight());
			}else{
				int weight_diff = Math.round(w) - ApplicationSettings.goal.getGoal_weight();
				SetCurrentProgressFromDatabase(ApplicationSettings.goal.getGoal_weight(), ApplicationSettings.goal.getGoal_weight()+weight_diff);
			}
		}
	}

    /**
     * Newest bone-density record by scaleDate. The rounded value is compared with a fixed 100, so
     * the percent equals the rounded value: 3.2 shows as 3 percent.
     */
    private void SetCurrentBoneDensityFromDatabase(){
        DbHelper_BoneDensity dbW = DbHelper_BoneDensity.getInstance(mContext);
        String Cond= " userID=" + user.getUserID() + " order by scaleDate desc ";
        List<BoneDensity> lst = dbW.getAllData(Cond, 1);

        if(lst.size()==0){
            SetCurrentProgressFromDatabase(0, 1);
            lblVal.setText("-");
        }else{
            float bd = lst.get(0).getBoneDensityQty();
            int bdUnit = lst.get(0).getBoneDensityUnitID();
            lblVal.setText(String.valueOf(bd));
            SetCurrentProgressFromDatabase(Math.round(bd), 100);
        }
    }

    /**
     * Newest water record by scaleDate, compared after rounding with a fixed 100. A value of 55.6
     * gives 56 percent.
     */
    private void SetCurrentWaterDensityFromDatabase(){
        DbHelper_WaterDensity dbW = DbHelper_WaterDensity.getInstance(mContext);
        String Cond= " userID=" + user.getUserID() + " order by scaleDate desc ";
        List<WaterDensity> lst = dbW.getAllData(Cond, 1);

        if(lst.size()==0){
            SetCurrentProgressFromDatabase(0, 1);
            lblVal.setText("-");
        }else{
            float wd = lst.get(0).getWaterDensityQty();
            int wUnit = lst.get(0).getWaterDensityUnitID();
            lblVal.setText(String.valueOf(wd));
            SetCurrentProgressFromDatabase(Math.round(wd), 100);
        }
    }

    /**
     * Newest visceral-fat record by scaleDate, rounded and compared with a fixed 100. A missing
     * record shows a dash and an empty ring.
     */
    private void SetCurrentVisceralFatFromDatabase(){
        DbHelper_VisceralFat dbW = DbHelper_VisceralFat.getInstance(mContext);
        String Cond= " userID=" + user.getUserID() + " order by scaleDate desc ";
        List<VisceralFat> lst = dbW.getAllData(Cond, 1);

        if(lst.size()==0){
            SetCurrentProgressFromDatabase(0, 1);
            lblVal.setText("-");
        }else{
            float vf = lst.get(0).getVisceralFatQty();
            int wUnit = lst.get(0).getVisceralFatUnitID();
            lblVal.setText(String.valueOf(vf));
            SetCurrentProgressFromDatabase(Math.round(vf), 100);
        }
    }

    /**
     * Newest muscle record by scaleDate, rounded and compared with a fixed 100, like the other
     * body-composition loaders.
     */
    private void SetCurrentMuscleFromDatabase(){
        DbHelper_Muscle dbW = DbHelper_Muscle.getInstance(mContext);
        String Cond= " userID=" + user.getUserID() + " order by scaleDate desc ";
        List<Muscle> lst = dbW.getAllData(Cond, 1);

        if(lst.size()==0){
            SetCurrentProgressFromDatabase(0, 1);
            lblVal.setText("-");
        }else{
            float msc = lst.get(0).getMuscleQty();
            int wUnit = lst.get(0).getMuscleUnitID();
            lblVal.setText(String.valueOf(msc));
            SetCurrentProgressFromDatabase(Math.round(msc), 100);
        }
    }

    /**
     * Newest BMR record by scaleDate, rounded and compared with a fixed 100. Values above 100 give
     * percents above 100, since nothing caps them here.
     */
    private void SetCurrentBMRFromDatabase(){
        DbHelper_BMR dbW = DbHelper_BMR.getInstance(mContext);
        String Cond= " userID=" + user.getUserID() + " order by scaleDate desc ";
        List<BMR> lst = dbW.getAllData(Cond, 1);

        if(lst.size()==0){
            SetCurrentProgressFromDatabase(0, 1);
            lblVal.setText("-");
        }else{
            float bmr = lst.get(0).getBmrQty();
            int wUnit = lst.get(0).getBmrUnitID();
            lblVal.setText(String.valueOf(bmr));
            SetCurrentProgressFromDatabase(Math.round(bmr), 100);
        }
    }
	
	/**
	 * Newest reading by recordTime, shown as systolic/diastolic. The ring compares the reading's
	 * ratio with the goal's ratio.
	 */
	private void SetCurrentBpFromDatabase(){
		DbHelper_BP dbBP = DbHelper_BP.getInstance(mContext);
		String Cond= " userID=" + user.getUserID() + " order by recordTime desc ";
		List<BP> lst = dbBP.getAllData(Cond, 1);
		
		if(lst.size()==0){
			SetCurrentProgressFromDatabase(0, 1);	
			lblVal.setText("-");
		}else{
			int S = lst.get(0).getSystolic();
			int D = lst.get(0).getDiastolic();
			lblVal.setText(String.valueOf(S)+"/"+String.valueOf(D));
			// Both ratios are in hundredths, so 120/80 gives 150. A diastolic value of 0 throws
			// ArithmeticException.
			int sys_dias_ratio = S*100/D;
			int goal_sys_dias_ratio = ApplicationSettings.goal.getGoal_systolic()*100/ApplicationSettings.goal.getGoal_diastolic();
			// Below the goal ratio, the ring fills toward it. At or above, it shows goal over goal
			// plus excess. For a goal of 120/80, the goal ratio is 150; a reading of 140/80 gives
			// 175, so the ring shows 150/175, which is 85 percent.
			if(sys_dias_ratio<goal_sys_dias_ratio){
				SetCurrentProgressFromDatabase(sys_dias_ratio, goal_sys_dias_ratio);
			}else{
				int diff_bp = sys_dias_ratio-goal_sys_dias_ratio;
				SetCurrentProgressFromDatabase(goal_sys_dias_ratio, goal_sys_dias_ratio+diff_bp);
			}
		}
	}
	
	/**
	 * Newest heart-rate record by recordTime. With no record, only the label resets and the ring
	 * keeps its last value.
	 */
	private void SetCurrentHeartRateFromDatabase(){
		DbHelper_HeartRate dbW = DbHelper_HeartRate.getInstance(mContext);
		String Cond= " userID=" + user.getUserID() + " order by recordTime desc ";
		List<HeartRate> lst = dbW.getAllData(Cond, 1);
		
		if(lst.size()==0){
			lblVal.setText("-");	
		}else{
			int w = lst.get(0).getBpmQty();
			lblVal.setText(String.valueOf(w));
			// Under the goal, bpm is divided by the goal. Above it, the goal is divided by the
			// goal plus the excess: 72 against a goal of 60 gives 60/72, which is 83 percent.
			if(w<ApplicationSettings.goal.getGoal_bpm()){
				SetCurrentProgressFromDatabase(w, ApplicationSettings.goal.getGoal_bpm());
			}else{
				int diff_bpm = w - ApplicationSettings.goal.getGoal_bpm();
				SetCurrentProgressFromDatabase(ApplicationSettings.goal.getGoal_bpm(), ApplicationSettings.goal.getGoal_bpm()+diff_bpm);
			}
		}
	}
	
	/**
	 * Turns a value and a goal into a truncated whole percent, so 7500 of 10000 gives 75. The
	 * double cast avoids integer division. A goal of 0 gives Infinity or NaN, which the int cast
	 * turns into Integer.MAX_VALUE, MIN_VALUE or 0.
	 */
	private void SetCurrentProgressFromDatabase(int currVal, int goal){
		int prog = (int) (((double)(currVal)/goal) *100);
		progress1.setProgress(prog, 1000);
	}
	
	/**
	 * Percent of the body-fat goal with no period scaling. 18.0 against 20 gives 90.
	 */
	public void setCurrentFat(double currentValue, String groupType) {
		lblVal.setText(""+Double.toString(currentValue));
		
		int prog = (int) ((currentValue/ApplicationSettings.goal.getGoal_body_fat()) *100);
		progress1.setProgress(prog, 1000);
    }


	/**
	 * The trailing space becomes part of the label text. The ring is the value over the BMI goal.
	 */
	public void setCurrentBMI(double currentValue, String groupType) {
		lblVal.setText(Double.toString(currentValue)+" ");
		int prog = (int) ((currentValue/ApplicationSettings.goal.getGoal_bmi()) *100);
		progress1.setProgress(prog, 1000);
	}


	/**
	 * With a fixed goal of 100, the percent equals the value truncated: 55.7 gives 55.
	 */
	public void setBodyWater(double currentValue, String groupType) {
		lblVal.setText(Double.toString(currentValue));
		int goal = 100;
		int prog = (int) ((currentValue/goal) *100);
		progress1.setProgress(prog, 1000);
	}


	public void setBoneDensity(double currentValue, String groupType) {
		lblVal.setText(Double.toString(currentValue));
		int goal = 100;
		int prog = (int) ((currentValue/goal) *100);
		progress1.setProgress(prog, 1000);
	}

	/**
	 * Uses the body-fat goal as its target. 10.0 against 20 gives 50 percent.
	 */
	public void setVisceralFat(double currentValue, String groupType) {
		lblVal.setText(Double.toString(currentValue));
		int goal = ApplicationSettings.goal.getGoal_body_fat();
		int prog = (int) ((currentValue/goal) *100);
		progress1.setProgress(prog, 1000);
	}

	/**
	 * Fixed goal of 100, so 42.9 gives 42 percent.
	 */
	public void setMuscleMass(double currentValue, String groupType) {
		lblVal.setText(Double.toString(currentValue));
		int goal = 100;
		int prog = (int) ((currentValue/goal) *100);
		progress1.setProgress(prog, 1000);
	}
	
	/**
	 * Fixed goal of 100, so a value of 1500 gives 1500 percent, since nothing caps it here.
	 */
	public void setBMR(double currentValue, String groupType) {
		lblVal.setText(""+Double.toString(currentValue));
		int goal = 100;
		int prog = (int) ((currentValue/goal) *100);
		progress1.setProgress(prog, 1000);
	}
	
	/**
	 * Fixed goal of 9, so 9.0 fills the ring to 100 percent and 4.5 to 50 percent.
	 */
	public void setBloodOxygen(double currentValue, String groupType) {
		lblVal.setText(""+Double.toString(currentValue));
		int goal = 9;
		int prog = (int) ((currentValue/goal) *100);
		progress1.setProgress(prog, 1000);
	}
	
	/**
	 * Fixed goal of 6, so 5.4 gives 90 percent. The label keeps a trailing space.
	 */
	public void setBloodGlucose(double currentValue, String groupType) {
		lblVal.setText(Double.toString(currentValue)+" " );
		int goal = 6;
		int prog = (int) ((currentValue/goal) *100);
		progress1.setProgress(prog, 1000);
	}
	
	/**
	 * The goal comes from MyApplication rather than ApplicationSettings. 72 against a goal of 80
	 * gives 90 percent.
	 */
	public void setHeartRate(double currentValue, String groupType) {
		lblVal.setText(""+Double.toString(currentValue));
		int goal = MyApplication.goal.getGoal_bpm();
		int prog = (int) ((currentValue/goal) *100);
		progress1.setProgress(prog, 1000);
	}

	/**
	 * The value is shown as passed, with no lbs conversion here, and the unit label follows the
	 * setting.
	 */
	public void setCurrentWeight(double currentValue, String groupType) {
		lblVal.setText(""+Double.toString(currentValue));
		lblMeasure.setText(SharedFunc.getWeightUnit());
		int goal = ApplicationSettings.goal.getGoal_weight();

		int prog = (int) ((currentValue/goal) *100);
		progress1.setProgress(prog, 1000);
	}


	/**
	 * Only the systolic goal is used. 120 against 120 gives 100 percent.
	 */
	public void setCurrentBP(double currentValue, String groupType) {
		lblVal.setText(Double.toString(currentValue)+" ");
		int goal = ApplicationSettings.goal.getGoal_systolic();
		int prog = (int) ((currentValue/goal) *100);
		progress1.setProgress(prog, 1000);
	}
	

	/**
	 * The goal depends on the setting: 37.2 for celsius and 97.8 for farenheit. 36.5 in celsius
	 * gives 98 percent. With neither setting, the goal stays 0 and the value label is not updated.
	 */
	public void setBodyTemperature(double currentValue, String groupType) {
		double goal = 0;
		if(SharedFunc.getBodyTemperature().equals("celsius")){
			lblVal.setText(Double.toString(currentValue)+" " );
			goal = 37.2;
		}else if(SharedFunc.getBodyTemperature().equals("farenheit")){
			lblVal.setText(Double.toString(currentValue)+" ");
			goal = 97.8;
		}
		if(SharedFunc.getBodyTemperature().equals("celsius")){
			lblMeasure.setText(" Celsius");
		}else if(SharedFunc.getBodyTemperature().equals("farenheit")){
			lblMeasure.setText(" Farenheit");
		}
		
		int prog = (int) ((currentValue/goal) *100);
		progress1.setProgress(prog, 1000);
	}
	

	/**
	 * Takes today's highest activity-length bar. Its fraction is read as minutes in hundredths, so
	 * 1.30 gives H 1 and M 30. That falls to the last branch and shows "01:30 hh:mm".
	 */
	private void SetCurrentSportLengthFromDatabase() {
        DbHelper_ActivityHistory db = DbHelper_ActivityHistory.getInstance(mContext);
        String Cond = " userID=" + user.getUserID();
        BarData data = (BarData) db.getGroupByActivityLengthForChart(Cond, SharedFunc.GetFormattedTodayDatetime00(), SharedFunc.GetFormattedTodayDatetime59(), "day", 1, "bar");
        if (data != null) {
			float f = ((BarDataSet) data.getDataSets().get(0)).getYMax();
			int H = (int) Math.floor(f);
			int M = (int) Math.round((f - H)*100);

            int hLength = (int) (Math.log10(H) + 1);
            int mLength = (int) (Math.log10(M) + 1);

            if ((hLength == 1 && mLength == 1) || (H == 0 && M == 0)) {
                lblVal.setText("0" + String.valueOf(H) + ":" + "0" + String.valueOf(M) + " hh:mm");
            } else if ((hLength != 1) && (H != 0)) {
                if ((mLength != 1) && (M != 0)) {
                    lblVal.setText(String.valueOf(H) + ":" + String.valueOf(M) + " hh:mm");
                } else {
                    if (hLength == 2)
                        lblVal.setText(String.valueOf(H) + ":" + "0" + String.valueOf(M) + " hh:mm");
                    else
                        lblVal.setText("0" + String.valueOf(H) + ":" + "0" + String.valueOf(M) + " hh:mm");
                }
            } else {
                if (mLength == 2)
                    lblVal.setText("0" + String.valueOf(H) + ":" + String.valueOf(M) + " hh:mm");
                else
                    lblVal.setText("0" + String.valueOf(H) + ":" + "0" + String.valueOf(M) + " hh:mm");
            }
            // The ring compares the rounded value with the step-hour goal, so 1.30 counts as 1.
            SetCurrentProgressFromDatabase(Math.round(f), ApplicationSettings.goal.getGoal_step_hour());
        } else
            SetCurrentProgressFromDatabase(0, 1);
    }

    /**
     * The input is hours (the sleep chart's value). It is turned into minutes for display and back
     * into hours before the progress step, so the ring uses the value as passed in. Under 60
     * minutes only minutes are shown, so 0.75 gives "00:45". Here a year counts 365 days.
     */
    public void setSleepHours(double minutes, String groupType) {
        minutes *= 60;
        int hh = 0;
        int mm = 0;
        if (minutes < 60) {
            // Rounds to two decimals, then truncates to whole minutes. 0.1 hours is 6 minutes,
            // which has one digit, so the label shows "00:06".
            minutes = (double) (Math.round(minutes * 100)) / 100;
            int min = (int) minutes;
            int mLength = (int) (Math.log10(min) + 1);
            if (mLength == 1)
                lblVal.setText("00:" + "0" + Integer.toString(min));
            else
                lblVal.setText("00:" + Integer.toString(min));
        } else {
            // Whole minutes split into hours and minutes. 7.5 hours is 450 minutes, which gives 7
            // and 30 and shows "07:30". 12 hours 5 minutes shows "12:05" from the middle branch.
            hh = (int) minutes / 60;
            mm = (int) minutes % 60;
            mm = (Math.round(mm * 100) / 100);

            int hLength = (int) (Math.log10(hh) + 1);
            int mLength = (int) (Math.log10(mm) + 1);

            // One-digit hours with zero or one-digit minutes are padded on both sides, so 8 hours
            // shows "08:00".
            if ((hLength == 1 && (mLength == 1 || mm == 0)) || (hh == 0 && mm == 0)) {
                lblVal.setText("0" + String.valueOf(hh) + ":" + "0" + String.valueOf(mm));
            } else if ((hLength != 1) && (hh != 0)) {
                if ((mLength != 1) && (mm != 0)) {
                    lblVal.setText(String.valueOf(hh) + ":" + String.valueOf(mm));
                    lblVal.setText(String.valueOf(hh) + ":" + String.valueOf(mm));
                } else {
                    lblVal.setText(String.valueOf(hh) + ":" + "0" + String.valueOf(mm));
                }
            } else {
                lblVal.setText("0" + String.valueOf(hh) + ":" + String.valueOf(mm));
            }
        }
        minutes /= 60;
        int goal = MyApplication.goal.getGoal_total_sleep_hour();
        // Week, month and year multiply the sleep goal by 7, 30 and 365. A week of 52.5 hours
        // against a goal of 8 gives 52.5/56, which is 93 percent.
        if (groupType.equals("day")) {
            int prog = (int) ((minutes / goal) * 100);
            progress1.setProgress(prog, 1000);

        } else if (groupType.equals("week")) {
            int prog = (int) ((minutes / (goal * 7.0)) * 100);
            progress1.setProgress(prog, 1000);

        } else if (groupType.equals("month")) {
            int prog = (int) ((minutes / (goal * 30.0)) * 100);
            progress1.setProgress(prog, 1000);

        } else if (groupType.equals("year")) {
            int prog = (int) ((minutes / (goal * 365.0)) * 100);
            progress1.setProgress(prog, 1000);

        }
    }

    /**
     * Shows and scores a caller-supplied reading with the same ratio rule as
     * SetCurrentBpFromDatabase.
     */
    public void setCurrentBp(double systolic, double diastolic) {
        int S = (int) systolic;
        int D = (int) diastolic;
        lblVal.setText(String.valueOf(S) + "/" + String.valueOf(D));
        // Both readings are truncated to int, and the ratios are in hundredths, as in
        // SetCurrentBpFromDatabase. A diastolic value below 1 throws ArithmeticException.
        int sys_dias_ratio = S * 100 / D;
        int goal_sys_dias_ratio = ApplicationSettings.goal.getGoal_systolic() * 100 / ApplicationSettings.goal.getGoal_diastolic();
        if (sys_dias_ratio < goal_sys_dias_ratio) {
            SetCurrentProgressFromDatabase(sys_dias_ratio, goal_sys_dias_ratio);
        } else {
            int diff_bp = sys_dias_ratio - goal_sys_dias_ratio;
            SetCurrentProgressFromDatabase(goal_sys_dias_ratio, goal_sys_dias_ratio + diff_bp);
        }
    }

    /**
     * Reads the value as minutes. From 60 up, it splits by 60, so 135 gives H 2 and M 15 and shows
     * "02:15".
     */
    public void setActivityHistory(double distance, int days) {
        if (distance < 60) {
            lblVal.setText("00:" + Integer.toString((int) distance));
        }
        else {
            int H= (int)distance/60;
            int M = (int)distance%60;

            int hLength = (int)(Math.log10(H) + 1);
            int mLength = (int)(Math.log10(M) + 1);

            if ((hLength == 1) && (mLength == 1) || ((H == 0) && (M == 0))) {
                lblVal.setText("0" + String.valueOf(H) + ":" + "0" +String.valueOf(M));
            } else if ((hLength != 1) && (H != 0)) {
                if ((mLength != 1) && (M != 0))
                    lblVal.setText(String.valueOf(H) + ":" + String.valueOf(M));
                else {
                    if (hLength == 2)
                        lblVal.setText(String.valueOf(H) + ":" + "0" + String.valueOf(M));
                    else
                        lblVal.setText("0" + String.valueOf(H) + ":" + "0" + String.valueOf(M));
                }
            } else {
                if (mLength == 2)
                    lblVal.setText("0" + String.valueOf(H) + ":" + String.valueOf(M));
                else
                    lblVal.setText("0" + String.valueOf(H) + ":" + "0" + String.valueOf(M));
            }
        }
        // The step-distance goal is multiplied by days. 135 against a goal of 100 over 3 days
        // gives 45 percent.
        int prog = (int) ((distance / ((double)(ApplicationSettings.goal.getGoal_step_distance()) * days)) * 100);
        progress1.setProgress(prog, 1000);
    }

    /**
     * Splits by 100 rather than 60, so the value is read as hhmm: 130 gives "01:30". Under 60,
     * single digits are padded, so 5 shows "00:05".
     */
    public void setCurrentActivity(double distance, int days) {
        if (distance < 60) {
            int mLength = (int)(Math.log10(distance) + 1);
            if (mLength == 2)
                lblVal.setText("00:" + Integer.toString((int)distance));
            else
                lblVal.setText("00:0" + Integer.toString((int)distance));
        }
        else {
            int H= (int)distance/100;
            int M = (int)distance%100;

            int hLength = (int)(Math.log10(H) + 1);
            int mLength = (int)(Math.log10(M) + 1);

            if ((hLength == 1) && (mLength == 1) || ((H == 0) && (M == 0))) {
                lblVal.setText("0" + String.valueOf(H) + ":" + "0" +String.valueOf(M));
            } else if ((hLength != 1) && (H != 0)) {
                if ((mLength != 1) && (M != 0))
                    lblVal.setText(String.valueOf(H) + ":" + String.valueOf(M));
                else {
                    if (hLength == 2)
                        lblVal.setText(String.valueOf(H) + ":" + "0" + String.valueOf(M));
                    else
                        lblVal.setText("0" + String.valueOf(H) + ":" + "0" + String.valueOf(M));
                }
            } else {
                if (mLength == 2)
                    lblVal.setText("0" + String.valueOf(H) + ":" + String.valueOf(M));
                else
                    lblVal.setText("0" + String.valueOf(H) + ":" + "0" + String.valueOf(M));
            }
        }
        // The ring divides the raw value by the step-distance goal. days does not scale it here.
        int prog = (int)(distance / ApplicationSettings.goal.getGoal_step_distance()*100);
        progress1.setProgress(prog, 1000);
    }

    /**
     * Week, month and year multiply the calorie-intake goal by 7, 30 and 365. A week of 14000
     * against a daily goal of 2000 gives 100 percent. Any other groupType updates only the label.
     */
    public void setFoodCalories(double calorie, String groupType) {
        lblVal.setText("" + (int) calorie);


        if (groupType.equals("day")) {
            int prog = (int) ((calorie / ApplicationSettings.goal.getGoal_calorie_intake()) * 100);
            progress1.setProgress(prog, 1000);

        } else if (groupType.equals("month")) {
            int prog = (int) ((calorie / (ApplicationSettings.goal.getGoal_calorie_intake() * 30.0)) * 100);
            progress1.setProgress(prog, 1000);

        } else if (groupType.equals("week")) {
            int prog = (int) ((calorie / (ApplicationSettings.goal.getGoal_calorie_intake() * 7.0)) * 100);
            progress1.setProgress(prog, 1000);

        } else if (groupType.equals("year")) {
            int prog = (int) ((calorie / (ApplicationSettings.goal.getGoal_calorie_intake() * 365.0)) * 100);
            progress1.setProgress(prog, 1000);
        }


    }

    /**
     * Fixed daily goal of 3000 ml, scaled by 7, 30 or 365 for longer periods. 1500 in a day gives
     * 50 percent, and 21000 in a week gives 100 percent.
     */
    public void setWaterConsumption(double waterML, String groupType) {
        lblVal.setText("" + (int) waterML);

        int goal = 3000;
        if (groupType.equals("day")) {
            int prog = (int) ((waterML / goal) * 100);
            progress1.setProgress(prog, 1000);

        } else if (groupType.equals("month")) {
            int prog = (int) ((waterML / (goal * 30.0)) * 100);
            progress1.setProgress(prog, 1000);

        } else if (groupType.equals("week")) {
            int prog = (int) ((waterML / (goal * 7.0)) * 100);
            progress1.setProgress(prog, 1000);

        } else if (groupType.equals("year")) {
            int prog = (int) ((waterML / (goal * 365.0)) * 100);
            progress1.setProgress(prog, 1000);
        }
    }

    /**
     * The input is multiplied by 100, rounded, and then read as hhmm, so 1.30 becomes 130 and is
     * shown as "01:30". The ring compares the scaled value with the brain time goal.
     */
    public void setBrainDailyActivity(double totalMinutes) {
        totalMinutes = Math.round(totalMinutes * 100);
        // Under 60 after scaling, only minutes are shown: 0.05 becomes 5 and shows "00:05".
        if (totalMinutes < 60) {
            int mLength = (int)(Math.log10(totalMinutes) + 1);
            if (mLength == 2)
                lblVal.setText("00:" + Integer.toString((int) totalMinutes));
            else
                lblVal.setText("00:0" + Integer.toString((int) totalMinutes));
            // Only this branch makes the unit label visible again.
            lblMeasure.setVisibility(View.VISIBLE);
        } else {
            // Larger scaled values split by 100: 2.05 becomes 205, which gives hours 2 and minutes
            // 5 and shows "02:05".
            int hours = (int) totalMinutes / 100;
            int minutes = (int) totalMinutes % 100;

            int hLength = (int)(Math.log10(hours) + 1);
            int mLength = (int)(Math.log10(minutes) + 1);

            if ((hLength == 1) && (mLength == 1) || ((hours == 0) && (minutes == 0))) {
                lblVal.setText("0" + String.valueOf(hours) + ":" + "0" + String.valueOf(minutes));
            }
            else if ((hLength != 1) && (hours != 0)) {
                if ((mLength != 1) && (minutes != 0))
                    lblVal.setText(String.valueOf(hours) + ":" + String.valueOf(minutes));
                else {
                    if (hLength == 2)
                        lblVal.setText(String.valueOf(hours) + ":" + "0" + String.valueOf(minutes));
                    else
                        lblVal.setText("0" + String.valueOf(hours) + ":" + "0" + String.valueOf(minutes));
                }
            } else {
                if (mLength == 2)
                    lblVal.setText("0" + String.valueOf(hours) + ":" + String.valueOf(minutes));
                else
                    lblVal.setText("0" + String.valueOf(hours) + ":" + "0" + String.valueOf(minutes));
            }
        }
        int prog = (int) ((totalMinutes/ ApplicationSettings.goal.getGoal_brain_time() ) * 100);
        progress1.setProgress(prog, 1000);
    }

    /**
     * Reads the value as minutes and splits by 60, so 125 gives H 2 and M 5, which shows "02:05".
     * Under 60, the minutes are printed as a whole number after "00:".
     */
    public void setBrainTotalHistory(double totalMinutes, int days) {
        if (totalMinutes < 60) {
            lblVal.setText("00:" + Integer.toString((int) totalMinutes));
        }
        else {
            int H= (int)totalMinutes/60;
            int M = (int)totalMinutes%60;

            int hLength = (int)(Math.log10(H) + 1);
            int mLength = (int)(Math.log10(M) + 1);

            if ((hLength == 1) && (mLength == 1) || ((H == 0) && (M == 0))) {
                lblVal.setText("0" + String.valueOf(H) + ":" + "0" +String.valueOf(M));
            } else if ((hLength != 1) && (H != 0)) {
                if ((mLength != 1) && (M != 0))
                    lblVal.setText(String.valueOf(H) + ":" + String.valueOf(M));
                else {
                    if (hLength == 2)
                        lblVal.setText(String.valueOf(H) + ":" + "0" + String.valueOf(M));
                    else
                        lblVal.setText("0" + String.valueOf(H) + ":" + "0" + String.valueOf(M));
                }
            } else {
                if (mLength == 2)
                    lblVal.setText("0" + String.valueOf(H) + ":" + String.valueOf(M));
                else
                    lblVal.setText("0" + String.valueOf(H) + ":" + "0" + String.valueOf(M));
            }
        }
        // The brain-time goal is multiplied by days. 120 minutes against a goal of 30 over 4 days
        // gives 100 percent.
        int prog = (int) ((totalMinutes /((double)(ApplicationSettings.goal.getGoal_brain_time()) * days)) * 100);
        progress1.setProgress(prog, 1000);
    }

    /**
     * The label shows the double as given, so 1800 appears as 1800.0. The unit is reset to kcal.
     * 5400 against an intake goal of 1800 over 3 days gives 100 percent.
     */
    public void setCalorieHis(double totalCal, int days) {
        lblVal.setText("" + totalCal);
        lblMeasure.setText("kcal");
        int prog = (int) ((totalCal / ((double)(ApplicationSettings.goal.getGoal_calorie_intake()) * days)) * 100);
        progress1.setProgress(prog, 1000);

    }
}
