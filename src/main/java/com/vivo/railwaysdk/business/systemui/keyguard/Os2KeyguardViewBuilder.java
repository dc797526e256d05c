/*
 * Keyguard builder variant that inherits the parent's display rules and adds an initially empty
 * text field.
 */
package com.vivo.railwaysdk.business.systemui.keyguard;

public class Os2KeyguardViewBuilder extends KeyguardViewBuilder {

    public String text = "";
}
