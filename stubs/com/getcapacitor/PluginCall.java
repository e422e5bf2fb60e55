// Capacitor stand-in (see README).
package com.getcapacitor;

public class PluginCall {
	private final JSObject data;
	private JSObject result;
	private String error;

	PluginCall(JSObject data) {
		this.data = data;
	}

	public String getString(String name) {
		return data.optString(name, null);
	}

	public Boolean getBoolean(String name, Boolean defaultValue) {
		return data.optBoolean(name, defaultValue);
	}

	/**
	 * Capacitor sends the result back to JavaScript; this stub only stores it for getResult.
	 */
	public void resolve(JSObject result) {
		this.result = result;
	}

	public void reject(String message) {
		error = message;
	}

	public JSObject getResult() {
		return result;
	}

	public String getError() {
		return error;
	}
}
