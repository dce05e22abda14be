package messanger;

/**
 * One line of the chat list: a message written by the user (isMine) or by the other side, or a
 * status line (isStatusMessage) such as a sending notice, which is updated in place.
 */
public class Message {

	String message;
	boolean isMine;
	public boolean isStatusMessage;

	/**
	 * A chat message.
	 */
	public Message(String message, boolean isMine) {
		super();
		this.message = message;
		this.isMine = isMine;
		this.isStatusMessage = false;
	}

	/**
	 * A status line. It is never the user's own message.
	 */
	public Message(boolean status, String message) {
		super();
		this.message = message;
		this.isMine = false;
		this.isStatusMessage = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isMine() {
		return isMine;
	}
}
