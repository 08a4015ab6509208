/*
 * Mutable holder that ChatActivity fills before sending. sendText copies each field into a
 * same-named attribute of the outgoing text message, and content also becomes the message body.
 */
package com.example.courierapp.bean;

/**
 * The attributes of one chat message that the screens send: bill (contact) id, text, message id and sender name.
 */
public class MessageContent {
	/**
	 * ChatActivity always sets this to an empty string.
	 */
	private String billid;
	private String content;
	private String messageId;
	private String sendName;

	public String getBillid() {
		return billid;
	}

	public void setBillid(String billid) {
		this.billid = billid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getSendName() {
		return sendName;
	}

	public void setSendName(String sendName) {
		this.sendName = sendName;
	}
}
