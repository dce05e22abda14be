/*
 * Callback that hands each raw web-service response string to its implementer.
 */
package WebService;

public interface OnMassageRecievedListener {

    public void onMassageRecieved(String msg);

}
