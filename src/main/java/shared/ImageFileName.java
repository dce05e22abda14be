/*
 * Maps a food or drink name to an image base name through a chain of exact string comparisons,
 * returning an empty string when nothing matches.
 */
package shared;

public class ImageFileName
{
    /**
     * Name must not be null, since every branch calls Name.equals. Matching is case- and
     * space-sensitive, so "bread" or "Bread " returns "". Because each test is exact equality, the
     * order of the branches does not change any result: "Milk Shake" gives "cup4" and "Milk" gives
     * "cup3".
     */
    public static String imagefileName(String Name)
    {
        String imageFileName="";
        if (Name.equals("Bread"))
        {
            imageFileName="food_bread";
        }
        else if (Name.equals("Cheese"))
        {

            imageFileName="food_cheese";

        }
        else if (Name.equals("Vegetable"))
        {
            imageFileName="food_veg";
        }
        else if (Name.equals("Fruit"))
        {
            // Fruit matches but maps to the empty string, the same value an unknown name yields.
            imageFileName="";
        }
        else if (Name.equals("Burger"))
        {
            imageFileName="food_burger";

        }
        else if (Name.equals("Pizza"))
        {
            imageFileName="food_pizza";

        }
        else if (Name.equals("Fish"))
        {
            imageFileName="food_fish";

        }
        else if (Name.equals("Chicken"))
        {
            imageFileName="food_chicken";

        }
        else if (Name.equals("Meat"))
        {
            imageFileName="food_meat";

        }
        else if (Name.equals("Egg"))
        {
            imageFileName="food_egg";

        }
        else if (Name.equals("Chocolat"))
        {
            imageFileName="food_chocolat";
        }
        else if (Name.equals("Ice cream"))
        {
            imageFileName="food_ice";
        }
        else if (Name.equals("Sweet"))
        {
            imageFileName="food_sweet";
        }
        else if (Name.equals("Soup"))
        {
            imageFileName="food_soup";
        }
        else if (Name.equals("Noodle"))
        {
            imageFileName="food_noodle";
        }
        else if (Name.equals("Snack"))
        {
            imageFileName="food_snack";

        }
        else if (Name.equals("Rice"))
        {
            // Rice and Other Food are the food names whose image names lack the food_ prefix.
            imageFileName="riceicon";

        }
        else if (Name.equals("Water"))
        {
            imageFileName="food_water";
        }
        else if (Name.equals("Cola"))
        {
            imageFileName="food_soft";
        }
        else if (Name.equals("GreenTea"))
        {
            // Drinks use numbered cup names, from cup2 for EnergyDrink to cup8 for GreenTea.
            imageFileName="cup8";
        }
        else if (Name.equals("Tea"))
        {
            imageFileName="cup7";
        }
        else if (Name.equals("Juice"))
        {
            imageFileName="cup6";
        }
        else if (Name.equals("Soda"))
        {
            imageFileName="cup5";
        }
        else if (Name.equals("Milk Shake"))
        {
            imageFileName="cup4";
        }
        else if (Name.equals("Milk"))
        {
            imageFileName="cup3";
        }
        else if (Name.equals("EnergyDrink"))
        {
            imageFileName="cup2";
        }
        else if (Name.equals("Other Food"))
        {
            imageFileName="otherfood";
        }
        return imageFileName;
    }
}
