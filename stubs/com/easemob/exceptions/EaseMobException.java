// Stand-in for the easemob chat SDK, which can't be had here: the error a chat call throws.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}
