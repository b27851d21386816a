// Stand-in for OneSignal's GooglePlayServicesUpgradePrompt, owner of the upgrade dialog (OneSignal not served).
package com.onesignal.notifications.internal.registration.impl;

public class GooglePlayServicesUpgradePrompt {
    public int lastChoice = -1;
}
