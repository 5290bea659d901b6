/* Stand-in for the Coda carrier-billing SDK, which can't be had here: where it reports. */
package com.zensara.sdk.interfaces;

import com.zensara.sdk.model.PayResult;

public interface PaymentResultHandler {
	void handleResult(PayResult result);

	void handleClose(PayResult result);
}
