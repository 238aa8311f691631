/*
 * Injection hook a Dagger component implements to fill PrivacyDialog members.
 */
package com.zentaro.china.child.common.dialog;

public interface PrivacyDialog_GeneratedInjector {

  abstract void injectPrivacyDialog(PrivacyDialog privacyDialog);

}
