// Stand-in for the OneSignal push-permission dialog owner (OneSignal not served).
package com.onesignal.notifications.internal.registration.impl;

public class d_2 {
    public int lastChoice = -1;
}
