package TorlaVex;

/**
 * Interface for returning the response of a request (get, post, put, delete).
 * Implement RequestStatusInterface to receive the response
 * on the response parameter of the "onResponseRecieved" function.
 **/

public interface RequestStatusInterface {

    /**
     * Gets called with the response of the request.
     **/
    void onResponseRecieved (String response);
}
