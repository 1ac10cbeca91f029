package br.com.evbera;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Robolectric's own TabActivity shadow hands out a bare TabHost that is not in the window, so a
 * screen's tab pages, inflated into getTabContentView(), are never laid out. This shadow shadows
 * nothing: TabActivity's real code sets its tab_content layout as Android does. Use it with
 * {@code @Config(shadows = AbasReais.class)}.
 */
@Implements(TabActivity.class)
public class AbasReais extends ShadowActivityGroup {
}
