/*
 * Computes coronary and cardiovascular risk estimates from patient measurements with two kinds of
 * model: closed-form formulas that feed logs and weights of the inputs through an exponential (the
 * Reynolds pair, measureASSIGNScoreForMen and framinghamRiskForMen), and a points scheme that sums
 * band scores and looks the total up in a risk table. The Reynolds and points entry points take a
 * Gender and hand the work to a private men's or women's variant, which share a layout but carry
 * different constants, bands and tables. The points variants return a CHDRiskRecord holding every
 * band score, the total, the looked-up risk and three comparison flags, while the formula methods
 * return a bare double, a fraction except for the ASSIGN method's percentage. The class has no
 * fields, so one instance can serve any number of calls in any order.
 */
package phm;

/**
 * One kind of wellness score is calculate CHD (coronary heart disease) risk, 
 * 
 * wellness score system provides a few of function to calculate chd risk, 
 */
public class WellnessScoreSystem 
{
	/**
	 * Selects which coefficient set or points table the gendered entry points use; the Reynolds
	 * entry point switches on it, while the points entry point only tests for Male and sends every
	 * other value, null included, to the women's variant.
	 */
	public enum Gender{
		Male, // male
		Female // female
	};
		
	
	/**
	 * reynolds Risk Score Of Cardiovascular
	 * 
	 * @param g             : gender, 
	 * @param age           : age in years, 
	 * @param highSensCreactiveProtein   : mg/liter, 
	 */
	public double risk_reynoldsRiskScoreOfCardiovascular ( 
			Gender g,  
			int age, // years
			float systolicBloodPressure, // mm Hg
			float totalCholesterol, // mg/dL
			float highDensityLipoproteinCholesterol, // mg/dL
			boolean smoker, 
			
			float highSensCreactiveProtein, // mg/liter
			boolean familyHistoryPrematureMyocardial,
			
			boolean diabetic,
			float hemoglobinA1C // only for female
			)
	{
		// NaN stays the result only for a Gender constant that has no case below; both Male and
		// Female have one, so every non-null gender overwrites it.
		double coronaryHeartDiseaseRisk = Double.NaN;
		
		// Switching on a null g throws NullPointerException before any risk is computed. The men's
		// variant receives neither diabetic nor hemoglobinA1C, so those two arguments change
		// female results only.
		switch ( g ) {
		case Male: {
			coronaryHeartDiseaseRisk = this.reynoldsRiskScoreOfCardiovascularForMen( 
					age,                                  
					systolicBloodPressure,                
					totalCholesterol,                     
					highDensityLipoproteinCholesterol,    
					smoker,                               
					highSensCreactiveProtein,             
					familyHistoryPrematureMyocardial);
		}break;
		
		case Female: {
			coronaryHeartDiseaseRisk = this.reynoldsRiskScoreOfCardiovascularForWomen( 
					age,                                  
					systolicBloodPressure,                
					totalCholesterol,                     
					highDensityLipoproteinCholesterol,    
					smoker,                               
					highSensCreactiveProtein,             
					familyHistoryPrematureMyocardial,
					
					diabetic, 
					hemoglobinA1C);
		}break;
		} // switch
		
		return coronaryHeartDiseaseRisk;
	}
	
	/**
	 * Returns a fraction from 0 to 1 as 1 - P^exp(s), where s is the weighted sum of log age, log
	 * systolic pressure, log total and HDL cholesterol, the smoking flag, the weighted log CRP and
	 * the family-history flag, minus the fixed offset 33.097. When s is 0 the result is 1 - 0.899
	 * = 0.101; each unit rise in s multiplies the exponent by e, so the risk climbs toward 1. A
	 * negative argument to any Math.log here yields NaN, which flows through to the returned
	 * value.
	 */
	private double reynoldsRiskScoreOfCardiovascularForMen 
	( 
			int age, //years
			float systolicBloodPressure, 
			float totalCholesterol, 
			float highDensityLipoproteinCholesterol, 
			boolean smoker,
			
			float highSensCreactiveProtein, 
			boolean familyHistoryPrematureMyocardial
	)
	{
		// The constants ending in _bar are used as weights: each multiplies the matching
		// transformed input in x below, and P_bar becomes the base raised to the power exp(s).
		final double log_L_bar = 4.385;
		final double log_Bp_bar = 2.607;
		final double log_C_bar = 0.963;
		final double log_T_bar = -0.772;
		final double bar_SMK = 0.405;
		final double P_bar = 0.899;
		
		// An age of 0 gives a log of negative infinity, which, like a CRP of 0, drives the
		// exponent to 0 and the result to 0.
		double log_L = Math.log( age );
		double log_Bp = Math.log( systolicBloodPressure );
		double log_C = Math.log( totalCholesterol );
		double log_T = Math.log( highDensityLipoproteinCholesterol ); 
		double S = smoker?1.0:0.0;
		
		double P = P_bar;
		
		// log_CRP and log_FHS are weights: log_CRP multiplies Math.log of the CRP value and
		// log_FHS multiplies the 0/1 family-history flag, and sumXi_x_bar_i is subtracted from the
		// whole sum.
		double log_CRP = 0.102;
		double log_FHS = 0.541;
		double sumXi_x_bar_i = 33.097;
		
		// x gathers the terms that involve neither CRP nor family history; being a smoker adds
		// exactly 0.405 to it.
		double x = S*bar_SMK + ( log_L*log_L_bar + log_Bp*log_Bp_bar + log_C*log_C_bar + log_T*log_T_bar );
		
		// predicted risk of cardiovascular disease
		double predictedRisk = 1.0 - Math.pow( P, Math.exp( 
				log_CRP*Math.log( (double)highSensCreactiveProtein ) + x + 
				log_FHS* (familyHistoryPrematureMyocardial?1.0:0.0) 
				- sumXi_x_bar_i ) );
		// A highSensCreactiveProtein of 0 makes its log negative infinity, the exponential 0, and
		// this result exactly 0. The same happens in the women's method.
		return predictedRisk;
	}
	
