/*
 * Lets a bound client request service exit or reach its handler.
 */
package com.selnelin.framework.service;

import android.os.Handler;

public interface BindServiceInterface {
	void setShouldServiceExit();
	Handler getServiceHandler();
}
