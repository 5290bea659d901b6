/*
 * Carries the message of a failed request; getMessage returns exactly the constructor's text, kept
 * in its own field.
 */
package com.selnelin.framework.exception;

/**
 * 
 * @desc 服务器请求异常类
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;
	private String message = null;
	
	public HttpException(String message){
		super(message);
		this.message = message;
	}
	@Override
	public String getMessage() {
		return message;
	}


}
