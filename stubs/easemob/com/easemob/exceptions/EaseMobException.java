// Stand-in for the EaseMob IM SDK: its checked exception (thrown for a missing message attribute).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
