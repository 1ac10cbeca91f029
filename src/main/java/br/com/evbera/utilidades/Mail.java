/*
 * Collects recipients, sender, subject and body through setters, then send builds one message and
 * delivers it over a single connection. setTo and setFrom must be called first, or send returns
 * false without connecting.
 */
package br.com.evbera.utilidades;

import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * HTML e-mail sent with JavaMail over SMTPS (SSL on the given port) with authentication.
 * The system property mail.smtps.ssl.trust, when set, names the hosts whose certificate is accepted.
 */
public class Mail {

	private String user;
	private String senha;
	private String host;
	private String port;
	private ArrayList<String> to;
	private String from;
	private String subject;
	private String body;

	public Mail(String user, String senha, String host, String port) {
		this.user = user;
		this.senha = senha;
		this.host = host;
		this.port = port;
	}

	public void setTo(ArrayList<String> to) {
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

	public boolean send() throws Exception {
		// An empty recipient list or a missing sender gives false; a null subject or body is not
		// checked here.
		if (to == null || to.isEmpty() || from == null) {
			return false;
		}
		Properties props = new Properties();
		props.put("mail.smtps.host", host);
		props.put("mail.smtps.port", port);
		props.put("mail.smtps.auth", "true");
		String trust = System.getProperty("mail.smtps.ssl.trust");
		if (trust != null) {
			props.put("mail.smtps.ssl.trust", trust);
		}
		Session session = Session.getInstance(props);
		MimeMessage msg = new MimeMessage(session);
		msg.setFrom(new InternetAddress(from));
		for (String email : to) {
			msg.addRecipient(Message.RecipientType.TO, new InternetAddress(email));
		}
		msg.setSubject(subject, "UTF-8");
		msg.setContent(body, "text/html; charset=UTF-8");
		Transport transport = session.getTransport("smtps");
		try {
			// The port string must parse as an int, or NumberFormatException is thrown before
			// anything is sent; e.g. "465" gives 465.
			transport.connect(host, Integer.parseInt(port), user, senha);
			transport.sendMessage(msg, msg.getAllRecipients());
		} finally {
			// The connection is closed even when connect or sendMessage throws, and the exception
			// still reaches the caller.
			transport.close();
		}
		// true means the transport accepted the message, since any failure above throws instead.
		return true;
	}
}
