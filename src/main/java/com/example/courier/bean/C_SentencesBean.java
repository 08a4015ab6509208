/*
 * Holds one stored phrase with its numeric id; the id defaults to 0 and the text to null until
 * set.
 */
package com.example.courier.bean;

public class C_SentencesBean {
	
	private long s_statement_id; //id
	private String s_statement_name;//短语
	public long getS_statement_id() {
		return s_statement_id;
	}
	public void setS_statement_id(long s_statement_id) {
		this.s_statement_id = s_statement_id;
	}
	public String getS_statement_name() {
		return s_statement_name;
	}
	public void setS_statement_name(String s_statement_name) {
		this.s_statement_name = s_statement_name;
	}
	
	
}
