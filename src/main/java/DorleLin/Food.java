/*
 * Holds one food or drink entry: a name, a file name, carbohydrate, protein, fat and calorie
 * values, a drink size and a type string. It does not override GetAllValuesForJson, so that method
 * returns an empty string for it.
 */
package DorleLin;

public class Food  extends BasicEntity {
	private int foodID =0;
	private String foodName ="";
	private String fileName="";
	private double foodCarbo;
	private double foodProtein;
	private double foodFat;
	private double foodCalorie;
	/**
	 * Stored separately from the nutrient values. Nothing here scales the nutrients by this size.
	 */
	private double drinkSize;
	/**
	 * Has no initializer, so it stays null unless set through the constructor or setType.
	 */
	private String type;
	
	public Food()
	{
		
	}
	
	/**
	 * Calorie arrives as an int and is widened to double by setFoodCalorie, so 250 is stored as
	 * 250.0. The setters are independent, so their order does not matter. foodID stays 0 until
	 * setFoodID is called.
	 */
	public Food(String actName, String actFileName, double CarboH,double Protein, double Fat, int Calorie, double dSize, String type)
	{
		setFoodName(actName);
		setFileName(actFileName);
		setFoodCalorie(Calorie);
		setFoodCarbo(CarboH);
		setFoodFat(Fat);
		setFoodProtein(Protein);
		setDrinkSize(dSize);
		setType(type);
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getDrinkSize() {
		return drinkSize;
	}

	public void setDrinkSize(double drinkSize) {
		this.drinkSize = drinkSize;
	}
	
	public int getFoodID() {
		return foodID;
	}
	public void setFoodID(int id) {
		this.foodID = id;
	}
	public String getFoodName() {
		return foodName;
	}
	public void setFoodName(String name) {
		this.foodName = name;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public double getFoodCarbo() {
		return foodCarbo;
	}

	public void setFoodCarbo(double carbo) {
		this.foodCarbo = carbo;
	}

	public void setFoodProtein(double protein) {
		this.foodProtein = protein;
	}

	public double getFoodProtein() {
		return foodProtein;
	}

	public void setFoodFat(double fat) {
		this.foodFat = fat;
	}

	public double getFoodFat() {
		return foodFat;
	}

	public void setFoodCalorie(double calorie) {
		this.foodCalorie = calorie;
	}

	public double getFoodCalorie() {
		return foodCalorie;
	}

}
