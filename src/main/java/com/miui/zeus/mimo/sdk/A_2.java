/*
 * Empty abstract class in this package that declares no members at all.
 */
package com.miui.zeus.mimo.sdk;

public abstract class A_2 {

}
