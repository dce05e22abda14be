/*
 * Holds one food composition record: user and food IDs, eight nutrient doubles and three name or
 * group strings. Unlike the entity classes in this package it does not extend BasicEntity and has
 * no serializer, so it is filled and read only through its plain getters and setters.
 */
package DorleLin;

public class FoodList
{
    private int userID=0;
    private int foodID=0;
    /**
     * The eight nutrient values start at 0.0. The field and accessors spell "protien", so any
     * caller has to use that spelling.
     */
    private double edibleportion,fat,water,protien,fiber,ash,energy,cho;
    /**
     * The three strings start as null, not "", so a caller that reads them before setting them
     * gets null.
     */
    private String foodEnglishName,foodMalayName,foodgroup;
    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }
    public String getFoodgroup() {
        return foodgroup;
    }

    public void setFoodgroup(String foodgroup) {
        this.foodgroup = foodgroup;
    }
    public double getWater() {
        return water;
    }

    public void setWater(double water) {
        this.water = water;
    }
    public double getProtien() {
        return protien;
    }

    public void setProtien(double protien) {
        this.protien = protien;
    }
    public double getFiber() {
        return fiber;
    }

    public void setFiber(double fiber) {
        this.fiber = fiber;
    }
    public double getCho() {
        return cho;
    }

    public void setCho(double cho) {
        this.cho = cho;
    }
    public double getAsh() {
        return ash;
    }

    public void setAsh(double ash) {
        this.ash = ash;
    }
    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getFoodID() {
        return foodID;
    }

    public void setFoodID(int foodID) {
        this.foodID = foodID;
    }

    public String getFoodEnglishName() {
        return foodEnglishName;
    }

    public void setFoodEnglishName(String FoodName) {
        this.foodEnglishName = FoodName;
    }
    public String getFoodMalayName() {
        return foodMalayName;
    }

    public void setFoodMalayName(String foodMalayName) {
        this.foodMalayName = foodMalayName;
    }

    public double getEnergy() {
        return energy;
    }

    public void setEnergy(double energy) {
        this.energy = energy;
    }

    public double getEdibleportion() {
        return edibleportion;
    }

    public void setEdibleportion(double edibleportion) {
        this.edibleportion = edibleportion;
    }
}
