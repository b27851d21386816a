// Stand-in for a measurement script command handler set (analytics, not served).
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

import eval.Scope;

public class CommandHandler {
    public ArrayList commands = new ArrayList();

    /** Evaluates a command; the stand-in has no commands and returns no value. */
    public ScriptValue evaluate(String name, Scope scope, ArrayList args) {
        return null;
    }
}
