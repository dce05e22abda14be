package DorleLin;

import org.json.JSONException;
import org.json.JSONObject;

import shared.SharedFunc;

/**
 * The app's user: one row of the local user table (plus weight and height from vwUser) and one
 * element of the web service's user list. Gson reads and writes it by the field names below, and
 * GetAllJSONObject uses the same names as keys. Strings start empty, ints at 0, usertype at 1 (the
 * value the table readers give a user with no type).
 */
public class User {

    private int userID=0;
    private String username="";
    private String email="";
    private String password="";
    private String firstName="";
    private String lastName="";
    private String gender="";
    private String birthDay="";
    private String weight="";
    private String height="";
    private int isActive=0;
    private String imagePath="";
    private String token="";
    private int usertype=1;
    private int isMonash=0;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    /**
     * Weight in kg as text, e.g. "72.5"; "" when unknown.
     */
    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Height in cm as text, e.g. "180"; "" when unknown.
     */
    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public int getIsMonash() {
        return isMonash;
    }

    public void setIsMonash(int isMonash) {
        this.isMonash = isMonash;
    }

    /**
     * Age in whole years from the year of birthDay ("yyyy-MM-dd..."), or 0 while no birthday is
     * known.
     */
    public int GetAge() {
        if (birthDay == null || birthDay.length() < 4)
            return 0;
        return SharedFunc.GetAgeFromBirthDate(birthDay);
    }

    /**
     * 1 for a gender starting with "m" in either case, 0 for any other: the sex term of
     * SharedFunc.getBodyFat, which takes 1 for men.
     */
    public int GetGenderInt() {
        return (gender != null && gender.toLowerCase().startsWith("m")) ? 1 : 0;
    }

    /**
     * All fields, keyed by their names, for the registerUser and updateUserData calls. Null
     * strings are left out.
     */
    public JSONObject GetAllJSONObject() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("userID", userID);
            jo.put("username", username);
            jo.put("email", email);
            jo.put("password", password);
            jo.put("firstName", firstName);
            jo.put("lastName", lastName);
            jo.put("gender", gender);
            jo.put("birthDay", birthDay);
            jo.put("weight", weight);
            jo.put("height", height);
            jo.put("isActive", isActive);
            jo.put("imagePath", imagePath);
            jo.put("token", token);
            jo.put("usertype", usertype);
            jo.put("isMonash", isMonash);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
