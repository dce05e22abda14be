/*
 * Holds the server addresses for account, device, image upload, health-measurement submit and
 * history retrieval requests as public static strings. The fields are not final, so any code can
 * replace an address at runtime, and callers read whatever value was stored last. Changing the
 * server means editing every entry here, since each one repeats the full address.
 */
package shared;

public class WebServiceLinks {

	public static String forgetPasswordURL = "http://health-api.example:3000/ForgotPassword";
	public static String changePasswordURL = "http://health-api.example:3000/UpdateUserInfo";
	public static String userRegistrationURL = "http://www.health-api.example:3000/registration";
	public static String userDataURL = "http://health-api.example:3000/GetUserData";
	/**
	 * Holds the same address as changePasswordURL, so both fields reach one server action.
	 */
	public static String updateUserInfo = "http://health-api.example:3000/UpdateUserInfo";
	/**
	 * This entry and userRegistrationURL use the www form of the host while the others use the
	 * bare host name, so a host change has to cover both forms.
	 */
	public static String loginURL = "http://www.health-api.example:3000/login";
	public static String deviceURL = "http://health-api.example:3000/addDevice";

	public static String upLoadImageToServerUri = "http://health-api.example:3000/file_upload";

	public static String bloodPressureURL = "http://health-api.example:3000/addbp";
	public static String bloodGlucoseLevelURL = "http://health-api.example:3000/insertBloodGlucoseLevel";
	public static String bodyTempURL = "http://health-api.example:3000/addtemprature";
	public static String bodyOxygenLevelURL = "http://health-api.example:3000/insertBloodOxygenLevelData";
	
	public static String brainHistoryServiceURL = "http://health-api.example:3000/AddactivitySleep";
	public static String activityHistoryServieURL = "http://health-api.example:3000/Addactivity";
	public static String addFoodHistoryServiceURL = "http://health-api.example:3000/AddFoodHistory";
	public static String waterHistoryServiceURL = "";

	public static String retrieveBloodPressureData ="http://health-api.example:3000/retrieveBloodPressureData";
	public static String retrieveBloodGlucoseData = "http://health-api.example:3000/retrieveBloodGlucoseLevel";
	public static String retrieveBodyTemperatureData = "http://health-api.example:3000/gettemprature";
	public static String retrieveBloodOygenLevelData = "http://health-api.example:3000/retrieveBloodOxygenData";
	public static String retrieveBrainActivityData = "http://health-api.example:3000/GetactivitySleep";
	public static String retrieveActivityData = "http://health-api.example:3000/Getactivity";
	public static String retrieveFoodData = "http://health-api.example:3000/GetFoodHistory";
	public static String retrieveWaterData  = "";
	public static String retrieveFoodBasicInfoURL = "http://health-api.example:3000/retrieveFoodWithComposition";

}
