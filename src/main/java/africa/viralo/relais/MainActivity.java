/*
 * Hosts the Capacitor bridge with the WhatsApp share plugin registered.
 */
package africa.viralo.relais;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate builds the bridge.
		registerPlugin(WhatsappStatutPlugin.class);
		super.onCreate(savedInstanceState);
	}
}
