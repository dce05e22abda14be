package WebService;

import DorleLin.UserList;

import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicBoolean;

public class OnGSON implements OnMassageRecievedListener {

    AtomicBoolean AB = new AtomicBoolean(false);
    UserList UL = null;

    public UserList waitForDone(){

        while ( !AB.get() ){
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return UL;
    }

    /*
        This function gets called on each JSON response from the WebService.
        An empty response "[]" leaves an empty UserList, anything else is parsed into one.
     */
    @Override
    public void onMassageRecieved(String msg) {

        AB.set(false);
        UL = new UserList();

        if (!msg.equals("[]")) {
            UL = new Gson().fromJson(msg, UserList.class);
        }

        AB.set(true);
    }
}
