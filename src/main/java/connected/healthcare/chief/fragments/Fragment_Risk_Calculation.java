/*
 * Shows two gauges of health scores computed from the active user's gender and birthday plus three
 * switches and seven numeric boxes. onCreateView binds the views, sets the gauge ranges once,
 * computes once, and then attaches listeners so that any switch or text change recomputes.
 * CalculateRisk1 passes the inputs to two WellnessScoreSystem risk methods and sets each gauge to
 * 100 × (1 − risk).
 */
package connected.healthcare.chief.fragments;

import Listener.OnSwitchValueChangedListener;
import Listener.OnTextValueChangedListener;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import connected.healthcare.chief.R;

import zenneTro.SpeedometerGauge;
import zenneTro.UI_Switch;
import zenneTro.UI_TextBox;

import phm.WellnessScoreSystem;

import shared.MyApplication;
import shared.SharedFunc;

public class Fragment_Risk_Calculation extends Fragment {
	 SpeedometerGauge gauge1;
	 SpeedometerGauge gauge2;
	 UI_Switch ui_switch_PM_History;
	 UI_Switch ui_switch_Smoke;
	 UI_Switch ui_switch_Diabet;
	 UI_TextBox ui_txt_TC;
	 UI_TextBox ui_txt_LDL;
	 UI_TextBox ui_txt_HDL;
	 UI_TextBox ui_txt_SBP;
	 UI_TextBox ui_txt_DBP;
	 UI_TextBox ui_txt_HighSCRP;
	 UI_TextBox ui_txt_HemoA1C;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		 View rootView = inflater.inflate(R.layout.fragment_risk_factors, container, false);
		 
