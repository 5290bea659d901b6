/* Stand-in for the Mimopay carrier-billing SDK, which can't be had here: where it reports. */
package com.mimopay;

import java.util.ArrayList;

public interface MimopayInterface {
	void onReturn(String info, ArrayList<String> params);
}
