package DorleLin;

/**
 * Element type of shared.WaterHistoryList. Declares no members: water intake itself is kept as
 * FoodHistory drink rows (item 'drink', drinksize in ml), so this works only as a type.
 */
public class WaterHistory {

}