	/**
	 * Same shape as the men's method with its own constants, except that age enters linearly
	 * instead of through its log, and a diabetic adds hemoglobinA1C * 0.134 to the exponent, while
	 * a non-diabetic's hemoglobinA1C is ignored. With s equal to 0 the result is 1 - 0.98634 =
	 * 0.01366.
	 */
	private double reynoldsRiskScoreOfCardiovascularForWomen 
	( 
			int age, //years
			float systolicBloodPressure, 
			float totalCholesterol, 
			float highDensityLipoproteinCholesterol, 
			boolean smoker,
			
			float highSensCreactiveProtein, 
			boolean familyHistoryPrematureMyocardial,
			
			boolean diabetic,
			float hemoglobinA1C
	)
	{
		final double L_bar = 0.0799;
		final double log_Bp_bar = 3.137;
		final double log_C_bar = 1.382;
		final double log_T_bar = -1.172;
		final double bar_SMK = 0.818;
		final double P_bar = 0.98634;
		
		// Age is used as is, so an age of 50 contributes 50 * 0.0799 = 3.995 to x.
		double L = age;
		double log_Bp = Math.log( systolicBloodPressure );
		double log_C = Math.log( totalCholesterol );
		double log_T = Math.log( highDensityLipoproteinCholesterol ); 
		double S = smoker?1.0:0.0;
		
		double P = P_bar;
		
		double log_CRP = 0.18;
		double log_FHS = 0.438;
		double log_Dia = 0.134;
		double sumXi_x_bar_i = 22.325;
		
		double x = S*bar_SMK + ( L*L_bar + log_Bp*log_Bp_bar + log_C*log_C_bar + log_T*log_T_bar );
		
		// predicted risk of cardiovascular disease
		double predictedRisk = 1.0 - Math.pow( P, Math.exp( 
				log_CRP*Math.log( (double)highSensCreactiveProtein ) + x + 
				log_FHS* (familyHistoryPrematureMyocardial?1.0:0.0) +  
				(diabetic?hemoglobinA1C:0.0)*log_Dia 
				- sumXi_x_bar_i ) );
		return predictedRisk;
	}
	
	/**
	 * coronaryHeartDiseaseUsingRiskFactorCategories - 
	 * 
	 * A New Risk Score That is Easy To Use
	 *  
	 * @param g : gender
	 * @param age: age
	 * @param cholOrLDL
	 * @param vcholOrLDL
	 * @param hdl
	 * @param bpDiastolic
	 * @param bpSystolic
	 * @param diabetic
	 * @param smoker
	 */
	public 
	CHDRiskRecord coronaryHeartDiseaseUsingRiskFactorCategories(
			Gender g, 	
			int age, 
			boolean cholOrLDL, // f choose cholorLDL = true if cholesterol option, else, choose ldl
			float vcholOrLDL, // cholOrLDL
			float hdl,
			float bpDiastolic,
			float bpSystolic, 
			boolean diabetic,
			boolean smoker)
	{
		CHDRiskRecord r ;
				
		
		// Only Male takes the men's tables; Female and a null g both fall to the women's variant,
		// so null raises no exception here, unlike the Reynolds entry point.
		if( g == Gender.Male ) {
			// vcholOrLDL is read by the variants as total cholesterol when cholOrLDL is true and
			// as LDL otherwise; the same flag also picks the HDL points at the top band and which
			// total-to-risk table applies.
			r = coronaryHeartDiseaseUsingRiskFactorCategoriesForMen (
			 age, 	
			 cholOrLDL,
			 vcholOrLDL, 
			 hdl,
			 bpDiastolic,
			 bpSystolic, 
			 diabetic,
			 smoker);
		}else{
			r = coronaryHeartDiseaseUsingRiskFactorCategoriesForWomen(
					 age, 	
					 cholOrLDL,
					 vcholOrLDL, 
					 hdl,
					 bpDiastolic,
					 bpSystolic, 
					 diabetic,
					 smoker);
		}
		
		return r;
	}
		