		  gauge1 = (SpeedometerGauge) rootView.findViewById(R.id.speedometer1);
		   gauge2 = (SpeedometerGauge) rootView.findViewById(R.id.speedometer2);
		 ui_switch_Smoke=(UI_Switch)rootView.findViewById(R.id.UiSwt_smoke);
		 ui_switch_Diabet=(UI_Switch)rootView.findViewById(R.id.UiSwt_diabet);
		 ui_switch_PM_History=(UI_Switch)rootView.findViewById(R.id.UiSwt_PM_history);
		 ui_txt_TC=(UI_TextBox)rootView.findViewById(R.id.UiTxt_TC);
		 ui_txt_LDL=(UI_TextBox)rootView.findViewById(R.id.UiTxt_LDL);
		 ui_txt_HDL=(UI_TextBox)rootView.findViewById(R.id.UiTxt_HDL);
		 ui_txt_SBP=(UI_TextBox)rootView.findViewById(R.id.UiTxt_SBP);
		 ui_txt_DBP=(UI_TextBox)rootView.findViewById(R.id.UiTxt_DBP);
		 ui_txt_HighSCRP=(UI_TextBox)rootView.findViewById(R.id.UiTxt_HighSCRP);
		 ui_txt_HemoA1C=(UI_TextBox)rootView.findViewById(R.id.UiTxt_HemoA1C);
		 // The gauge ranges are set before the first calculation draws on them, and the listeners
		 // come last, so the startup calculation runs exactly once.
		 SetGaugeParameters();
		 CalculateRisk1();
		 setAllListener();
	
		
		return rootView;
	}
	/**
	 * Every listener ignores the value it receives; CalculateRisk1 rereads all the switches and
	 * boxes each time.
	 */
	private void setAllListener() {
		
		
		 ui_switch_Smoke.setOnSwitchValueChangedListener(new OnSwitchValueChangedListener() {
			
			@Override
			public void onSwitchValueRecieved(boolean val) {
				
				CalculateRisk1();	
			}
		});
		 ui_switch_Diabet.setOnSwitchValueChangedListener(new OnSwitchValueChangedListener() {
				
				@Override
				public void onSwitchValueRecieved(boolean val) {
					
					CalculateRisk1();
				}
			});
		 ui_switch_PM_History.setOnSwitchValueChangedListener(new OnSwitchValueChangedListener() {
				
				@Override
				public void onSwitchValueRecieved(boolean val) {
					
					CalculateRisk1();
				}
			});
		 ui_txt_TC.setOnTextValueChangedListener(new OnTextValueChangedListener() {
				
				@Override
				public void onTextValueRecieved(String val) {
					
					CalculateRisk1();
				}
			});
		 ui_txt_LDL.setOnTextValueChangedListener(new OnTextValueChangedListener() {
				
				@Override
				public void onTextValueRecieved(String val) {
					
					CalculateRisk1();
				}
			});
		 ui_txt_HDL.setOnTextValueChangedListener(new OnTextValueChangedListener() {
				
				@Override
				public void onTextValueRecieved(String val) {
					
					CalculateRisk1();
				}
			});
		
		
		 ui_txt_SBP.setOnTextValueChangedListener(new OnTextValueChangedListener() {
				
				@Override
				public void onTextValueRecieved(String val) {
					
					CalculateRisk1();
				}
			});
		 ui_txt_DBP.setOnTextValueChangedListener(new OnTextValueChangedListener() {
				
				@Override
				public void onTextValueRecieved(String val) {
					
					CalculateRisk1();
				}
			});
		 ui_txt_HighSCRP.setOnTextValueChangedListener(new OnTextValueChangedListener() {
				
				@Override
				public void onTextValueRecieved(String val) {
					
					CalculateRisk1();
				}
			});
		 
		 ui_txt_HemoA1C.setOnTextValueChangedListener(new OnTextValueChangedListener() {
				
				@Override
				public void onTextValueRecieved(String val) {
					
					CalculateRisk1();
				}
			});
	}
	private void CalculateRisk1() {
		
		
		WellnessScoreSystem.Gender g;
		// gender is stored either as "M"/"F" or as a full word
		if (MyApplication.GetActiveUser().getGender().toLowerCase().startsWith("m"))
			g=WellnessScoreSystem.Gender.Male;
		else
			g=WellnessScoreSystem.Gender.Female;
		
		// Age is derived from the stored birthday string.
		int age=SharedFunc.GetAgeFromBirthDate( MyApplication.GetActiveUser().getBirthDay());
		boolean isSmoking=ui_switch_Smoke.IsSwithChecked();
		boolean isDiabetic=ui_switch_Diabet.IsSwithChecked();;
		boolean Has_PM_History=ui_switch_PM_History.IsSwithChecked();
		int TC, LDL, HDL, SBP, DBP;
		double HighSCRP;
		float HemoA1C;
		try {
			TC=Integer.parseInt(ui_txt_TC.getTxtText());
			LDL=Integer.parseInt(ui_txt_LDL.getTxtText());
			HDL=Integer.parseInt(ui_txt_HDL.getTxtText());
			SBP=Integer.parseInt(ui_txt_SBP.getTxtText());
			DBP=Integer.parseInt(ui_txt_DBP.getTxtText());
			HighSCRP=Double.parseDouble(ui_txt_HighSCRP.getTxtText());
			HemoA1C=Float.parseFloat(ui_txt_HemoA1C.getTxtText());
		} catch (NumberFormatException e) {
			// a value still being typed ("-", "." or a decimal in a whole-number box) keeps the
			// gauges as they are
			return;
		}
		
		
		WellnessScoreSystem WSS =new WellnessScoreSystem();
		
		// The Reynolds method uses TC, hsCRP narrowed to float, family history and HbA1c, while
		// the CHD method below uses LDL and DBP instead.
		double risk1=WSS.risk_reynoldsRiskScoreOfCardiovascular( g, age,  SBP, TC,  HDL,
				 isSmoking, (float)HighSCRP, Has_PM_History, isDiabetic,  HemoA1C);
		WellnessScoreSystem.CHDRiskRecord  risk2=WSS.coronaryHeartDiseaseUsingRiskFactorCategories(g, age,  false,  LDL,
				 HDL,  DBP,  SBP,  isDiabetic,
				 isSmoking);
		// Both risks are treated as fractions, so a risk of 0.12 puts the gauge at 88, and a
		// higher risk gives a lower score.
		gauge1.setSpeed( (100*(1-risk1) ), 1000, 300);
		 gauge2.setSpeed((1-risk2.CHDRisk)*100, 1000, 300);
	}

	/**
	 * Both gauges run from 0 to 100 with ticks every 50. Gauge 2 has a wider yellow band, up to
	 * 80, so a score of 85 shows light green there but dark green on gauge 1.
	 */
	private void SetGaugeParameters() {
		
		gauge1.setBannerColor(getResources().getColor(R.color.DeepSkyBlue));
		 gauge1.setMaxSpeed(100);
		 gauge1.setBannerText("Reynold Health Score");
		 gauge1.setMajorTickStep(50);
		 gauge1.addColoredRange(0, 40, Color.YELLOW);
		 gauge1.addColoredRange(40, 70, getResources().getColor(R.color.LightGreen));
		 gauge1.addColoredRange(70, 100, getResources().getColor(R.color.darkgreen));
		 
		 gauge2.setBannerColor(getResources().getColor(R.color.orange));
		 gauge2.setMaxSpeed(100);
		 gauge2.setBannerText("Heart Health Score");
		 gauge2.setMajorTickStep(50);
		 gauge2.addColoredRange(0, 80, Color.YELLOW);
		 gauge2.addColoredRange(80, 90, getResources().getColor(R.color.LightGreen));
		 gauge2.addColoredRange(90, 100, getResources().getColor(R.color.darkgreen));
		 
	}

}
