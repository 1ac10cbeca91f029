package br.com.evbera.activities;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabActivity, TabHost and TabSpec hand out a TabHost outside the window, with
 * no tab content: a screen's tabs are never shown. These take their place (@Config(shadows)) and
 * let the framework's TabActivity and TabHost run as they do on a device.
 */
public class AbasDoAparelho {

	@Implements(TabActivity.class)
	public static class Atividade extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class Abas extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Aba {
	}
}
