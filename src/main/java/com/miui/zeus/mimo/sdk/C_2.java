/*
 * Empty abstract class with no members, so subclasses inherit only Object's behaviour.
 */
package com.miui.zeus.mimo.sdk;

public abstract class C_2 {
}
