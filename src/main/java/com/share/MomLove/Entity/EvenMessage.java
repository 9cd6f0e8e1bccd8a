/*
 * An event payload tagged with an int busType, an optional text and an optional typed data value.
 * The static codes give named busType values to compare against.
 */
package com.share.MomLove.Entity;

public class EvenMessage<T> {
	public static int LOACTION = 0x10001;
	public static int UPDATE_MESSAGE = 0x10002;
	public static int LOGINOUT = 0x10011;
	public static int LOGIN_SUCCESS = 0x10014;
	public static int SELECT = 0x1222;

	public int busType;
	public String Message;
	public T data;

	public EvenMessage(int busType, String message, T data) {
		this.busType = busType;
		Message = message;
		this.data = data;
	}

	public  EvenMessage(int busType,String message){
		this.busType = busType;
		Message = message;
	}

	/**
	 * Takes data before busType, which keeps this constructor apart from the (int, String) one.
	 */
	public EvenMessage(T data, int busType) {
		this.data = data;
		this.busType = busType;
	}


	/**
	 * Private, so every instance is created with a busType.
	 */
	private EvenMessage(){}


	public EvenMessage(int busType){
		this.busType = busType;
	}

}
