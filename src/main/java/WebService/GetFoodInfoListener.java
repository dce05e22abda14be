package WebService;

public interface GetFoodInfoListener {

    public void onFoodInfoRecieved(String foodData, int foodID); //gets called when a food search recieve data
    public void onMassageRecieved(String msgCode); //gets called every time a WebService returns a response

}
