// Capacitor stand-in (see README).
package com.getcapacitor;

import android.content.Context;

public class Plugin {
	Context context;

	public Context getContext() {
		return context;
	}
}
