/*
 * Declares a Connectivity class that has no fields or methods.
 */
package com.pelvero.base.utils;

public class Connectivity {
}