	/*
	 * see coronaryHeartDiseaseUsingRiskFactorCategories
	 */
	private CHDRiskRecord 
	coronaryHeartDiseaseUsingRiskFactorCategoriesForMen(
			int age, 	
			boolean cholOrLDL, 
			float chol, 
			float hdl,
			float bpDiastolic,
			float bpSystolic,
			boolean diabetic,
			boolean smoker)
	{		
		// Builds six band scores, sums them, maps the integer sum to a risk through one of two
		// tables chosen by cholOrLDL, then sets three comparison flags from age-band thresholds
		// and packs everything into a new CHDRiskRecord.
		float scoreAge = 0.0F;
		// Every age of 34 or less scores -1, including ages under 30; ages above 74 match no
		// branch and keep 0, the same score as 35 to 39.
		if (age <= 34) {
			scoreAge = -1.0F;
		}
		else if (age <= 39 && age >= 35)
		{
			scoreAge = 0.0F;
		}
		else if (age <= 44 && age >= 40)
		{
			scoreAge = 1.0F;
		}
		else if (age <= 49 && age >= 45)
		{
			scoreAge = 2.0F;
		}
		else if (age <= 54 && age >= 50)
		{
			scoreAge = 3.0F;
		}
		else if (age <= 59 && age >= 55)
		{
			scoreAge = 4.0F;
		}
		else if (age <= 64 && age >= 60)
		{
			scoreAge = 5.0F;
		}
		else if (age <= 69 && age >= 65)
		{
			scoreAge = 6.0F;
		}
		else if (age <= 74 && age >= 70)
		{
			scoreAge = 7.0F;
		}
		
		float scoreCholOrLDL = 0.0F;
		if (cholOrLDL)
		{
			// Bands are tested against whole-number edges, so a float between two bands, such as
			// 199.5 here or 159.5 for LDL, matches no branch and scores 0, as does NaN.
			if (chol < 160F)
			{
				scoreCholOrLDL = -3.0F;//Total Cholesterol <160
			}
			else if (chol <= 199F && chol >= 160F)
			{
				scoreCholOrLDL = 0.0F;//total cholesterol 160-199
			}
			else if (chol <= 239F && chol >= 200F)
			{
				scoreCholOrLDL = 1.0F;//Total Cholesterol 200-239
			}
			else if (chol <= 279F && chol >= 240F)
			{
				scoreCholOrLDL = 2.0F;//Total Cholesterol 240-279
			}
			else if (chol >= 280F)
			{
				scoreCholOrLDL = 3.0F;//Total Cholesterol >=280
			}

		}
		else
		{
			if (chol < 100F)
			{
				scoreCholOrLDL = -3.0F;//LDL <100
			}
			else if (chol <= 129F && chol >= 100F)
			{
				scoreCholOrLDL = 0.0F;//LDL 100-129
			}
			else if (chol <= 159F && chol >= 130F)
			{
				scoreCholOrLDL = 1.0F;//LDL 130-159
			}
			else if (chol < 190F && chol >= 160F)
			{
				scoreCholOrLDL = 2.0F;//LDL 160-189
			}
			else if (chol >= 190F)
			{
				scoreCholOrLDL = 3.0F;//LDL >=190
			}

		}

		float scoreHDL = 0.0F;
		// The inner cholOrLDL tests give the same points on both sides except for HDL of 60 or
		// more, which scores -2 with total cholesterol and -1 with LDL.
		if (hdl < 35F)
		{
			if (cholOrLDL)
			{
				scoreHDL = 2.0F;//HDL <35
			}
			else
			{
				scoreHDL = 2.0F;
			}

		}
		else if (hdl <= 44F && hdl >= 35F)
		{
			if (cholOrLDL)
			{
				scoreHDL = 1.0F;//HDL 35-44
			}
			else
			{
				scoreHDL = 1.0F;
			}

		}
		else if (hdl <= 49F && hdl >= 45F)
		{
			if (cholOrLDL)
			{
				scoreHDL = 0.0F;//HDL 45-49
			}
			else
			{
				scoreHDL = 0.0F;
			}

		}
		else if (hdl <= 59F && hdl >= 50F)
		{
			if (cholOrLDL)
			{
				scoreHDL = 0.0F;//HDL 50-59
			}
			else
			{
				scoreHDL = 0.0F;
			}

		}
		else if (hdl >= 60F)
		{
			if (cholOrLDL)
			{
				scoreHDL = -2.0F;//HDL >=60
			}
			else
			{
				scoreHDL = -1.0F;
			}

		}

		float scoreBP = 0.0F;
		// Pressure is scored as one combined band: systolic picks the row, diastolic can only
		// raise the score within it, and systolic of 160 or more scores 3 whatever the diastolic.
		// For example, 135/85 scores 1 and 135/95 scores 2.
		if (bpSystolic < 120F)
		{
			if (bpDiastolic < 80F)
			{
				scoreBP = 0.0F;//SBP<120 DBP <80
			}
			else if (bpDiastolic <= 84F && bpDiastolic >= 80F)
			{
				scoreBP = 0.0F;//SBP <120 DBP 80-84
			}
			else if (bpDiastolic <= 89F && bpDiastolic >= 85F)
			{
				scoreBP = 1.0F;//SBP<120 DBP 85-89
			}
			else if (bpDiastolic <= 99F && bpDiastolic >= 90F)
			{
				scoreBP = 2.0F;//SBP<120 DBP 90-99
			}
			else if (bpDiastolic >= 100F)
			{
				scoreBP = 3.0F;//SBP <120 DBP >= 100
			}

		}
		else if (bpSystolic <= 129F && bpSystolic >= 120F)
		{
			if (bpDiastolic <= 84F)
			{
				scoreBP = 0.0F;//SBP 120-129 DBP <85
			}
			else if (bpDiastolic <= 89F && bpDiastolic >= 85F)
			{
				scoreBP = 1.0F;//SBP 120-129 DBP 85-89
			}
			else if (bpDiastolic <= 99F && bpDiastolic >= 90F)
			{
				scoreBP = 2.0F;//SBP 120-129 DBP 90-99
			}
			else if (bpDiastolic >= 100F)
			{
				scoreBP = 3.0F;//SBP 120-129 DBP >= 100
			}

		}
		else if (bpSystolic <= 139F && bpSystolic >= 130F)
		{
			if (bpDiastolic <= 89F)
			{
				scoreBP = 1.0F;//SBP 130-139 DBP <90
			}
			else if (bpDiastolic <= 99F && bpDiastolic >= 90F)
			{
				scoreBP = 2.0F;//SBP 130-139 DBP 90-99
			}
			else if (bpDiastolic >= 100F)
			{
				scoreBP = 3.0F;//SBP 130-139 DBP >= 100
			}

		}
		else if (bpSystolic <= 159F && bpSystolic >= 140F)
		{
			if (bpDiastolic <= 99F)
			{
				scoreBP = 2.0F;//SBP 140-159 DBP <100
			}
			else if (bpDiastolic >= 100F)
			{
				scoreBP = 3.0F;//SBP 140-159 DBP >=100
			}

		}
		else if (bpSystolic >= 160F)
		{
			scoreBP = 3.0F;//SBP >= 160
		}

		float scoreDiabetic ;
		// Diabetes and smoking each add 2 points for men.
		if (diabetic)
		{
			scoreDiabetic = 2.0F;
		}
		else
		{
			scoreDiabetic = 0.0F;
		}

		float scoreSmoker;
		if (smoker)
		{
			scoreSmoker = 2.0F;
		}
		else
		{
			scoreSmoker = 0.0F;
		}

		// Every band score is a whole number, so the float sum is exact and the equality tests
		// below cover each integer between the open-ended ends. Example: age 50 (3), total
		// cholesterol 210 (1), HDL 40 (1), pressure 135/85 (1), not diabetic (0), smoker (2) sums
		// to 8, which maps to 0.16.
		float sumScore = scoreAge + scoreBP + scoreCholOrLDL + scoreDiabetic + scoreHDL + scoreSmoker;
		float CHDRisk = 0.0F;
		// The total-cholesterol table opens at a sum of -1 or less and the LDL table at -3 or
		// less; both close at 14 or more.
		if (cholOrLDL)
		{
			if (sumScore<=-1.0F)
			{
				//total score <= -1.0F
				CHDRisk = 0.02F;
			}
			else if (sumScore == 0.0F)
			{
				CHDRisk = 0.03F;
			}
			else if (sumScore == 1.0F)
			{
				CHDRisk = 0.03F;
			}
			else if (sumScore == 2.0F)
			{
				CHDRisk = 0.04F;
			}
			else if (sumScore == 3.0F)
			{
				CHDRisk = 0.05F;
			}
			else if (sumScore == 4.0F)
			{
				CHDRisk = 0.07F;
			}
			else if (sumScore == 5.0F)
			{
				CHDRisk = 0.08F;
			}
			else if (sumScore == 6.0F)
			{
				CHDRisk = 0.10F;
			}
			else if (sumScore == 7.0F)
			{
				CHDRisk = 0.13F;
			}
			else if (sumScore == 8.0F)
			{
				CHDRisk = 0.16F;
			}
			else if (sumScore == 9.0F)
			{
				CHDRisk = 0.20F;
			}
			else if (sumScore == 10.0F)
			{
				CHDRisk = 0.25F;
			}
			else if (sumScore == 11.0F)
			{
				CHDRisk = 0.31F;
			}
			else if (sumScore == 12.0F)
			{
				CHDRisk = 0.37F;
			}
			else if (sumScore == 13.0F)
			{
				CHDRisk = 0.45F;
			}
			else if (sumScore >= 14.0F)
			{
				//total score >= 14.0F
				CHDRisk = 0.53F;
			}

		}
		else
		{
			// In the LDL table, sums of -2 and -1 both map to 0.02, and sums of 1 and 2 both map
			// to 0.04.
			if (sumScore <=-3.0F)
			{
				//total score <= -3.0F
				CHDRisk = 0.01F;
			}
			else if (sumScore == -2.0F)
			{
				CHDRisk = 0.02F;
			}
			else if (sumScore == -1.0F)
			{
				CHDRisk = 0.02F;
			}
			else if (sumScore == 0.0F)
			{
				CHDRisk = 0.03F;
			}
			else if (sumScore == 1.0F)
			{
				CHDRisk = 0.04F;
			}
			else if (sumScore == 2.0F)
			{
				CHDRisk = 0.04F;
			}
			else if (sumScore == 3.0F)
			{
				CHDRisk = 0.06F;
			}
			else if (sumScore == 4.0F)
			{
				CHDRisk = 0.07F;
			}
			else if (sumScore == 5.0F)
			{
				CHDRisk = 0.09F;
			}
			else if (sumScore == 6.0F)
			{
				CHDRisk = 0.11F;
			}
			else if (sumScore == 7.0F)
			{
				CHDRisk = 0.14F;
			}
			else if (sumScore == 8.0F)
			{
				CHDRisk = 0.18F;
			}
			else if (sumScore == 9.0F)
			{
				CHDRisk = 0.22F;
			}
			else if (sumScore == 10.0F)
			{
				CHDRisk = 0.27F;
			}
			else if (sumScore == 11.0F)
			{
				CHDRisk = 0.33F;
			}
			else if (sumScore == 12.0F)
			{
				CHDRisk = 0.40F;
			}
			else if (sumScore == 13.0F)
			{
				CHDRisk = 0.47F;
			}
			else if (sumScore >=14.0F)
			{
				//total score >= 14.0F
				CHDRisk = 0.56F;
			}

		}
		
		// The three compare flags stay 0 when age is outside 30 to 74. Inside that range each
		// becomes 1 or -1, depending on whether CHDRisk exceeds the threshold for that age
		// band.
		float avgCHD = 0.0F;
		float avgHardCHD = 0.0F;
		float lowCHD = 0.0F;
		// Each age band has its own three thresholds, and a flag is 1 only when CHDRisk is
		// strictly above its threshold; a risk equal to it, such as 0.03 in the 30 to 34 band,
		// gives -1. Continuing the example, 0.16 at age 50 is above 0.14, 0.10 and 0.06, so all
		// three flags become 1.
		if (age <= 34 && age >= 30)
		{


			if (CHDRisk > 0.03F)
			{
				avgCHD = 1F;
			}
			else
			{
				avgCHD = -1F;
			}

			if (CHDRisk > 0.01F)
			{
				avgHardCHD = 1F;
			}
			else
			{
				avgHardCHD = -1F;
			}

			if (CHDRisk > 0.02F)
			{
				lowCHD = 1F;
			}
			else
			{
				lowCHD = -1F;
			}
		}
		else if (age <= 39 && age >= 35)
		{
			if (CHDRisk > 0.05F)
			{
				avgCHD = 1F;
			}
			else
			{
				avgCHD = -1F;
			}

			if (CHDRisk > 0.04F)
			{
				avgHardCHD = 1F;
			}
			else
			{
				avgHardCHD = -1F;
			}

			if (CHDRisk > 0.03F)
			{
				lowCHD = 1F;
			}
			else
			{
				lowCHD = -1F;
			}
		}
		else if (age <= 44 && age >= 40)
		{
			if (CHDRisk > 0.07F)
			{
				avgCHD = 1F;
			}
			else
			{
				avgCHD = -1F;
			}

			if (CHDRisk > 0.04F)
			{
				avgHardCHD = 1F;
			}
			else
			{
				avgHardCHD = -1F;
			}

			if (CHDRisk > 0.04F)
			{
				lowCHD = 1F;
			}
			else
			{
				lowCHD = -1F;
			}
		}
		else if (age <= 49 && age >= 45)
		{
			if (CHDRisk > 0.11F)
			{
				avgCHD = 1F;
			}
			else
			{
				avgCHD = -1F;
			}

			if (CHDRisk > 0.08F)
			{
				avgHardCHD = 1F;
			}
			else
			{
				avgHardCHD = -1F;
			}

			if (CHDRisk > 0.04F)
			{
				lowCHD = 1F;
			}
			else
			{
				lowCHD = -1F;
			}
		}
		else if (age <= 54 && age >= 50)
		{
			if (CHDRisk > 0.14F)
			{
				avgCHD = 1F;
			}
			else
			{
				avgCHD = -1F;
			}

			if (CHDRisk > 0.10F)
			{
				avgHardCHD = 1F;
			}
			else
			{
				avgHardCHD = -1F;
			}

			if (CHDRisk > 0.06F)
			{
				lowCHD = 1F;
			}
			else
			{
				lowCHD = -1F;
			}

		}
		else if (age <= 59 && age >= 55)
		{
			if (CHDRisk > 0.16F)
			{
				avgCHD = 1F;
			}
			else
			{
				avgCHD = -1F;
			}

			if (CHDRisk > 0.13F)
			{
				avgHardCHD = 1F;
			}
			else
			{
				avgHardCHD = -1F;
			}

			if (CHDRisk > 0.07F)
			{
				lowCHD = 1F;
			}
			else
			{
				lowCHD = -1F;
			}
		}
		else if (age <= 64 && age >= 60)
		{
			if (CHDRisk > 0.21F)
			{
				avgCHD = 1F;
			}
			else
			{
				avgCHD = -1F;
			}

			if (CHDRisk > 0.20F)
			{
				avgHardCHD = 1F;
			}
			else
			{
				avgHardCHD = -1F;
			}

			if (CHDRisk > 0.09F)
			{
				lowCHD = 1F;
			}
			else
			{
				lowCHD = -1F;
			}
		}
		else if (age <= 69 && age >= 65)
		{
			if (CHDRisk > 0.25F)
			{
				avgCHD = 1F;
			}
			else
			{
				avgCHD = -1F;
			}

			if (CHDRisk > 0.22F)
			{
				avgHardCHD = 1F;
			}
			else
			{
				avgHardCHD = -1F;
			}

			if (CHDRisk > 0.11F)
			{
				lowCHD = 1F;
			}
			else
			{
				lowCHD = -1F;
			}

		}
		else if (age <= 74 && age >= 70)
		{
			if (CHDRisk > 0.30F)
			{
				avgCHD = 1F;
			}
			else
			{
				avgCHD = -1F;
			}

			if (CHDRisk > 0.25F)
			{
				avgHardCHD = 1F;
			}
			else
			{
				avgHardCHD = -1F;
			}

			if (CHDRisk > 0.14F)
			{
				lowCHD = 1F;
			}
			else
			{
				lowCHD = -1F;
			}

		}
		
		//------------------------------------------------
		//prepare result

		
		CHDRiskRecord cr = new CHDRiskRecord();
		// A new record is built per call and nothing refers to it afterwards, so callers may keep
		// or change it without affecting later calls.
		cr.CHDRisk = CHDRisk;
		cr.compareAVG_10Y_CHDRisk = avgCHD;
		cr.compareAVG_10Y_HardCHDRisk = avgHardCHD;
		cr.compareLow_10Y_CHDRisk = lowCHD;
		cr.scoreAge = scoreAge;
		cr.scoreBP = scoreBP;
		cr.scoreCholOrLDL = scoreCholOrLDL;
		cr.scoreDiabetic = scoreDiabetic;
		cr.scoreHDL = scoreHDL;
		cr.scoreSmoker = scoreSmoker;
		cr.totalScore = sumScore;
		
		return cr;
	}
	
