/*
 * Holds a title and a text. The share controller uses the title as both the message subject and
 * the chooser heading.
 */
package com.example.courierapp.wxapi;

/**
 * 分享内容：标题与正文
 */
public class ShareContent {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
