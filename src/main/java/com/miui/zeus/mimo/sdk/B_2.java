/*
 * Empty abstract class; it declares no fields, methods or constructors.
 */
package com.miui.zeus.mimo.sdk;

public abstract class B_2 {
}