	/*
	 * see coronaryHeartDiseaseUsingRiskFactorCategories for detail
	 */
	private CHDRiskRecord coronaryHeartDiseaseUsingRiskFactorCategoriesForWomen(
			int age, 	
			boolean cholOrLDL, 
			float chol, 
			float hdl,
			float bpDiastolic,
			float bpSystolic,
			boolean diabetic,
			boolean smoker)
	{		
		// Follows the men's variant band for band; only the points, risk tables and comparison
		// thresholds differ. Ages of 34 or less score -9 and ages above 74 keep 0, the score of 40
		// to 44.
		float scoreAge = 0.0F;
		if (age <= 34) {
			scoreAge = -9.0F;
		}
		else if (age <= 39 && age >= 35)
		{
			scoreAge = -4.0F;
		}
		else if (age <= 44 && age >= 40)
		{
			scoreAge = 0.0F;
		}
		else if (age <= 49 && age >= 45)
		{
			scoreAge = 3.0F;
		}
		else if (age <= 54 && age >= 50)
		{
			scoreAge = 6.0F;
		}
		else if (age <= 59 && age >= 55)
		{
			scoreAge = 7.0F;
		}
		else if (age <= 64 && age >= 60)
		{
			scoreAge = 8.0F;
		}
		else if (age <= 69 && age >= 65)
		{
			scoreAge = 8.0F;
		}
		else if (age <= 74 && age >= 70)
		{
			scoreAge = 8.0F;
		}
		
		float scoreCholOrLDL = 0.0F;
		// With total cholesterol the 200 to 239 and 240 to 279 bands both score 1; with LDL the
		// range 100 to 159 scores 0 and 160 and above scores 2.
		if (cholOrLDL)
		{
			if (chol < 160F)
			{
				scoreCholOrLDL = -2.0F;//Total Cholesterol <160
			}
			else if (chol <= 199F && chol >= 160F)
			{
				scoreCholOrLDL = 0.0F;//total cholesterol 160-199
			}
			else if (chol <= 239F && chol >= 200F)
			{
				scoreCholOrLDL = 1.0F;//Total Cholesterol 200-239
			}
			else if (chol <= 279F && chol >= 240F)
			{
				scoreCholOrLDL = 1.0F;//Total Cholesterol 240-279
			}
			else if (chol >= 280F)
			{
				scoreCholOrLDL = 3.0F;//Total Cholesterol >=280
			}

		}
		else
		{
			if (chol < 100F)
			{
				scoreCholOrLDL = -2.0F;//LDL <100
			}
			else if (chol <= 129F && chol >= 100F)
			{
				scoreCholOrLDL = 0.0F;//LDL 100-129
			}
			else if (chol <= 159F && chol >= 130F)
			{
				scoreCholOrLDL = 0.0F;//LDL 130-159
			}
			else if (chol < 190F && chol >= 160F)
			{
				scoreCholOrLDL = 2.0F;//LDL 160-189
			}
			else if (chol >= 190F)
			{
				scoreCholOrLDL = 2.0F;//LDL >=190
			}

		}

		float scoreHDL = 0.0F;
		// HDL points match on both sides of cholOrLDL except at 60 or more, which scores -2 with
		// total cholesterol and -3 with LDL.
		if (hdl < 35F)
		{
			if (cholOrLDL)
			{
				scoreHDL = 5.0F;//HDL <35
			}
			else
			{
				scoreHDL = 5.0F;
			}

		}
		else if (hdl <= 44F && hdl >= 35F)
		{
			if (cholOrLDL)
			{
				scoreHDL = 2.0F;//HDL 35-44
			}
			else
			{
				scoreHDL = 2.0F;
			}

		}
		else if (hdl <= 49F && hdl >= 45F)
		{
			if (cholOrLDL)
			{
				scoreHDL = 1.0F;//HDL 45-49
			}
			else
			{
				scoreHDL = 1.0F;
			}

		}
		else if (hdl <= 59F && hdl >= 50F)
		{
			if (cholOrLDL)
			{
				scoreHDL = 0.0F;//HDL 50-59
			}
			else
			{
				scoreHDL = 0.0F;
			}

		}
		else if (hdl >= 60F)
		{
			if (cholOrLDL)
			{
				scoreHDL = -2.0F;//HDL >=60
			}
			else
			{
				scoreHDL = -3.0F;
			}

		}

		float scoreBP = 0.0F;
		// Unlike the men's table, systolic under 120 with diastolic under 80 earns -3, and the 130
		// to 139 row scores 0 for diastolic up to 89.
		if (bpSystolic < 120F)
		{
			if (bpDiastolic < 80F)
			{
				scoreBP = -3.0F;//SBP<120 DBP <80
			}
			else if (bpDiastolic <= 84F && bpDiastolic >= 80F)
			{
				scoreBP = 0.0F;//SBP <120 DBP 80-84
			}
			else if (bpDiastolic <= 89F && bpDiastolic >= 85F)
			{
				scoreBP = 0.0F;//SBP<120 DBP 85-89
			}
			else if (bpDiastolic <= 99F && bpDiastolic >= 90F)
			{
				scoreBP = 2.0F;//SBP<120 DBP 90-99
			}
			else if (bpDiastolic >= 100F)
			{
				scoreBP = 3.0F;//SBP <120 DBP >= 100
			}

		}
		else if (bpSystolic <= 129F && bpSystolic >= 120F)
		{
			if (bpDiastolic <= 84F)
			{
				scoreBP = 0.0F;//SBP 120-129 DBP <85
			}
			else if (bpDiastolic <= 89F && bpDiastolic >= 85F)
			{
				scoreBP = 0.0F;//SBP 120-129 DBP 85-89
			}
			else if (bpDiastolic <= 99F && bpDiastolic >= 90F)
			{
				scoreBP = 2.0F;//SBP 120-129 DBP 90-99
			}
			else if (bpDiastolic >= 100F)
			{
				scoreBP = 3.0F;//SBP 120-129 DBP >= 100
			}

		}
		else if (bpSystolic <= 139F && bpSystolic >= 130F)
		{
			if (bpDiastolic <= 89F)
			{
				scoreBP = 0.0F;//SBP 130-139 DBP <90
			}
			else if (bpDiastolic <= 99F && bpDiastolic >= 90F)
			{
				scoreBP = 2.0F;//SBP 130-139 DBP 90-99
			}
			else if (bpDiastolic >= 100F)
			{
				scoreBP = 3.0F;//SBP 130-139 DBP >= 100
			}

		}
		else if (bpSystolic <= 159F && bpSystolic >= 140F)
		{
			if (bpDiastolic <= 99F)
			{
				scoreBP = 2.0F;//SBP 140-159 DBP <100
			}
			else if (bpDiastolic >= 100F)
			{
				scoreBP = 3.0F;//SBP 140-159 DBP >=100
			}

		}
		else if (bpSystolic >= 160F)
		{
			scoreBP = 3.0F;//SBP >= 160
		}

		float scoreDiabetic ;
		// A diabetic woman gets 4 points against 2 for a man, while smoking scores 2 for both.
		if (diabetic)
		{
			scoreDiabetic = 4.0F;
		}
		else
		{
			scoreDiabetic = 0.0F;
		}

		float scoreSmoker;
		if (smoker)
		{
			scoreSmoker = 2.0F;
		}
		else
		{
			scoreSmoker = 0.0F;
		}

		// Both tables open at -2 or less and close at 17 or more, and they agree up to a sum of 4.
		// Example: age 55 (7), LDL 140 (0), HDL 55 (0), pressure 118/78 (-3), diabetic (4),
		// non-smoker (0) sums to 8, giving 0.08 from the LDL table.
		float sumScore = scoreAge + scoreBP + scoreCholOrLDL + scoreDiabetic + scoreHDL + scoreSmoker;
		float CHDRisk = 0.0F;
		if (cholOrLDL)
		{
			if (sumScore<=-2.0F)
			{
				//total score <= -2.0F
				CHDRisk = 0.01F;
			}
			else if (sumScore == -1.0F)
			{
				CHDRisk = 0.02F;
			}
			else if (sumScore == 0.0F)
			{
				CHDRisk = 0.02F;
			}
			else if (sumScore == 1.0F)
			{
				CHDRisk = 0.02F;
			}
			else if (sumScore == 2.0F)
			{
				CHDRisk = 0.03F;
			}
			else if (sumScore == 3.0F)
			{
				CHDRisk = 0.03F;
			}
			else if (sumScore == 4.0F)
			{
				CHDRisk = 0.04F;
			}
			else if (sumScore == 5.0F)
			{
				CHDRisk = 0.04F;
			}
			else if (sumScore == 6.0F)
			{
				CHDRisk = 0.05F;
			}
			else if (sumScore == 7.0F)
			{
				CHDRisk = 0.06F;
			}
			else if (sumScore == 8.0F)
			{
				CHDRisk = 0.07F;
			}
			else if (sumScore == 9.0F)
			{
				CHDRisk = 0.08F;
			}
			else if (sumScore == 10.0F)
			{
				CHDRisk = 0.10F;
			}
			else if (sumScore == 11.0F)
			{
				CHDRisk = 0.11F;
			}
			else if (sumScore == 12.0F)
			{
				CHDRisk = 0.13F;
			}
			else if (sumScore == 13.0F)
			{
				CHDRisk = 0.15F;
			}
			else if (sumScore == 14.0F)
			{
				CHDRisk = 0.18F;
			}
			else if (sumScore == 15.0F)
			{
				CHDRisk = 0.20F;
			}
			else if (sumScore == 16.0F)
			{
				CHDRisk = 0.24F;
			}
			else if (sumScore >= 17.0F)
			{
				//total score >= 17.0F
				CHDRisk = 0.27F;
			}

		}
		else
		{
			if (sumScore <=-2.0F)
			{
				//total score <= -2.0F
				CHDRisk = 0.01F;
			}
			else if (sumScore == -1.0F)
			{
				CHDRisk = 0.02F;
			}
			else if (sumScore == 0.0F)
			{
				CHDRisk = 0.02F;
			}
			else if (sumScore == 1.0F)
			{
				CHDRisk = 0.02F;
			}
			else if (sumScore == 2.0F)
			{
				CHDRisk = 0.03F;
			}
			else if (sumScore == 3.0F)
			{
				CHDRisk = 0.03F;
			}
			else if (sumScore == 4.0F)
			{
				CHDRisk = 0.04F;
			}
			else if (sumScore == 5.0F)
			{
				CHDRisk = 0.05F;
			}
			else if (sumScore == 6.0F)
			{
				CHDRisk = 0.06F;
			}
			else if (sumScore == 7.0F)
			{
				CHDRisk = 0.07F;
			}
			else if (sumScore == 8.0F)
			{
				CHDRisk = 0.08F;
			}
			else if (sumScore == 9.0F)
			{
				CHDRisk = 0.09F;
			}
			else if (sumScore == 10.0F)
			{
				CHDRisk = 0.11F;
			}
			else if (sumScore == 11.0F)
			{
				CHDRisk = 0.13F;
			}
			else if (sumScore == 12.0F)
			{
				CHDRisk = 0.15F;
			}
			else if (sumScore == 13.0F)
			{
				CHDRisk = 0.17F;
			}
			else if (sumScore ==14.0F)
			{
				
				CHDRisk = 0.20F;
			}
			else if ( sumScore == 15.0F)
			{
				
				CHDRisk = 0.24F;
			}else if ( sumScore == 16.0F)
			{
				
				CHDRisk = 0.27F;
			}
			else if (sumScore >=17.0F)
			{
				//total score >= 17.0F
				CHDRisk = 0.32F;
			}

		}
		
		// As in the men's variant, the flags stay 0 when age falls outside 30 to 74.
		float avgCHD = 0.0F;
		float avgHardCHD = 0.0F;
		float lowCHD = 0.0F;
		// In the 30 to 39 bands all three thresholds are 0.01, the lowest risk either table gives,
		// so any higher risk sets every flag to 1. For the example above, 0.08 at age 55 is not
		// above 0.12 but is above both 0.07 thresholds, giving -1, 1 and 1.
		if (age <= 34 && age >= 30)
		{


			if (CHDRisk > 0.01F)
			{
				avgCHD = 1F;
			}
			else
			{
				avgCHD = -1F;
			}

			if (CHDRisk > 0.01F)
			{
				avgHardCHD = 1F;
			}
			else
			{
				avgHardCHD = -1F;
			}

			if (CHDRisk > 0.01F)
			{
				lowCHD = 1F;
			}
			else
			{
				lowCHD = -1F;
			}
		}
		else if (age <= 39 && age >= 35)
		{
			if (CHDRisk > 0.01F)
			{
				avgCHD = 1F;
			}
			else
			{
				avgCHD = -1F;
			}

			if (CHDRisk > 0.01F)
			{
				avgHardCHD = 1F;
			}
			else
			{
				avgHardCHD = -1F;
			}

			if (CHDRisk > 0.01F)
			{
				lowCHD = 1F;
			}
			else
			{
				lowCHD = -1F;
			}
		}
		else if (age <= 44 && age >= 40)
		{
			if (CHDRisk > 0.02F)
			{
				avgCHD = 1F;
			}
			else
			{
				avgCHD = -1F;
			}

			if (CHDRisk > 0.01F)
			{
				avgHardCHD = 1F;
			}
			else
			{
				avgHardCHD = -1F;
			}

			if (CHDRisk > 0.02F)
			{
				lowCHD = 1F;
			}
			else
			{
				lowCHD = -1F;
			}
		}
		else if (age <= 49 && age >= 45)
		{
			if (CHDRisk > 0.05F)
			{
				avgCHD = 1F;
			}
			else
			{
				avgCHD = -1F;
			}

			if (CHDRisk > 0.02F)
			{
				avgHardCHD = 1F;
			}
			else
			{
				avgHardCHD = -1F;
			}

			if (CHDRisk > 0.03F)
			{
				lowCHD = 1F;
			}
			else
			{
				lowCHD = -1F;
			}
		}
		else if (age <= 54 && age >= 50)
		{
			if (CHDRisk > 0.08F)
			{
				avgCHD = 1F;
			}
			else
			{
				avgCHD = -1F;
			}

			if (CHDRisk > 0.03F)
			{
				avgHardCHD = 1F;
			}
			else
			{
				avgHardCHD = -1F;
			}

			if (CHDRisk > 0.05F)
			{
				lowCHD = 1F;
			}
			else
			{
				lowCHD = -1F;
			}

		}
		else if (age <= 59 && age >= 55)
		{
			if (CHDRisk > 0.12F)
			{
				avgCHD = 1F;
			}
			else
			{
				avgCHD = -1F;
			}

			if (CHDRisk > 0.07F)
			{
				avgHardCHD = 1F;
			}
			else
			{
				avgHardCHD = -1F;
			}

			if (CHDRisk > 0.07F)
			{
				lowCHD = 1F;
			}
			else
			{
				lowCHD = -1F;
			}
		}
		else if (age <= 64 && age >= 60)
		{
			if (CHDRisk > 0.12F)
			{
				avgCHD = 1F;
			}
			else
			{
				avgCHD = -1F;
			}

			if (CHDRisk > 0.08F)
			{
				avgHardCHD = 1F;
			}
			else
			{
				avgHardCHD = -1F;
			}

			if (CHDRisk > 0.08F)
			{
				lowCHD = 1F;
			}
			else
			{
				lowCHD = -1F;
			}
		}
		else if (age <= 69 && age >= 65)
		{
			if (CHDRisk > 0.13F)
			{
				avgCHD = 1F;
			}
			else
			{
				avgCHD = -1F;
			}

			if (CHDRisk > 0.08F)
			{
				avgHardCHD = 1F;
			}
			else
			{
				avgHardCHD = -1F;
			}

			if (CHDRisk > 0.08F)
			{
				lowCHD = 1F;
			}
			else
			{
				lowCHD = -1F;
			}

		}
		else if (age <= 74 && age >= 70)
		{
			if (CHDRisk > 0.14F)
			{
				avgCHD = 1F;
			}
			else
			{
				avgCHD = -1F;
			}

			if (CHDRisk > 0.11F)
			{
				avgHardCHD = 1F;
			}
			else
			{
				avgHardCHD = -1F;
			}

			if (CHDRisk > 0.08F)
			{
				lowCHD = 1F;
			}
			else
			{
				lowCHD = -1F;
			}

		}
		
		//------------------------------------------------
		//prepare result

		
		CHDRiskRecord cr = new CHDRiskRecord();
		cr.CHDRisk = CHDRisk;
		cr.compareAVG_10Y_CHDRisk = avgCHD;
		cr.compareAVG_10Y_HardCHDRisk = avgHardCHD;
		cr.compareLow_10Y_CHDRisk = lowCHD;
		cr.scoreAge = scoreAge;
		cr.scoreBP = scoreBP;
		cr.scoreCholOrLDL = scoreCholOrLDL;
		cr.scoreDiabetic = scoreDiabetic;
		cr.scoreHDL = scoreHDL;
		cr.scoreSmoker = scoreSmoker;
		cr.totalScore = sumScore;
		
		return cr;
	}
		
	
	
