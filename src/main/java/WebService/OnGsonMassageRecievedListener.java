package WebService;

import DorleLin.BasicList;

public interface OnGsonMassageRecievedListener {
    public void onInsertMassageRecieved(String msgCode); // gets called when the insert operation is complete
    public void onUpdateMassageRecieved(String msgCode); // gets called when the update operation is complete
    public void onDeleteMassageRecieved(String msgCode); // gets called when the delete operation is complete
    public void onSelectMassageRecieved(BasicList list); // gets called when the SQL select is receiving the response list
    public void onQueryMessage(String resultJSON);
}
