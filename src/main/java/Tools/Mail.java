package Tools;

import java.io.File;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * A plain-text e-mail with optional file attachments, sent over SMTP with JavaMail as the given
 * account. The server is a setting: the system properties mail.smtp.host and mail.smtp.port
 * (defaults "localhost" and "25"); any other mail.* system property (e.g. mail.smtp.ssl.enable)
 * is passed to JavaMail as well.
 */
public class Mail {

	private final String user;
	private final String password;
	private String[] to = new String[0];
	private String from = "";
	private String subject = "";
	private String body = "";
	private final Multipart multipart = new MimeMultipart();

	public Mail(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * The file is read when the mail is sent, so a missing file makes send() throw.
	 */
	public void addAttachment(String filename) throws Exception {
		MimeBodyPart part = new MimeBodyPart();
		part.attachFile(new File(filename));
		multipart.addBodyPart(part);
	}

	/**
	 * Returns false without sending when there is no recipient or no sender; throws when the
	 * server refuses or cannot be reached.
	 */
	public boolean send() throws Exception {
		if (to == null || to.length == 0 || from == null || from.equals(""))
			return false;

		MimeMessage msg = new MimeMessage(session(user, password));
		msg.setFrom(new InternetAddress(from));
		InternetAddress[] addressTo = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++)
			addressTo[i] = new InternetAddress(to[i]);
		msg.setRecipients(Message.RecipientType.TO, addressTo);
		msg.setSubject(subject);
		msg.setSentDate(new java.util.Date());

		MimeBodyPart text = new MimeBodyPart();
		text.setText(body);
		Multipart content = new MimeMultipart();
		content.addBodyPart(text);
		for (int i = 0; i < multipart.getCount(); i++)
			content.addBodyPart(multipart.getBodyPart(i));
		msg.setContent(content);

		Transport.send(msg);
		return true;
	}

	/**
	 * SMTP session for the account, with the server taken from the settings above.
	 */
	static Session session(final String user, final String password) {
		Properties props = new Properties(System.getProperties());
		props.setProperty("mail.transport.protocol", "smtp");
		props.setProperty("mail.smtp.host", System.getProperty("mail.smtp.host", "localhost"));
		props.setProperty("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
		props.setProperty("mail.smtp.auth", "true");
		return Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		});
	}
}
