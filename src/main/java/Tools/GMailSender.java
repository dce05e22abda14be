package Tools;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends plain-text e-mails over SMTP as the given account, through the same server setting as
 * Mail (system properties mail.smtp.host and mail.smtp.port, defaults "localhost" and "25").
 */
public class GMailSender {

	private final Session session;

	public GMailSender(String user, String password) {
		session = Mail.session(user, password);
	}

	/**
	 * recipients is one address or several separated by commas. Throws when the server refuses or
	 * cannot be reached.
	 */
	public synchronized void sendMail(String subject, String body, String sender, String recipients)
			throws Exception {
		MimeMessage message = new MimeMessage(session);
		message.setSender(new InternetAddress(sender));
		message.setFrom(new InternetAddress(sender));
		message.setSubject(subject);
		message.setText(body);
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		Transport.send(message);
	}
}
