// Capacitor stand-in (see README).
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeActivity extends Activity {
	private final List<Class<? extends Plugin>> registered = new ArrayList<>();
	private final Map<String, Plugin> plugins = new HashMap<>();

	public void registerPlugin(Class<? extends Plugin> pluginClass) {
		registered.add(pluginClass);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			for (Class<? extends Plugin> pluginClass : registered) {
				Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
				plugin.context = this;
				plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Capacitor's BridgeActivity has no such method, since plugin methods are reached from
	 * JavaScript; here the method runs directly by reflection.
	 */
	public PluginCall callPlugin(String name, String method, JSObject options) throws Exception {
		Plugin plugin = plugins.get(name);
		PluginCall call = new PluginCall(options);
		plugin.getClass().getMethod(method, PluginCall.class).invoke(plugin, call);
		return call;
	}
}