	/**
	 * Returns a percentage from 0 to 100 rather than a fraction: it forms L from the weighted
	 * inputs, subtracts Lbar, the same weights applied to fixed values, and computes 100 * (1 -
	 * 0.8831^exp(L - Lbar)). At exactly those fixed values A is 0 and the result is 100 * (1 -
	 * 0.8831) = 11.69.
	 */
	private double measureASSIGNScoreForMen(
			int age, // years         
			float totalCholesterol,     
			float hdlCholesterol,         
			float bpSystolic, // mm Hg         
			boolean diabets,         
			boolean familyHistory,
			int numberOfCigarettesPerDay,       
			float simdsc10,         
			boolean rheumatoidArthritis 
			)
	{
		float b_AGE = 0.05698F;         
		float b_TC   = 0.22286F;        
		float b_HDLC = 0.53684F;         
		float b_SBP  = 0.01183F;         
		float b_DIAB = 0.81558F;         
		float b_FH   = 0.275F;         
		float b_CPD  = 0.02005F;         
		float b_SIMD = 0.06296F;  //scottish index of multiple deprivation
		
		// Rheumatoid arthritis is counted as ten extra cigarettes a day, so it adds 10 * 0.02005 =
		// 0.2005 to L; the terms are built in float arithmetic before widening to double.
		double L = (familyHistory? 1.0F:0.0F ) * b_FH + (
				 (b_SBP * bpSystolic + 	
				   // age * coefficient_age + total cholesterol * coefficient_total_cholesterol + hdl cholesterol * coefficient_hdl_cholesterol
				( b_AGE * age + b_TC * totalCholesterol + b_HDLC * hdlCholesterol) )
				+ (diabets? 1.0F:0.0F) * b_DIAB) + 
				( numberOfCigarettesPerDay + (rheumatoidArthritis?10:0) ) * b_CPD
				+ b_SIMD * simdsc10;
				
		// linear predictor at the baseline mean values of the risk factors
		double Lbar = b_AGE * 48.8706 + b_TC * 6.2252 + b_HDLC * 1.35042 + b_SBP * 133.81 + b_DIAB * 0.0152905  + b_FH * 0.263762 + b_CPD * 7.95841 + b_SIMD * 2.74038;         
		// A measures how far this person's L sits from Lbar; B = e^A scales the exponent, so a
		// positive A lifts the result above 11.69 and a negative one lowers it.
		double A = L - Lbar;         
		double B = Math.exp(A);  //exponential        
		double bar_CV = 0.8831;         
		double CVD = 100.0 * (1 - Math.pow(bar_CV , B)); //100*(1 - bar_CV^(exp(A)))         
		return CVD;
	}
	
	
	
