/*
 * Holds one food log entry as a mutable bean: user and food IDs, a date-time string, a size index,
 * name and file name, four nutrient values, a portion, type fields and an upload flag. Setters
 * store their argument as given and getters return it, with nothing checked or derived along the
 * way. Only GetAllValuesForJson turns fields into text, and it uses four of them: email, food ID,
 * date-time and size index. The email goes through encodeParam, inherited from BasicEntity.
 */
package DorleLin;

public class FoodHistory extends BasicEntity
{
    private int userID=0;
    private int foodID=0;
    private int foodHistoryID=0;
    private int foodSizeIndex=0;
    /**
     * Starts as "" rather than null, so a new object can be serialized before any date is set.
     */
    private String foodDateTime="";
    private int foodCategoryID=0;
    private String foodName="";
    private String fileName="";
    /**
     * An int flag with 0 as the default; this class only stores it and never reads it.
     */
    private int isUploadedToWeb=0;
    private String email="";
    /**
     * The nutrient and portion doubles have no initializer and so start at 0.0.
     */
    private double foodCarbo;
    private double foodProtein;
    private double foodFat;
    private double foodCalorie;
    private double foodPortion;
    private int foodType;
    /**
     * Unlike the other strings here, itemtype starts as null because it has no initializer.
     */
    private String itemtype;
    /**
     * Stored and returned only; it never reaches the serialized string.
     */
    private int drinksize;


    public int getFoodCategoryID()
    {
        return foodCategoryID;
    }

    public void setFoodCategoryID(int foodCategoryID)
    {
        this.foodCategoryID = foodCategoryID;
    }
    public double getFoodPortion()
    {
        return foodPortion;
    }
    public void setFoodPortion(double foodPortion)
    {
        this.foodPortion = foodPortion;
    }
    public int getFoodType()
    {
        return foodType;
    }
    public void setFoodType(int foodType)
    {
        this.foodType = foodType;
    }
    public String getItemtype()
    {
        return itemtype;
    }
    public void setItemtype(String itemtype)
    {
        this.itemtype = itemtype;
    }
    public int getDrinksize()
    {
        return drinksize;
    }
    public void setDrinksize(int drinksize)
    {
        this.drinksize = drinksize;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public int getFoodHistoryID() {
        return foodHistoryID;
    }

    public void setFoodHistoryID(int id) {
        this.foodHistoryID = id;
    }

    public int getFoodSizeIndex() {
        return foodSizeIndex;
    }

    public void setFoodSizeIndex(int index) {
        this.foodSizeIndex = index;
    }


    public int getUserID() {
        return userID;
    }

    public void setUserID(int id) {
        this.userID = id;
    }


    public int getFoodID() {
        return foodID;
    }

    public void setFoodID(int id) {
        this.foodID = id;
    }

    public String getFoodDateTime() {
        return foodDateTime;
    }

    public void setFoodDateTime(String foodDateTime) {
        this.foodDateTime = foodDateTime;
    }


    public int getIsUploadedToWeb()
    {
        return this.isUploadedToWeb;
    }

    public void setIsUploadedToWeb(int  isUploadedToWeb)
    {
        this.isUploadedToWeb = isUploadedToWeb;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public double getFoodCarbo()
    {
        return foodCarbo;
    }

    public void setFoodCarbo(double foodCarbo)
    {
        this.foodCarbo = foodCarbo;
    }

    public void setFoodProtein(double foodProtein)
    {
        this.foodProtein = foodProtein;
    }

    public double getFoodProtein()
    {
        return foodProtein;
    }

    public void setFoodFat(double foodFat)
    {
        this.foodFat = foodFat;
    }

    public double getFoodFat()
    {
        return foodFat;
    }
    public void setFoodCalorie(double foodCalorie) { this.foodCalorie = foodCalorie;}
    public double getFoodCalorie() { return foodCalorie;}
    /**
     * Builds "&name=value" pairs in a fixed order and starts with '&' rather than '?'. Carbo,
     * protein, fat, calorie, portion, category and the name fields are left out of the output.
     */
    public String GetAllValuesForJson()
    {
        // The email is URL-encoded, only spaces in foodDateTime become %20, other fields go in
        // unchanged. A null foodDateTime makes replace throw. Example: foodID 5, foodSizeIndex 2, foodDateTime
        // "a b" gives "&email=...&foodID=5&foodDateTime=a%20b&foodSizeIndex=2".
        return "&email="+encodeParam(this.email)+"&foodID="+String.valueOf(this.foodID)+"&foodDateTime="+this.foodDateTime.replace(" ","%20")+"&foodSizeIndex="+String.valueOf(this.foodSizeIndex);
    }
}