	/**
	 * Returns a fraction 1 - exp(-exp((ln 10 - CHDEmu) / CHDEsigma)), where CHDEmu is built from
	 * log systolic pressure, log cholesterol, log age, smoking and diabetes, and CHDEsigma is a
	 * scale derived from CHDEmu. A zero or negative pressure, cholesterol or age makes one of the
	 * logs infinite or NaN.
	 */
	public
	double framinghamRiskForMen(
			float bpSystolic, // mmHg
			boolean smoke,
			float totalLipoproteinCholesterol,
			float elecCardioLeftVenHyper,
			int age,
			boolean diabet
			)
	{
		
		// CHDDmu reads par[0], par[1], par[5], par[6], par[7] and par[9]; the par[6], par[7] and
		// par[9] terms are subtracted as a group, so a negative weight there raises CHDDmu.
		final double[] par = {11.2889, -0.5880, 0, 0, 0, -0.1367, 0.3448, -0.9440, 0, -0.0474 };
		
		//coronary heart disease:
		double CHDDmu = par[0] 
				+ par[1] * Math.log(bpSystolic) +
				par[5] * (smoke?1.0F:0) 
				- ( par[6] * Math.log(totalLipoproteinCholesterol) +
				par[7] * Math.log(age) + 
				par[9] * ( diabet?1.0F:0) );
				
		// CHDDsigma falls as CHDDmu rises: each unit of CHDDmu multiplies it by exp(-0.9142),
		// about 0.40.
		double CHDDsigma = Math.exp( 2.9851 - 0.9142 * CHDDmu ); 
		
		
		//coronary heart death:
		double CHDEmu = 15.5303 - 0.9119 * Math.log(bpSystolic) 
				- 0.2767 * (smoke?1.0F:0) 
				- 0.7181 * Math.log(totalLipoproteinCholesterol)
				- 1.4792 * Math.log(age)
				- 0.1759 * ( diabet?1.0F:0);
		
		// The scale is exp(-0.3155), about 0.729, when CHDEmu equals 4.4181, and it shrinks by a
		// factor exp(-0.2784), about 0.757, for each unit above that.
		double CHDEsigma = Math.exp( -0.3155 - 0.2784*( CHDEmu - 4.4181 ) );
		
		double d = (Math.log(10.0) - CHDDmu) / CHDDsigma;
		
		// p rises toward 1 as CHDEmu falls below ln 10, about 2.303; when the two are equal the
		// inner exponent is 0 and p = 1 - e^-1, about 0.632.
		double p = 1.0 - Math.exp( -1.0 * Math.exp( ( Math.log(10.0) - CHDEmu) / CHDEsigma) );
		
		return p;
	}
	
	/**
	 * Plain holder filled by the points variants; its fields are public, start at 0, and both
	 * variants assign all of them on each call.
	 */
	public static class CHDRiskRecord{
		/**
		 * The score fields hold the band points and their sum, CHDRisk holds the looked-up risk as
		 * a fraction, and each compare field is 1 when that risk is above its age-band threshold,
		 * -1 when it is not, and 0 when age falls outside 30 to 74.
		 */
		public float	scoreAge = 0.0F,
				scoreCholOrLDL = 0.0F,
				scoreBP = 0.0F,
				scoreHDL = 0.0F,
				scoreDiabetic = 0.0F,
				
				scoreSmoker = 0.0F,
				totalScore = 0.0F,
				
				CHDRisk = 0.0F,
				
				
				compareAVG_10Y_CHDRisk = 0.0F,
				compareAVG_10Y_HardCHDRisk = 0.0F,
				compareLow_10Y_CHDRisk = 0.0F
				;	
	}

}
